/*
 * Keeps camera points in the Pois table of the database that DatabaseHelper opens as
 * private_database, with columns _id, Type, Latitude, Longitude, Name and Speed. Both imports
 * write rows through insert, and the store methods add, delete or look up single rows. findCameras
 * reads a box around a position whose edges CoordinateFormatter offsets by 15000. Every public
 * method is synchronized on the store, so imports and lookups from different threads run one at a
 * time.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valtetro.androidspeed.bean.FactoryCamera;
import com.valtetro.androidspeed.bean.SkipPoint;
import com.valtetro.androidspeed.logic.mapio.POI;
import com.valtetro.androidspeed.logic.mapio.POI.POIAttribute;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The private camera database: table Pois, filled from an imported CSV and the user's own points.
 * Like CameraRepository, addCamera inserts with the next id and removeCamera deletes by id.
 */
public final class PoiStore implements FactoryCameraStore {

	/** Type names by type id; GATSO, a fixed speed camera, counts as 1. */
	private static final List<String> TYPES = Arrays.asList("UNKNOWN", "SPEEDCAM", "REDLIGHT", "MOBILE", "SECTION");

	/**
	 * The store keeps no database reference; each call opens one through getWritableDatabase or
	 * getReadableDatabase.
	 */
	private final DatabaseHelper helper;

	public PoiStore(Context context) {
		helper = new DatabaseHelper(context, "private_database");
	}

	/**
	 * Rows without both coordinates are skipped; a missing speed is 0.
	 */
	public synchronized void importPois(List<POI> pois, ProgressDialog progress) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The whole list is one transaction. If parseDouble throws on a bad coordinate or speed,
		// endTransaction runs without setTransactionSuccessful and every row of this import is
		// rolled back.
		db.beginTransaction();
		try {
			for (int i = 0; i < pois.size(); i++) {
				POI poi = pois.get(i);
				String type = poi.getAttribute(POIAttribute.TYPE);
				String speed = poi.getAttribute(POIAttribute.SPEED);
				if (poi.getAttribute(POIAttribute.LATITUDE) != null && poi.getAttribute(POIAttribute.LONGITUDE) != null) {
					// A type name maps to its index in TYPES: "MOBILE" gives 3 and "GATSO" gives
					// 1. An unknown or null name gets -1 from indexOf and becomes 0 through
					// Math.max.
					insert(db, null, "GATSO".equals(type) ? 1 : Math.max(0, TYPES.indexOf(type)),
							Double.parseDouble(poi.getAttribute(POIAttribute.LATITUDE)),
							Double.parseDouble(poi.getAttribute(POIAttribute.LONGITUDE)),
							poi.getAttribute(POIAttribute.NAME), speed == null ? 0 : Double.parseDouble(speed));
				}
				// Skipped rows count too, so the progress reaches pois.size() when the loop ends.
				progress.setProgress(i + 1);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public synchronized void importSkipPoints(List<SkipPoint> points, ProgressDialog progress) {
		// There is no transaction here, so each insert is stored on its own and points inserted
		// before an exception remain.
		SQLiteDatabase db = helper.getWritableDatabase();
		for (int i = 0; i < points.size(); i++) {
			SkipPoint point = points.get(i);
			insert(db, null, point.getTypeId(), point.getLatitude(), point.getLongitude(), point.getName(), point.getSpeed());
			progress.setProgress(i + 1);
		}
	}

	/**
	 * A null id lets SQLite give the next one.
	 */
	private static void insert(SQLiteDatabase db, Integer id, int type, double latitude, double longitude, String name, double speed) {
		ContentValues values = new ContentValues();
		values.put("_id", id);
		values.put("Type", type);
		values.put("Latitude", latitude);
		values.put("Longitude", longitude);
		values.put("Name", name);
		values.put("Speed", speed);
		db.insert("Pois", null, values);
	}

	public synchronized void clearPois() {
		helper.getWritableDatabase().delete("Pois", null, null);
	}

	@Override
	public synchronized List<FactoryCamera> findCameras(double latitude, double longitude) {
		double west = CoordinateFormatter.offsetWest(latitude, longitude, 15000).getLongitude();
		double east = CoordinateFormatter.offsetEast(latitude, longitude, 15000).getLongitude();
		// A box across longitude 180 keeps both ends.
		String longitudes = west <= east ? "Longitude between ? and ?" : "(Longitude >= ? or Longitude <= ?)";
		// Arguments bind in placeholder order: south, north, west, east. For example, west 179.8
		// and east -179.8 take the or-form and select longitudes from 179.8 up and from -179.8
		// down.
		Cursor cursor = helper.getReadableDatabase().query("Pois",
				new String[] { "_id", "Latitude", "Longitude", "Name", "Type", "Speed" },
				"Latitude between ? and ? and " + longitudes,
				new String[] { Double.toString(CoordinateFormatter.offsetSouth(latitude, longitude, 15000).getLatitude()),
						Double.toString(CoordinateFormatter.offsetNorth(latitude, longitude, 15000).getLatitude()),
						Double.toString(west), Double.toString(east) },
				null, null, null);
		// Column indexes 0 to 5 follow the projection order passed to query.
		List<FactoryCamera> cameras = new ArrayList<FactoryCamera>();
		while (cursor.moveToNext()) {
			FactoryCamera camera = new FactoryCamera();
			camera.setId(cursor.getInt(0));
			camera.setLatitude(cursor.getDouble(1));
			camera.setLongitude(cursor.getDouble(2));
			camera.setName(cursor.getString(3));
			camera.setTypeId(cursor.getInt(4));
			camera.setSpeed(cursor.getDouble(5));
			cameras.add(camera);
		}
		cursor.close();
		return cameras;
	}

	@Override
	public synchronized void removeCamera(FactoryCamera camera) {
		helper.getWritableDatabase().delete("Pois", "_id = ?", new String[] { Integer.toString(camera.getId()) });
	}

	@Override
	public synchronized void addCamera(FactoryCamera camera) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The new id is the value in the first column of the MAX_ID_QUERY row plus one. It is
		// written back onto the passed camera, so the caller holds the stored id.
		Cursor cursor = db.query("Pois", MaxIdQueries.MAX_ID_QUERY, null, null, null, null, null);
		cursor.moveToFirst();
		camera.setId(cursor.getInt(0) + 1);
		cursor.close();
		insert(db, camera.getId(), camera.getTypeId(), camera.getLatitude(), camera.getLongitude(), camera.getName(), camera.getSpeed());
	}

	/**
	 * The id of the point stored at exactly this place; throws CursorIndexOutOfBoundsException
	 * when there is none.
	 */
	@Override
	public synchronized int findCameraIdAt(double latitude, double longitude) {
		Cursor cursor = helper.getReadableDatabase().query("Pois", new String[] { "_id" }, "Latitude = ? AND Longitude = ?",
				new String[] { Double.toString(latitude), Double.toString(longitude) }, null, null, null);
		try {
			// When several points share these coordinates, the first row the cursor returns gives
			// the id.
			cursor.moveToFirst();
			return cursor.getInt(0);
		} finally {
			// The cursor is closed even when getInt throws because no row matched.
			cursor.close();
		}
	}
}
