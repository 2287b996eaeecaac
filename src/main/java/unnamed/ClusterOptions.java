package unnamed;

/**
 * Clustering settings of a MapManager. mapSize is the width of the world in the grid's units at
 * zoom 0 (360: one cell is one 256 px tile wide at every zoom).
 */
public final class ClusterOptions {

    public boolean enabled = true;
    public ClusterIconProvider markerInfoFactory;
    public ProjectionHolder projection;
    public double mapSize = 360.0;
}
