package unnamed;

import java.text.DecimalFormat;

/**
 * Equality and hashing use the coordinates rounded to six decimals, so values that differ only
 * beyond that are equal.
 */
public final class Coordinate
    implements Comparable
{

    // compares the formatted latitudes, then on a tie the formatted longitudes
    public final int compareTo(Object obj)
    {
        Coordinate coordinate = (Coordinate)obj;
        String s = formatLatitude();
        String s1 = coordinate.formatLatitude();
        if(s.equals(s1))
        {
            s = formatLongitude();
            s1 = coordinate.formatLongitude();
        }
        Double double1 = Double.valueOf(s);
        Double double2 = Double.valueOf(s1);
        if(double1.equals(double2))
            return 0;
        return double1.compareTo(double2);
    }

    public Coordinate(double d, double d1)
    {
        // Range checks are delegated to CoordinateFormatter; out-of-range values throw
        // IllegalArgumentException.
        if(!CoordinateFormatter.isValidLatitude(d) || !CoordinateFormatter.isValidLongitude(d1))
        {
            throw new IllegalArgumentException("The parameters did not pass validation as defined by the CoordinateManager class");
        } else
        {
            latitude = d;
            longitude = d1;
            // At most six fraction digits, for example 48.1234567 formats as 48.123457.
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
        String s = (new StringBuilder()).append(formatLatitude()).append(formatLongitude()).toString();
        String s1 = (new StringBuilder()).append(coordinate.formatLatitude()).append(coordinate.formatLongitude()).toString();
        return s.equals(s1);
    }

    public final double getLatitude()
    {
        return latitude;
    }

    public final double getLongitude()
    {
        return longitude;
    }

    /**
     * Hashes the same joined six-decimal string that equals compares, so equal coordinates get
     * equal hashes.
     */
    public final int hashCode()
    {
        String s = (new StringBuilder()).append(formatLatitude()).append(formatLongitude()).toString();
        int i = s.hashCode();
        return 31 * i;
    }

    public final String toString()
    {
        return (new StringBuilder()).append(formatter.format(latitude)).append(", ").append(formatter.format(longitude)).toString();
    }

    private final DecimalFormat formatter;
    /**
     * Set only in the constructor, after validation.
     */
    private double latitude;
    private double longitude;
}
