package pl.mg6.android.maps.extensions;

/**
 * A map polygon as the map manager's registry keeps it.
 */
public interface Polygon {
}
