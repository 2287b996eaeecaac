/*
 * Keeps a map, empty at first, from Google Maps polylines to the extensions library's Polyline
 * objects.
 */
package unnamed;

import com.google.android.gms.maps.model.Polyline;

import java.util.HashMap;
import java.util.Map;

final class PolylineRegistry
{
  final Map<Polyline, pl.mg6.android.maps.extensions.Polyline> polylines = new HashMap();

  public PolylineRegistry() {
  }
}
