package pl.mg6.android.maps.extensions;

/**
 * A map polyline as the map manager's registry keeps it.
 */
public interface Polyline {
}
