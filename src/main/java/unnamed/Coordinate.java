/*
 * Geographic point that validates latitude and longitude on construction. Equality, hashing and
 * ordering use the values rounded by a six-fraction-digit DecimalFormat, not the raw doubles. Two
 * points that round to the same text are equal, share a hash code and compare as 0. Ordering is by
 * latitude, and by longitude only when the formatted latitudes match.
 */
package unnamed;

import java.text.DecimalFormat;

public final class Coordinate
    implements Comparable
{

    // compares the formatted latitudes, then on a tie the formatted longitudes
    public final int compareTo(Object obj)
    {
        Coordinate coordinate = (Coordinate)obj;
        String text = formatLatitude();
        String otherText = coordinate.formatLatitude();
        if(text.equals(otherText))
        {
            text = formatLongitude();
            otherText = coordinate.formatLongitude();
        }
        // The formatted text is parsed back to Double so the order is numeric, not lexical. For
        // example, latitudes 1.0000004 and 1.0000001 both format as "1", so the longitudes decide.
        Double value = Double.valueOf(text);
        Double otherValue = Double.valueOf(otherText);
        if(value.equals(otherValue))
            return 0;
        return value.compareTo(otherValue);
    }

    /**
     * Throws IllegalArgumentException when either value fails the CoordinateFormatter checks, so
     * an instance never holds a rejected value.
     */
    public Coordinate(double latitude, double longitude)
    {
        if(!CoordinateFormatter.isValidLatitude(latitude) || !CoordinateFormatter.isValidLongitude(longitude))
        {
            throw new IllegalArgumentException("The parameters did not pass validation as defined by the CoordinateManager class");
        } else
        {
            this.latitude = latitude;
            this.longitude = longitude;
            formatter = new DecimalFormat("##.######");
            return;
        }
    }

    private String formatLatitude()
    {
        return formatter.format(latitude);
    }

    private String formatLongitude()
    {
        return formatter.format(longitude);
    }

    public final boolean equals(Object obj)
    {
        if(!(obj instanceof Coordinate))
            return false;
        Coordinate coordinate = (Coordinate)obj;
        // hashCode builds this same key, so equal points always get equal hash codes.
        String key = (new StringBuilder()).append(formatLatitude()).append(formatLongitude()).toString();
        String otherKey = (new StringBuilder()).append(coordinate.formatLatitude()).append(coordinate.formatLongitude()).toString();
        return key.equals(otherKey);
    }

    public final double getLatitude()
    {
        return latitude;
    }

    public final double getLongitude()
    {
        return longitude;
    }

    public final int hashCode()
    {
        String key = (new StringBuilder()).append(formatLatitude()).append(formatLongitude()).toString();
        return 31 * key.hashCode();
    }

    public final String toString()
    {
        return (new StringBuilder()).append(formatter.format(latitude)).append(", ").append(formatter.format(longitude)).toString();
    }

    private final DecimalFormat formatter;
    private double latitude;
    private double longitude;
}
