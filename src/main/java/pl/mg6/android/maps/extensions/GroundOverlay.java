package pl.mg6.android.maps.extensions;

/**
 * A ground overlay as the map manager's registry keeps it.
 */
public interface GroundOverlay {
}
