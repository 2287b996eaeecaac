/*
 * Keeps a map, empty at first, from Google Maps ground overlays to the extensions library's
 * GroundOverlay objects.
 */
package unnamed;

import com.google.android.gms.maps.model.GroundOverlay;

import java.util.HashMap;
import java.util.Map;

final class GroundOverlayRegistry
{
  final Map<GroundOverlay, pl.mg6.android.maps.extensions.GroundOverlay> groundOverlays = new HashMap();

  public GroundOverlayRegistry() {
  }
}
