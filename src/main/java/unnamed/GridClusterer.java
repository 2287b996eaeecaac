/*
 * Groups visible items into clusters on a square grid laid over longitude and Mercator-projected
 * latitude, both in degrees. The cell size halves with each whole zoom level. clusterMap holds one
 * Cluster per occupied cell, and itemToCluster is the reverse index. Every cluster that changes is
 * queued on the ClusterDispatcher, which posts one handler message per batch. After a camera
 * change, zooming in splits clusters and zooming out merges them, and the dispatcher is then
 * refreshed.
 */
package unnamed;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class GridClusterer implements ClusterListener {
  
  private ClusterDispatcher dispatcher;
  /**
   * The reverse index lets an item be removed or updated without scanning every cluster.
   */
  private Map<ClusterItem, Cluster> itemToCluster;
  private Map<GridCell, Cluster> clusterMap = new HashMap<GridCell, Cluster>();
  private int previousZoom;
  private int zoom;
  private double cellSize;
  final MarkerOptions markerOptions = new MarkerOptions();
  private double mapSize;
  MapHolder mapHolder;
  ProjectionHolder projection;
  
  public GridClusterer(ClusterOptions clusterOptions, MapHolder mapHolder, List<ClusterItem> items, ClusterDispatcher dispatcher) {
    this.projection = clusterOptions.projection;
    this.mapSize = clusterOptions.mapSize;
    this.mapHolder = mapHolder;
    this.itemToCluster = new HashMap<ClusterItem, Cluster>();
    this.dispatcher = dispatcher;
    // The zoom is rounded so that cell size changes only at whole levels; 11.6 becomes 12.
    this.zoom = Math.round(mapHolder.map.getCameraPosition().zoom);
    this.cellSize = zoomToCellSize(this.zoom);
    addItems(items);
  }
  
  @Override
  public final void clear() {
    // Markers are removed from the map before the maps are emptied, because afterwards nothing
    // refers to them.
    Iterator clusterIterator = this.clusterMap.values().iterator();
    while (clusterIterator.hasNext()) {
       Cluster cluster = (Cluster) clusterIterator.next();
      if (cluster.marker != null) {
        cluster.marker.remove();
      }
    }
    this.clusterMap.clear();
    this.itemToCluster.clear();
    this.dispatcher.clear();
  }
  
  @Override
  public final void onCameraChanged(CameraPosition cameraPosition) {
    // The previous zoom is kept only to tell whether the camera zoomed in or out.
    this.previousZoom = this.zoom;
    this.zoom = Math.round(cameraPosition.zoom);
    double newCellSize = zoomToCellSize(this.zoom);
    // A fractional zoom change that rounds to the same level keeps the cell size, so no regrouping
    // happens.
    if (this.cellSize != newCellSize)
    {
      this.cellSize = newCellSize;
      if (this.zoom > this.previousZoom) {
        // zooming in: split clusters whose items no longer share one cell
        Map newClusterMap = new HashMap();
        Iterator clusterIterator = this.clusterMap.values().iterator();
        while (clusterIterator.hasNext())
        {
           Cluster cluster = (Cluster) clusterIterator.next();
          List items = cluster.getItems();
          // Clusters emptied by removals are dropped here, marker and all, rather than at removal
          // time.
          if (items.isEmpty())
          {
            cluster.removeMarker();
          }
          else
          {
            GridCell[] cells = new GridCell[items.size()];
            int allInFirstCell = 1;
            for (int i = 0; i < items.size(); i++)
            {
              cells[i] = toCell(((ClusterItem) items.get(i)).getPosition());
              // At i = 0 the first cell is compared with itself, so only later items can clear the
              // flag.
              if (cells[i].equals(cells[0])) {
                continue;
              }
              allInFirstCell = 0;
            }
            if (allInFirstCell != 0)
            {
              // A cluster whose items all share one finer cell is kept as it is, marker included,
              // under that cell.
              newClusterMap.put(cells[0], cluster);
            }
            else
            {
              cluster.removeMarker();
              for (int i = 0; i < items.size(); i++)
              {
                // The lookup goes through the new map, so items of this cluster that fall in the
                // same fine cell share one target, and each new target is queued only once, when
                // it is created.
                Cluster targetCluster = (Cluster) newClusterMap.get(cells[i]);
                if (targetCluster == null)
                {
                  targetCluster = new Cluster(this);
                  newClusterMap.put(cells[i], targetCluster);
                  enqueueCluster(targetCluster);
                }
                targetCluster.add((ClusterItem) items.get(i));
                this.itemToCluster.put((ClusterItem) items.get(i), targetCluster);
              }
            }
          }
        }
        this.clusterMap = newClusterMap;
      }
      else {
        // Any zoom-out goes to a full merge pass.
        recluster();
      }
      this.dispatcher.refresh();
    }
  }
  
  @Override
  public final void onItemAdded(ClusterItem item) {
    // Hidden items are not clustered; onItemVisibilityChanged adds them when they become visible.
    if (item.visible) {
      addItem(item);
    }
  }
  
  private void addItem(ClusterItem item) {
    GridCell cell = toCell(item.getPosition());
    Cluster cluster = this.clusterMap.get(cell);
    if (cluster == null) {
      cluster = new Cluster(this);
      this.clusterMap.put(cell, cluster);
    }
    cluster.add(item);
    this.itemToCluster.put(item, cluster);
    enqueueCluster(cluster);
  }
  
  @Override
  public final void onItemRemoved(ClusterItem item) {
    if (item.visible) {
      removeItem(item);
    }
  }
  
  private void removeItem(ClusterItem item) {
    // The cluster keeps its place in clusterMap even when this empties it; it is discarded at the
    // next regroup.
    Cluster cluster = this.itemToCluster.remove(item);
    if (cluster != null) {
      cluster.remove(item);
      enqueueCluster(cluster);
    }
  }
  
  @Override
  public final void onItemUpdated(ClusterItem item) {
    if (item.visible) {
      // An update removes the item from its old cluster and adds it again by its current position,
      // so a moved item lands in its new cell.
      Cluster cluster = this.itemToCluster.get(item);
      if (cluster != null) {
        cluster.remove(item);
        enqueueCluster(cluster);
      }
      addItem(item);
    }
  }
  
  @Override
  public final Clusterable getClusterForMarker(Marker marker) {
    Iterator clusterIterator = this.clusterMap.values().iterator();
    while (clusterIterator.hasNext()) {
      Cluster cluster = (Cluster) clusterIterator.next();
      // Clusters without a marker never match, because equals against null is false; a marker that
      // belongs to no cluster yields null.
      if (marker.equals(cluster.marker)) {
        return cluster;
      }
    }
    return null;
  }
  
  @Override
  public final void onItemVisibilityChanged(ClusterItem item, boolean visible) {
    if (visible)
    {
      addItem(item);
    }
    else
    {
      removeItem(item);
      item.setVisible(false);
    }
  }
  
  private void enqueueCluster(Cluster cluster) {
    if (cluster != null)
    {
      ClusterDispatcher dispatcher = this.dispatcher;
      dispatcher.pendingClusters.add(cluster);
      // Only the first enqueue while scheduled is false posts message 0; later ones just add to
      // the pending list.
      if (!dispatcher.scheduled) {
        dispatcher.handler.sendEmptyMessage(0);
        dispatcher.scheduled = true;
      }
    }
  }
  
  private void addItems(List<ClusterItem> items) {
    Iterator itemIterator = items.iterator();
    while (itemIterator.hasNext()) {
      ClusterItem item = (ClusterItem) itemIterator.next();
      if (item.visible) {
        addItem(item);
      }
    }
    // One refresh follows all the initial additions instead of one per item.
    this.dispatcher.refresh();
  }
  
  // zooming out: merge clusters that now fall into the same cell
  private void recluster() {
    // Each cluster is filed under the coarser cell of its first item; clusters whose first items
    // land in the same cell are merged.
    Map<GridCell, Cluster> newClusterMap = new HashMap();
    Map<GridCell, List<Cluster>> clustersByCell = new HashMap();
    Iterator clusterIterator = this.clusterMap.values().iterator();
    while (clusterIterator.hasNext()) {
      Cluster cluster = (Cluster) clusterIterator.next();
      List items = cluster.getItems();
      if (items.isEmpty()) {
        cluster.removeMarker();
      } else {
        GridCell cell = toCell(((ClusterItem) items.get(0)).getPosition());
        List cellClusters = clustersByCell.get(cell);
        if (cellClusters == null) {
          cellClusters = new ArrayList();
          clustersByCell.put(cell, cellClusters);
        }
        cellClusters.add(cluster);
      }
    }
    Iterator cellIterator = clustersByCell.keySet().iterator();
    Cluster mergedCluster;
    Iterator itemIterator;
    while (cellIterator.hasNext()) {
      GridCell cell = (GridCell) cellIterator.next();
      List clusters = clustersByCell.get(cell);
      // A cluster that is alone in its cell is reused and keeps its marker.
      if (clusters.size() == 1) {
        newClusterMap.put(cell, (Cluster) clusters.get(0));
      } else {
        // The merged cluster is queued once, every old marker is removed, and each item is pointed
        // at the new cluster.
        mergedCluster = new Cluster(this);
        newClusterMap.put(cell, mergedCluster);
        enqueueCluster(mergedCluster);
        Iterator oldClusterIterator = clusters.iterator();
        while (oldClusterIterator.hasNext()) {
          Cluster oldCluster = (Cluster) oldClusterIterator.next();
          oldCluster.removeMarker();
          itemIterator = oldCluster.getItems().iterator();
          while (itemIterator.hasNext()) {
            ClusterItem clusterItem = (ClusterItem) itemIterator.next();
            mergedCluster.add(clusterItem);
            this.itemToCluster.put(clusterItem, mergedCluster);
          }
        }
      }
    }
    this.clusterMap = newClusterMap;
  }
  
  private GridCell toCell(LatLng latLng) {
    double lat = latLng.latitude;
    // Latitude is clamped to about ±85.0511°, the Web Mercator limit, so the tangent and logarithm
    // below stay finite.
    if (lat < -85.051128779800000) {
      lat = -85.0511287798;
    } else if (lat > 85.0511287798) {
      lat = 85.0511287798;
    }
    // The Mercator y in degrees is shifted by 180 and divided by the cell size; latitude 0 gives
    // log(tan 45°) = 0, so with a 45° cell the row is 180 / 45 = 4.
    double x = (180.0D + Math.toDegrees(
      Math.log(Math.tan(Math.toRadians(90.0D + lat) / 2.0D)))) / this.cellSize;
    int row = (int) x;
    
    // Longitude is shifted into 0 to 360 before dividing; -90° with a 45° cell gives column 2.
    x = (180.0D + latLng.longitude) / this.cellSize;
    int column = (int) x;
    return new GridCell(row, column);
  }
  
  private double zoomToCellSize(int zoomLevel) {
    // Each zoom level halves the cell; a map size of 360 at zoom 3 gives 360 / 8 = 45 degrees.
    return this.mapSize / (1 << zoomLevel);
  }
}
