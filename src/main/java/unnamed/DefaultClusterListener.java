/*
 * The strategy DefaultMapManager installs when clustering is off: each item shows or hides by its
 * own flag, no cluster markers exist, so camera moves, updates and removals need no work.
 */
package unnamed;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

/**
 * No clustering: every visible item shows its own marker.
 */
public final class DefaultClusterListener implements ClusterListener {

    public DefaultClusterListener(List<ClusterItem> items) {
        for (ClusterItem item : items) {
            // Applies each item's stored visibility at once, so items added under an earlier
            // strategy appear or hide as soon as this one takes over.
            item.setVisible(item.visible);
        }
    }

    @Override
    public final void clear() {
    }

    @Override
    public final void onCameraChanged(CameraPosition cameraPosition) {
    }

    @Override
    public final void onItemAdded(ClusterItem item) {
        item.setVisible(item.visible);
    }

    @Override
    public final void onItemRemoved(ClusterItem item) {
    }

    @Override
    public final void onItemUpdated(ClusterItem item) {
    }

    @Override
    public final Clusterable getClusterForMarker(Marker marker) {
        // No marker stands for a cluster here.
        return null;
    }

    @Override
    public final void onItemVisibilityChanged(ClusterItem item, boolean visible) {
        // Only the map marker changes; the item's stored visible flag is left as it was.
        item.setVisible(visible);
    }
}
