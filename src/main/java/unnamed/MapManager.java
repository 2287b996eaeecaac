package unnamed;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

/**
 * A GoogleMap with clustered markers. Markers added here are grouped by the strategy that the
 * cluster options choose.
 */
public interface MapManager {

    void clear();

    UiSettings getUiSettings();

    void setMapListener(MapCameraListener listener);

    void setClusterOptions(ClusterOptions options);

    void animateCamera(CameraUpdate update);

    void moveCamera(CameraUpdate update);

    CameraPosition getCameraPosition();

    Projection getProjection();

    TileOverlay addTileOverlay(TileOverlayOptions options);

    Clusterable addMarker(MarkerOptions options);
}
