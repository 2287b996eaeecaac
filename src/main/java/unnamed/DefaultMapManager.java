/*
 * Wraps one GoogleMap behind MapManager: each added marker becomes a ClusterItem registered in the
 * ClusterManager and handed to its current strategy, overlays are recorded in registries, and
 * camera calls pass straight to the map. The constructor makes this object the map's camera change
 * listener, so the app hears of camera moves through setMapListener instead. setClusterOptions
 * swaps the strategy between GridClusterer and DefaultClusterListener, and clear() empties the
 * registries before the map itself.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * MapManager over one GoogleMap. Added markers go through the ClusterManager, whose listener is
 * the clustering strategy; every camera change reaches the strategy first, then the map listener.
 */
public final class DefaultMapManager implements MapManager, GoogleMap.OnCameraChangeListener {

    private final GoogleMap map;
    private final MapHolder mapHolder;
    private final ClusterManager clusterManager;
    private final TileOverlayRegistry tileOverlays;
    private final GroundOverlayRegistry groundOverlays = new GroundOverlayRegistry();
    private final PolygonRegistry polygons = new PolygonRegistry();
    private final PolylineRegistry polylines = new PolylineRegistry();
    private MapCameraListener mapListener;

    public DefaultMapManager(GoogleMap map, FragmentActivity activity) {
        this.map = map;
        this.mapHolder = new MapHolder(map);
        this.clusterManager = new ClusterManager(mapHolder);
        this.tileOverlays = new TileOverlayRegistry(mapHolder);
        // The map keeps one camera change listener, so setting another on the same map would stop
        // the strategy from hearing of camera moves.
        map.setOnCameraChangeListener(this);
    }

    @Override
    public final void onCameraChange(CameraPosition position) {
        clusterManager.listener.onCameraChanged(position);
        if (mapListener != null) {
            mapListener.onCameraChange(position);
        }
    }

    /**
     * Removes every marker and overlay; markers handed out earlier stay removable.
     */
    @Override
    public final void clear() {
        // The strategy is told first, while the items are still registered, so it can drop its own
        // clusters.
        clusterManager.listener.clear();
        for (ClusterItem item : clusterManager.holderToItem.values()) {
            // Animations are cancelled while the items can still be reached; once the maps below
            // are emptied nothing here refers to them.
            clusterManager.animator.cancelAnimation(item);
        }
        clusterManager.holderToItem.clear();
        clusterManager.markerToHolder.clear();
        tileOverlays.overlays.clear();
        groundOverlays.groundOverlays.clear();
        polygons.polygons.clear();
        polylines.polylines.clear();
        // Removes every object on the map, cluster and item markers included, after the registries
        // have been emptied so none of them holds removed objects.
        map.clear();
    }

    @Override
    public final UiSettings getUiSettings() {
        return map.getUiSettings();
    }

    @Override
    public final void setMapListener(MapCameraListener listener) {
        this.mapListener = listener;
    }

    /**
     * Replaces the clustering strategy and hands it the markers added so far.
     */
    @Override
    public final void setClusterOptions(ClusterOptions options) {
        // The old strategy is cleared before it is replaced, so its cluster markers and queued
        // redraws do not outlive it.
        clusterManager.listener.clear();
        clusterManager.clusterOptions = options;
        // A copy, so the new strategy gets a list that later additions to the map do not change.
        List<ClusterItem> items = new ArrayList<ClusterItem>(clusterManager.holderToItem.values());
        if (options.enabled) {
            // The projection is taken from the map as it stands now and stored on the options that
            // GridClusterer receives.
            options.projection = new ProjectionHolder(map.getProjection());
            clusterManager.listener = new GridClusterer(options, mapHolder, items,
                    new ClusterDispatcher(options.markerInfoFactory));
        } else {
            clusterManager.listener = new DefaultClusterListener(items);
        }
    }

    @Override
    public final void animateCamera(CameraUpdate update) {
        map.animateCamera(update);
    }

    @Override
    public final void moveCamera(CameraUpdate update) {
        map.moveCamera(update);
    }

    @Override
    public final CameraPosition getCameraPosition() {
        return map.getCameraPosition();
    }

    @Override
    public final Projection getProjection() {
        return map.getProjection();
    }

    @Override
    public final TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = map.addTileOverlay(options);
        // The value is null: the registry only records which overlays exist, so clear() can empty
        // it.
        tileOverlays.overlays.put(overlay, null);
        return overlay;
    }

    /**
     * The map marker is made hidden and the strategy decides whether it or a cluster shows.
     */
    @Override
    public final Clusterable addMarker(MarkerOptions options) {
        // Read before the next line sets the same options object to hidden; a caller passing
        // visible true gives item.visible true, and the strategy later shows the marker.
        boolean visible = options.isVisible();
        ClusterMarker holder = new ClusterMarker(map, options.visible(false), clusterManager);
        ClusterItem item = new ClusterItem(holder, clusterManager, visible);
        // Registered before onItemAdded, so the strategy and a later setClusterOptions both see
        // the item.
        clusterManager.holderToItem.put(holder, item);
        clusterManager.listener.onItemAdded(item);
        return item;
    }
}
