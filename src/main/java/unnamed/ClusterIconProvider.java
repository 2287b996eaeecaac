package unnamed;

import java.util.List;

/**
 * Gives the icon of a cluster marker from the markers it groups.
 */
public interface ClusterIconProvider {

    ClusterIcon createMarker(List<Clusterable> markers);
}
