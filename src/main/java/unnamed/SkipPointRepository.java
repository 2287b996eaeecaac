/*
 * Wraps a SkippedPointStore in a lazily created singleton and reports database failures as status
 * strings or null results. removeIfNearby also clears an active skip point at a given position,
 * along with the matching camera entries in both camera databases and in CameraTracker's loaded
 * list.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.valtetro.androidspeed.bean.FactoryCamera;
import com.valtetro.androidspeed.bean.SkipPoint;

import java.util.List;

public class SkipPointRepository {
	private final SkippedPointStore database;
	private final Context context;

	private SkipPointRepository(Context context) {
		database = new SkippedPointStore(context);
		this.context = context;
	}

	public final synchronized String insertSkipPoint(SkipPoint poi) {
		String status = "Insert succes";

		try {
			database.insertSkippedPoint(poi);
		} catch (SQLiteException exception) {
			status = "Insert failed";
		}

		return status;
	}

	/**
	 * Returns null, not an empty list, when the query throws; the failure is only logged.
	 */
	public final synchronized List<SkipPoint> getAllSkipPoints() {
		List<SkipPoint> list = null;

		try {
			list = database.getSkippedPoints();
		} catch (SQLiteException exception) {
			Log.v(tag, "getAllSkippedPoi", exception);
		}
		
		return list;
	}

	public final String deleteSkipPoint(SkipPoint poi) {
		String status = "Delete succes";

		try {
			database.deleteSkippedPoint(poi);
		} catch (SQLiteException exception) {
			status = "Delete failed";
		}

		return status;
	}

	public final String deleteAllSkipPoints() {
		String status = "Delete succes";

		try {
			database.clearSkippedPoints();
		} catch (SQLiteException exception) {
			status = "Delete failed";
		}

		return status;
	}

	/**
	 * Looks for stored skip points at exactly the same coordinates. The first match whose removed
	 * flag is 0 is cleared and true is returned. Matches with other flag values are passed over,
	 * and false comes back when none qualifies or the list could not be read.
	 */
	public final boolean removeIfNearby(SkipPoint point) {
		boolean removed = false;
		List<SkipPoint> list = getAllSkipPoints();

		for (int i = 0; list != null && i < list.size(); i++)
			if (list.get(i).getLatitude() == point.getLatitude() && list.get(i).getLongitude() == point.getLongitude()) {
				SkipPoint match = list.get(i);

				if (match.getRemoved() == 0)
					return removeCollidingCameras(match);
			}

		return removed;
	}

	/**
	 * Both ids are looked up before the database name changes. The shared FactoryCameraCache name
	 * is then pointed at each database in turn for its delete and put back to its saved value, so
	 * later cache calls still use their original database. Always returns true.
	 */
	private boolean removeCollidingCameras(SkipPoint point) {
		deleteSkipPoint(point);
		String databaseName = FactoryCameraCache.getDatabaseName();
		FactoryCameraCache cache = FactoryCameraCache.getInstance(context);
		PoiRepository poiRepository = PoiRepository.getInstance(context);
		int cameraId = cache.findNearestCameraId(point.getLatitude(), point.getLongitude());
		int poiId = poiRepository.findId(point.getLatitude(), point.getLongitude());
		FactoryCamera camera = new FactoryCamera();
		camera.setId(cameraId);
		FactoryCameraCache.setDatabaseName("factory_database");
		cache.deleteCamera(camera);
		camera.setId(poiId);
		FactoryCameraCache.setDatabaseName("private_database");
		cache.deleteCamera(camera);
		FactoryCameraCache.setDatabaseName(databaseName);
		CameraTracker.getInstance().removeCamera(point);

		return true;
	}

	public final SkipPoint getSkipPointById(int id) {
		SkipPoint point = null;

		try {
			point = database.getSkippedPoint(id);
		} catch (SQLiteException exception) {
			Log.v(tag, "getSkipPoiById", exception);
		}

		return point;
	}

	private static SkipPointRepository instance;

	/**
	 * The first call's context is kept for every later use, including the cache lookups in
	 * removeCollidingCameras.
	 */
	public static synchronized SkipPointRepository getInstance(Context context) {
		if (instance == null)
			instance = new SkipPointRepository(context);

		return instance;
	}
	
	private static final String tag = SkipPointRepository.class.getName();
}
