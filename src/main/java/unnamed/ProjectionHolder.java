/*
 * Mutable holder for a Google Maps Projection, read through its projection field.
 */
package unnamed;

import com.google.android.gms.maps.Projection;

final class ProjectionHolder {
  
  Projection projection;
  
  public ProjectionHolder(Projection projection) {
    this.projection = projection;
  }
}
