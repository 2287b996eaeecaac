/*
 * Wraps a marker that may not exist on the map yet. Visible options create the marker at once and
 * register it with the owning ClusterManager. Invisible options are copied and kept with the map
 * and owner until addToMap is called, and getPosition reads from the marker when there is one and
 * from the kept options otherwise.
 */
package unnamed;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class ClusterMarker {
  
  public Marker marker;
  public GoogleMap map;
  public MarkerOptions options;
  public ClusterManager owner;
  
  public ClusterMarker(GoogleMap map, MarkerOptions options, ClusterManager owner) {
    if (options.isVisible()) {
      // On this path the map, options and owner fields stay unset; only marker is filled.
      addToMap(map, options, owner);
      return;
    }
    // invisible markers are kept as options until they are added to the map
    this.map = map;
    // A fresh MarkerOptions holds just the listed fields, so the caller's options object is not
    // kept.
    MarkerOptions markerOptions = new MarkerOptions();
    markerOptions.anchor(options.getAnchorU(), options.getAnchorV());
    markerOptions.draggable(options.isDraggable());
    markerOptions.icon(options.getIcon());
    markerOptions.position(options.getPosition());
    markerOptions.snippet(options.getSnippet());
    markerOptions.title(options.getTitle());
    markerOptions.visible(options.isVisible());
    this.options = markerOptions;
    this.owner = owner;
  }
  
  public final LatLng getPosition() {
    if (this.marker != null) {
      return this.marker.getPosition();
    }
    return this.options.getPosition();
  }
  
  public final void addToMap(GoogleMap map, MarkerOptions options, ClusterManager owner) {
    this.marker = map.addMarker(options);
    // Registering the marker lets ClusterManager.getItemForMarker find this holder from the
    // marker; with a null owner nothing is registered.
    if (owner != null) {
      owner.markerToHolder.put(this.marker, this);
    }
  }
}
