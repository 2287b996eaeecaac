package unnamed;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

/**
 * Clustering strategy of a ClusterManager: it decides which item markers and which cluster
 * markers are shown.
 */
public interface ClusterListener {

    void clear();

    void onCameraChanged(CameraPosition cameraPosition);

    void onItemAdded(ClusterItem item);

    void onItemRemoved(ClusterItem item);

    void onItemUpdated(ClusterItem item);

    Clusterable getClusterForMarker(Marker marker);

    void onItemVisibilityChanged(ClusterItem item, boolean visible);
}
