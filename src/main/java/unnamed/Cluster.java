package unnamed;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one grid cell. One item shows its own marker; two or more are hidden behind one
 * marker at their centre.
 */
final class Cluster implements Clusterable {

    Marker marker;
    private final GridClusterer owner;
    private final List<ClusterItem> items = new ArrayList<ClusterItem>();

    Cluster(GridClusterer owner) {
        this.owner = owner;
    }

    final void add(ClusterItem item) {
        items.add(item);
    }

    final void remove(ClusterItem item) {
        items.remove(item);
    }

    final List<ClusterItem> getItems() {
        return items;
    }

    final void removeMarker() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    /**
     * Redraws this cluster on the map; the dispatcher calls it for queued clusters.
     */
    final void refresh(ClusterIconProvider iconProvider) {
        removeMarker();
        if (items.size() == 1) {
            items.get(0).setVisible(true);
        } else if (items.size() > 1) {
            for (ClusterItem item : items) {
                item.setVisible(false);
            }
            ClusterIcon icon = iconProvider.createMarker(new ArrayList<Clusterable>(items));
            owner.markerOptions.position(getPosition()).icon(icon.icon);
            marker = owner.mapHolder.map.addMarker(owner.markerOptions);
        }
    }

    /**
     * The mean position of the items.
     */
    @Override
    public final LatLng getPosition() {
        double latitude = 0;
        double longitude = 0;
        for (ClusterItem item : items) {
            latitude += item.getPosition().latitude;
            longitude += item.getPosition().longitude;
        }
        return new LatLng(latitude / items.size(), longitude / items.size());
    }

    @Override
    public final void remove() {
        removeMarker();
    }
}
