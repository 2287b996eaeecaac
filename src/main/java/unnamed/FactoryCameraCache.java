/*
 * Lazily created singleton that routes camera lookups, inserts and deletes to one of two stores, a
 * CameraRepository and a PoiStore. The static databaseName picks the store: "factory_database"
 * selects the first, any other value the second. A SQLiteException from a store becomes null, -1
 * or a status string instead of propagating. The class also rotates ImageViews with fixed-angle
 * animations. Through findSkipPoints, it copies the camera tracker's nearby cameras that lie
 * within the configured delete range into SkipPoints.
 */
package unnamed;

import android.content.Context;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteException;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.valtetro.androidspeed.bean.FactoryCamera;
import com.valtetro.androidspeed.bean.SkipPoint;
import com.valtetro.androidspeed.contexts.SettingsContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FactoryCameraCache
{
    /**
     * Private, so instances come only from getInstance; both stores are bound to the context
     * passed on the first call.
     */
    private FactoryCameraCache(Context context)
    {
        factoryStore = new CameraRepository(context);
        privateStore = new PoiStore(context);
    }

    /**
     * Reads from the factory store when databaseName is factory_database, otherwise from the private
     * store. Returns null if the query throws SQLiteException.
     */
    public final synchronized List<FactoryCamera> findCameras(double latitude, double longitude)
    {
        List<FactoryCamera> list = null;
        try
        {
            if(databaseName.equals("factory_database"))
                list = factoryStore.findCameras(latitude, longitude);
            else
                list = privateStore.findCameras(latitude, longitude);
        }
        catch(SQLiteException sqliteexception)
        {
            // an unreadable database yields null
        }
        return list;
    }

    public final static String getDatabaseName()
    {
        return databaseName;
    }

    /**
     * The field is static, so the choice applies to every caller. A null name would make the
     * equals checks in findCameras, deleteCamera and insertCamera throw NullPointerException.
     */
    public static void setDatabaseName(String name)
    {
        databaseName = name;
    }

    public final String deleteCamera(FactoryCamera factorycamera)
    {
        String status;
        try
        {
            // Set before the store call, so it is replaced only when SQLiteException is thrown;
            // any other exception escapes.
            status = "Delete succes";
            if(databaseName.equals("factory_database"))
                factoryStore.removeCamera(factorycamera);
            else
                privateStore.removeCamera(factorycamera);
        }
        catch(SQLiteException sqliteexception)
        {
            status = "Delete failed";
        }
        return status;
    }

    public final String insertCamera(FactoryCamera factorycamera)
    {
        String status;
        try
        {
            status = "Insert succes";
            if(databaseName.equals("factory_database"))
                factoryStore.addCamera(factorycamera);
            else
            {
                // For the private store the camera is added to both stores; with factory_database
                // only the factory store is touched.
                privateStore.addCamera(factorycamera);
                factoryStore.addCamera(factorycamera);
            }
        }
        catch(SQLiteException sqliteexception)
        {
            status = "Insert failed";
        }
        return status;
    }

    /**
     * The context is used only while instance is still null; later calls return the existing
     * object and ignore their argument.
     */
    public static synchronized FactoryCameraCache getInstance(Context context)
    {
        if(instance == null)
            instance = new FactoryCameraCache(context);
        return instance;
    }

    /**
     * A start and end angle of 0, zero duration and fill-after leave the view held at its
     * unrotated position.
     */
    public final synchronized void resetRotation(ImageView imageview)
    {
        RotateAnimation rotateanimation = new RotateAnimation(0.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateanimation.setInterpolator(new LinearInterpolator());
        rotateanimation.setDuration(0L);
        rotateanimation.setFillAfter(true);
        imageview.startAnimation(rotateanimation);
    }

    public final synchronized void rotateImage(ImageView imageview, float degrees)
    {
        // Start and end angles are both degrees, so the view jumps straight to that angle and
        // holds it. Pivot type RELATIVE_TO_SELF with 0.5 centres the pivot.
        RotateAnimation rotateanimation = new RotateAnimation(degrees, degrees, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateanimation.setInterpolator(new LinearInterpolator());
        rotateanimation.setDuration(1000L);
        rotateanimation.setFillAfter(true);
        imageview.startAnimation(rotateanimation);
    }

    /**
     * Always reads the factory store, whatever databaseName holds.
     */
    public final int findNearestCameraId(double latitude, double longitude)
    {
        int id = -1;
        try
        {
            id = factoryStore.findCameraIdAt(latitude, longitude);
        }
        catch(SQLiteException | CursorIndexOutOfBoundsException exception)
        {
            // -1 when nothing can be read
        }
        return id;
    }

    /**
     * A range setting of 500 gives 0.5, so a camera 0.3 km from the point is copied and one 0.7 km
     * away is not. Only name, type, speed and position are copied into each new SkipPoint.
     */
    public static List<SkipPoint> findSkipPoints(SkipPoint skippoint)
    {
        List<FactoryCamera> cameras = CameraTracker.getInstance().nearbyCameras;
        List<SkipPoint> points = new ArrayList<>();
        // range setting in metres, distances in kilometres
        double rangeKm = SettingsContext.INSTANCE.getDeleteCameraRange() / 1000D;
        Iterator<FactoryCamera> iterator = cameras.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            FactoryCamera factorycamera = iterator.next();
            if(SkipPointFinder.distance(factorycamera.getLatitude(), factorycamera.getLongitude(), skippoint.getLatitude(), skippoint.getLongitude()) <= rangeKm)
            {
                SkipPoint point = new SkipPoint();
                point.setName(factorycamera.getName());
                point.setTypeId(factorycamera.getTypeId());
                point.setSpeed(factorycamera.getSpeed());
                point.setLatitude(factorycamera.getLatitude());
                point.setLongitude(factorycamera.getLongitude());
                points.add(point);
            }
        } while(true);
        return points;
    }

    private static FactoryCameraCache instance = null;
    private final FactoryCameraStore factoryStore;
    private final FactoryCameraStore privateStore;
    /**
     * Starts as factory_database, so the factory store is used until setDatabaseName changes it.
     */
    private static String databaseName = "factory_database";
}
