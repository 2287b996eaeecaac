/*
 * Keeps a map, empty at first, from Google Maps polygons to the extensions library's Polygon
 * objects.
 */
package unnamed;

import com.google.android.gms.maps.model.Polygon;

import java.util.HashMap;
import java.util.Map;

final class PolygonRegistry
{
  final Map<Polygon, pl.mg6.android.maps.extensions.Polygon> polygons = new HashMap();

  public PolygonRegistry() {
  }
}
