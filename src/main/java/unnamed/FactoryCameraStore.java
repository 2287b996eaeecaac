package unnamed;

import com.valtetro.androidspeed.bean.FactoryCamera;

import java.util.List;

public interface FactoryCameraStore {
    /**
     * findCameras takes long1 before lat1, so keep that argument order at call sites.
     */
    List<FactoryCamera> findCameras(double long1, double lat1);

    void addCamera(FactoryCamera camera);

    int findCameraIdAt(double geoX1, double geoY1);

    void removeCamera(FactoryCamera camera);
}
