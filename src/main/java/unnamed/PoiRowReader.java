package unnamed;

import com.valtetro.androidspeed.logic.mapio.POI;
import com.valtetro.androidspeed.logic.mapio.POI.POIAttribute;

import java.util.Arrays;
import java.util.List;

public final class PoiRowReader extends AbstractRowReader {

    public PoiRowReader(final List<String[]> rows) {
        super(rows);
    }

    /**
     * Column headers of a POI row.
     */
    private static final List<String> headers = Arrays.asList("Type", "Longitude", "Latitude", "Name", "Speed");

    /**
     * Accepted POI type names.
     */
    private static final String[] poiTypeNames = new String[] { "UNKNOWN", "REDLIGHT", "MOBILE", "SPEEDCAM",
            "SECTION", "GATSO" };

    /**
     * Reads the next row as a POI with type, longitude, latitude, name and speed values.
     * 
     * @return the POI of the next row with five columns, or null when no such row is left
     * @see POI
     */
    public POI readPoi() {
        // rowIndex advances even when the row is rejected, so a bad row is skipped, not retried.
        if (rows.size() > rowIndex) {
            final String[] row = rows.get(rowIndex++);

            // A row whose column count is not five is passed over for the next one.
            if (row.length == 5) {
                final POI poi = new POI();

                String poiType = row[0].trim();
                boolean isValidType = false;
                for (final String type : poiTypeNames) {
                    // Types match case-insensitively and are stored upper-cased. An unknown type
                    // leaves TYPE unset.
                    if (poiType.toUpperCase().compareTo(type.toUpperCase()) == 0) {
                        isValidType = true;
                        break;
                    }
                }
                if (isValidType) {
                    poi.setAttribute(POIAttribute.TYPE, poiType.toUpperCase());
                }

                final String longitude = row[1].trim();
                // Invalid coordinates leave the attribute unset instead of rejecting the row.
                if (InputValidator.isValidLongitude(longitude)) {
                    poi.setAttribute(POIAttribute.LONGITUDE, longitude);
                }

                final String latitude = row[2].trim();
                if (InputValidator.isValidLatitude(latitude)) {
                    poi.setAttribute(POIAttribute.LATITUDE, latitude);
                }

                final String name = row[3].trim();
                // An empty name is stored as "-".
                if (!name.isEmpty()) {
                    poi.setAttribute(POIAttribute.NAME, name);
                } else {
                    poi.setAttribute(POIAttribute.NAME, "-");
                }

                final String speed = row[4].trim();
                if (InputValidator.isNumber(speed)) {
                    final int speedValue = Integer.parseInt(speed);
                    // A negative speed leaves SPEED unset.
                    if (speedValue >= 0) {
                        poi.setAttribute(POIAttribute.SPEED, speed);
                    }
                }

                return poi;
            } else {
                return readPoi();
            }
        } else {
            return null;
        }
    }

    @Override
    public void reset() {
        rowIndex = 0;
    }
}
