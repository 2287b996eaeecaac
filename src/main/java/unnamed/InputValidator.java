package unnamed;

/**
 * Checks the text fields of an imported POI row.
 */
public final class InputValidator {

    private InputValidator() {
    }

    /**
     * True for a decimal number from -180 to 180.
     */
    public static boolean isValidLongitude(final String value) {
        return isInRange(value, 180.0);
    }

    /**
     * True for a decimal number from -90 to 90.
     */
    public static boolean isValidLatitude(final String value) {
        return isInRange(value, 90.0);
    }

    /**
     * True only for text that Integer.parseInt reads.
     */
    public static boolean isNumber(final String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (final NumberFormatException exception) {
            return false;
        }
    }

    private static boolean isInRange(final String value, final double limit) {
        try {
            final double number = Double.parseDouble(value);
            return number >= -limit && number <= limit;
        } catch (final NumberFormatException exception) {
            return false;
        }
    }
}
