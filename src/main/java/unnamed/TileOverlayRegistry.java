/*
 * Keeps the map holder together with a map, empty at first, from Google Maps tile overlays to
 * their RegistrationCallback entries.
 */
package unnamed;

import com.google.android.gms.maps.model.TileOverlay;

import java.util.HashMap;
import java.util.Map;

final class TileOverlayRegistry
{
  final MapHolder holder;
  final Map<TileOverlay, RegistrationCallback> overlays;
  
  public TileOverlayRegistry(MapHolder mapHolder)
  {
    this.holder = mapHolder;
    this.overlays = new HashMap();
  }
}
