package unnamed;

import com.valtetro.androidspeed.bean.FactoryCamera;

import java.util.List;

public interface FactoryCameraStore {
    /**
     * findCameras takes the latitude before the longitude, so keep that argument order at call sites.
     */
    List<FactoryCamera> findCameras(double latitude, double longitude);

    void addCamera(FactoryCamera camera);

    int findCameraIdAt(double latitude, double longitude);

    void removeCamera(FactoryCamera camera);
}
