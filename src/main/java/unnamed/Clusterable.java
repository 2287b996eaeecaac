package unnamed;

import com.google.android.gms.maps.model.LatLng;

/**
 * A marker of a MapManager: one added marker, or a cluster of them.
 */
public interface Clusterable {

    LatLng getPosition();

    void remove();
}
