/*
 * Keeps the user's own points in one SQLite table and maps rows to and from SkipPoint beans. Every
 * public method is synchronized on the store, so the id lookup and the insert in
 * insertSkippedPoint run with no other call on this store in between. Both readers go through
 * read, which depends on the column order that COLUMNS sets.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valtetro.androidspeed.bean.SkipPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own points: table Point, with IsRemoved 0 for a camera the user added and 1 for a
 * camera the user removed.
 */
public final class SkippedPointStore {

	/**
	 * Order matters: read takes each value by its index in this array, so moving a name means
	 * changing the matching getter call in read.
	 */
	private static final String[] COLUMNS = { "_id", "Name", "Latitude", "Longitude", "Speed", "TypeId", "IsRemoved" };

	private final DatabaseHelper helper;

	public SkippedPointStore(Context context) {
		helper = new DatabaseHelper(context, "skippedpoi_database");
	}

	/**
	 * Stores the point under the next id and gives the point that id.
	 */
	public synchronized void insertSkippedPoint(SkipPoint point) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Takes the first column of the single row this projection yields and adds one; e.g. a
		// highest id of 7 gives the new point id 8, set on the caller's bean before the row is
		// written.
		Cursor cursor = db.query("Point", MaxIdQueries.MAX_ID_QUERY, null, null, null, null, null);
		cursor.moveToFirst();
		point.setId(cursor.getInt(0) + 1);
		cursor.close();
		ContentValues values = new ContentValues();
		values.put("_id", point.getId());
		values.put("Name", point.getName());
		values.put("Latitude", point.getLatitude());
		values.put("Longitude", point.getLongitude());
		values.put("Speed", point.getSpeed());
		values.put("TypeId", point.getTypeId());
		values.put("IsRemoved", point.getRemoved());
		db.insert("Point", null, values);
	}

	public synchronized List<SkipPoint> getSkippedPoints() {
		return read(null, null);
	}

	/**
	 * Null when no point has this id.
	 */
	public synchronized SkipPoint getSkippedPoint(int id) {
		// Rows come sorted by _id, so if more than one row matched, the first is returned.
		List<SkipPoint> points = read("_id = ?", new String[] { Integer.toString(id) });
		return points.isEmpty() ? null : points.get(0);
	}

	private List<SkipPoint> read(String selection, String[] args) {
		Cursor cursor = helper.getReadableDatabase().query("Point", COLUMNS, selection, args, null, null, "_id");
		List<SkipPoint> points = new ArrayList<SkipPoint>();
		while (cursor.moveToNext()) {
			SkipPoint point = new SkipPoint();
			point.setId(cursor.getInt(0));
			point.setName(cursor.getString(1));
			point.setLatitude(cursor.getDouble(2));
			point.setLongitude(cursor.getDouble(3));
			point.setSpeed(cursor.getDouble(4));
			point.setTypeId(cursor.getInt(5));
			point.setRemoved(cursor.getInt(6));
			points.add(point);
		}
		cursor.close();
		return points;
	}

	public synchronized void deleteSkippedPoint(SkipPoint point) {
		// Only the id is used; the point's other fields need not match the stored row.
		helper.getWritableDatabase().delete("Point", "_id = ?", new String[] { Integer.toString(point.getId()) });
	}

	public synchronized void clearSkippedPoints() {
		helper.getWritableDatabase().delete("Point", null, null);
	}
}
