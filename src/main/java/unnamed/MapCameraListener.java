package unnamed;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Told of every camera change of a MapManager's map, after the clustering has been updated.
 */
public interface MapCameraListener {

    void onCameraChange(CameraPosition position);
}
