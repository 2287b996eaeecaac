/*
 * Mutable holder through which clustering classes reach one GoogleMap.
 */
package unnamed;

import com.google.android.gms.maps.GoogleMap;

public final class MapHolder {
  
  public GoogleMap map;
  
  public MapHolder(GoogleMap map) {
    this.map = map;
  }
}
