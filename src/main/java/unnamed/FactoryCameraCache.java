package unnamed;

import android.content.Context;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteException;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.valtetro.androidspeed.bean.FactoryCamera;
import com.valtetro.androidspeed.bean.SkipPoint;
import com.valtetro.androidspeed.contexts.SettingsContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Process-wide singleton over two camera stores; databaseName picks which store serves reads and
 * writes.
 */
public class FactoryCameraCache
{
    private FactoryCameraCache(Context context)
    {
        sqliteStore = new CameraRepository(context);
        fileStore = new PoiStore(context);
    }

    /**
     * Reads from the SQLite store when databaseName is factory_database, otherwise from the file
     * store. Returns null if the query throws SQLiteException.
     */
    public final synchronized List<FactoryCamera> findCameras(double d, double d1)
    {
        List<FactoryCamera> list = null;
        try
        {
            if(databaseName.equals("factory_database"))
                list = sqliteStore.findCameras(d, d1);
            else
                list = fileStore.findCameras(d, d1);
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
     * Static and shared, so the change affects every later call on the single instance.
     */
    public static void setDatabaseName(String name)
    {
        databaseName = name;
    }

    /**
     * Returns a status string instead of throwing; only SQLiteException is turned into the failure
     * text.
     */
    public final String deleteCamera(FactoryCamera factorycamera)
    {
        String s;
        try
        {
            s = "Delete succes";
            if(databaseName.equals("factory_database"))
                sqliteStore.removeCamera(factorycamera);
            else
                fileStore.removeCamera(factorycamera);
        }
        catch(SQLiteException sqliteexception)
        {
            s = "Delete failed";
        }
        return s;
    }

    public final String insertCamera(FactoryCamera factorycamera)
    {
        String s;
        try
        {
            s = "Insert succes";
            if(databaseName.equals("factory_database"))
                sqliteStore.addCamera(factorycamera);
            else
            {
                // For the file store the camera is added to both stores; with factory_database
                // only the SQLite store is touched.
                fileStore.addCamera(factorycamera);
                sqliteStore.addCamera(factorycamera);
            }
        }
        catch(SQLiteException sqliteexception)
        {
            s = "Insert failed";
        }
        return s;
    }

    /**
     * Created on the first call with that call's context; contexts passed on later calls are
     * ignored.
     */
    public static synchronized FactoryCameraCache getInstance(Context context)
    {
        if(instance == null)
            instance = new FactoryCameraCache(context);
        return instance;
    }

    /**
     * Zero-duration rotation with fill-after, so the image snaps back to 0 degrees and stays
     * there.
     */
    public final synchronized void resetRotation(ImageView imageview)
    {
        float f = 0.0F;
        RotateAnimation rotateanimation = new RotateAnimation(0.0F, f, 1, 0.5F, 1, 0.5F);
        rotateanimation.setInterpolator(new LinearInterpolator());
        rotateanimation.setDuration(0L);
        rotateanimation.setFillAfter(true);
        imageview.startAnimation(rotateanimation);
    }

    public final synchronized void rotateImage(ImageView imageview, float f)
    {
        // Start and end angles are both f, so the view jumps straight to f and holds it. Pivot
        // type 1 is RELATIVE_TO_SELF, so 0.5 centres the pivot.
        RotateAnimation rotateanimation = new RotateAnimation(f, f, 1, 0.5F, 1, 0.5F);
        rotateanimation.setInterpolator(new LinearInterpolator());
        rotateanimation.setDuration(1000L);
        rotateanimation.setFillAfter(true);
        imageview.startAnimation(rotateanimation);
    }

    /**
     * Returns -1 when the query throws SQLiteException or the cursor has no row.
     */
    public final int findNearestCameraId(double d, double d1)
    {
        int i = -1;
        try
        {
            i = sqliteStore.findCameraIdAt(d, d1);
        }
        catch(SQLiteException | CursorIndexOutOfBoundsException exception)
        {
            // -1 when nothing can be read
        }
        return i;
    }

    /**
     * Copies each tracked nearby camera within the delete range of skippoint into a new SkipPoint;
     * ids are not copied.
     */
    public static List<SkipPoint> findSkipPoints(SkipPoint skippoint)
    {
        List<FactoryCamera> list = CameraTracker.getInstance().nearbyCameras;
        List<SkipPoint> list1 = new ArrayList<>();
        // range setting in metres, distances in kilometres
        double d = SettingsContext.INSTANCE.getDeleteCameraRange() / 1000D;
        Iterator<FactoryCamera> iterator = list.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            FactoryCamera factorycamera = iterator.next();
            double d1 = factorycamera.getLatitude();
            double d2 = factorycamera.getLongitude();
            double d3 = skippoint.getLatitude();
            double d4 = skippoint.getLongitude();
            // Inclusive bound: a 500 m setting gives 0.5, so a camera exactly 0.5 km away is kept.
            if(SkipPointFinder.distance(d1, d2, d3, d4) <= d)
            {
                SkipPoint skippoint1 = new SkipPoint();
                skippoint1.setName(factorycamera.getName());
                skippoint1.setTypeId(factorycamera.getTypeId());
                skippoint1.setSpeed(factorycamera.getSpeed());
                skippoint1.setLatitude(factorycamera.getLatitude());
                skippoint1.setLongitude(factorycamera.getLongitude());
                list1.add(skippoint1);
            }
        } while(true);
        return list1;
    }

    private static FactoryCameraCache instance = null;
    private final FactoryCameraStore sqliteStore;
    private final FactoryCameraStore fileStore;
    private static String databaseName = "factory_database";
}
