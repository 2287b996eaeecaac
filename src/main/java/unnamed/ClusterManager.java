/*
 * Holds the clustering state for one map: options with clustering off by default, a listener, a
 * marker animator, and two lookups that lead from a Google Maps marker to its ClusterMarker holder
 * and from the holder to its item.
 */
package unnamed;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ClusterManager {
  
  public final MarkerAnimator animator;
  public ClusterOptions clusterOptions;
  public ClusterListener listener;
  public final MapHolder mapHolder;
  public final Map<ClusterMarker, ClusterItem> holderToItem;
  public final Map<Marker, ClusterMarker> markerToHolder;
  
  public ClusterManager(MapHolder mapHolder) {
    ClusterOptions options = new ClusterOptions();
    options.enabled = false;
    this.clusterOptions = options;
    this.listener = new DefaultClusterListener(new ArrayList());
    this.animator = new MarkerAnimator();
    this.mapHolder = mapHolder;
    this.holderToItem = new HashMap();
    this.markerToHolder = new HashMap();
  }
  
  public final ClusterItem getItemForMarker(Marker marker) {
    ClusterMarker holder = this.markerToHolder.get(marker);
    // An unknown marker gives a null holder, and the second lookup then returns null as well.
    return this.holderToItem.get(holder);
  }
}
