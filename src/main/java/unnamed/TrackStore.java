/*
 * Stores recorded tracks and their points in two tables of one SQLite database, mapping rows to
 * Track and TrackPoint beans. Track rows are built by values, which leaves TrackID out:
 * insertTrack adds it, and updateTrack uses it only to find the row, so an update cannot change
 * the key. Points are tied to a track only by the TrackID each carries. A caller can take
 * getMaxTrackId plus one as a new id, record points under it and store the track under the same
 * id. Every public method is synchronized on the store, and deleteTrack calls deleteTrackPoints
 * while holding that lock.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valtetro.androidspeed.bean.Track;
import com.valtetro.androidspeed.bean.TrackPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The track history: tables Track and TrackItem. A track keeps the id its points were recorded
 * under, and its duration in milliseconds goes in EndTime.
 */
public final class TrackStore {

	/**
	 * readTracks reads each value by its index in this array, so the order here and the getter
	 * calls there must change together.
	 */
	private static final String[] TRACK_COLUMNS = { "TrackID", "TrackName", "StartTime", "EndTime", "Distance",
			"AverageSpeed", "MaxAcceleration", "MaxBrake", "MaxSpeed", "DontDelete", "LastDirection",
			"AverageSpeedWithoutStops" };

	private final DatabaseHelper helper;

	public TrackStore(Context context) {
		helper = new DatabaseHelper(context, "track_database");
	}

	public synchronized void insertTrack(Track track) {
		ContentValues values = values(track);
		values.put("TrackID", track.getTrackId());
		helper.getWritableDatabase().insert("Track", null, values);
	}

	public synchronized void updateTrack(Track track) {
		// Matches on TrackID only; when no row has that id, nothing is written and no row is
		// added.
		helper.getWritableDatabase().update("Track", values(track), "TrackID = ?", new String[] { Integer.toString(track.getTrackId()) });
	}

	private static ContentValues values(Track track) {
		ContentValues values = new ContentValues();
		values.put("TrackName", track.getTrackName());
		values.put("StartTime", track.getStartTime());
		// EndTime receives the duration, not a clock time; readTracks puts it back into the
		// duration field.
		values.put("EndTime", track.getTrackDuration());
		values.put("Distance", track.getDistance());
		values.put("AverageSpeed", track.getAvgspeed());
		values.put("MaxAcceleration", track.getMaxacceleration());
		values.put("MaxBrake", track.getMaxbrake());
		values.put("MaxSpeed", track.getMaxspeed());
		values.put("DontDelete", track.getDontDelete());
		values.put("LastDirection", track.getLastDirection());
		values.put("AverageSpeedWithoutStops", track.getAvgspeedWithoutStops());
		return values;
	}

	public synchronized List<Track> getTracks() {
		return readTracks(null, null);
	}

	/**
	 * Null when no track has this id.
	 */
	public synchronized Track getTrack(int trackId) {
		List<Track> tracks = readTracks("TrackID = ?", new String[] { Integer.toString(trackId) });
		return tracks.isEmpty() ? null : tracks.get(0);
	}

	private List<Track> readTracks(String selection, String[] args) {
		Cursor cursor = helper.getReadableDatabase().query("Track", TRACK_COLUMNS, selection, args, null, null, "TrackID");
		List<Track> tracks = new ArrayList<Track>();
		while (cursor.moveToNext()) {
			Track track = new Track();
			track.setTrackId(cursor.getInt(0));
			track.setTrackName(cursor.getString(1));
			// Both times are read back as strings, whatever type was stored.
			track.setStartTime(cursor.getString(2));
			track.setTrackDuration(cursor.getString(3));
			track.setDistance(cursor.getDouble(4));
			track.setAvgspeed(cursor.getDouble(5));
			track.setMaxacceleration(cursor.getDouble(6));
			track.setMaxbrake(cursor.getDouble(7));
			track.setMaxspeed(cursor.getDouble(8));
			track.setDontDelete(cursor.getInt(9));
			track.setLastDirection(cursor.getDouble(10));
			track.setAvgspeedWithoutStops(cursor.getDouble(11));
			tracks.add(track);
		}
		cursor.close();
		return tracks;
	}

	/**
	 * Deletes the track and its points.
	 */
	public synchronized void deleteTrack(Track track) {
		helper.getWritableDatabase().delete("Track", "TrackID = ?", new String[] { Integer.toString(track.getTrackId()) });
		// Points are matched by the track's id alone, so points recorded under that id are removed
		// even when no Track row held it.
		deleteTrackPoints(track.getTrackId());
	}

	public synchronized void insertTrackPoints(List<TrackPoint> points) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The whole list goes into one transaction: if an insert throws, endTransaction runs
		// without setTransactionSuccessful and none of the list is kept. Rows are committed once
		// rather than once per insert, and an empty list commits nothing.
		db.beginTransaction();
		try {
			for (TrackPoint point : points) {
				ContentValues values = new ContentValues();
				// Each point carries its own track id, so one list may add points to several
				// tracks.
				values.put("TrackID", point.getTrackId());
				values.put("Latitude", point.getLatitude());
				values.put("Longitude", point.getLongitude());
				values.put("TimeStamp", point.getTimeStamp());
				values.put("Speed", point.getSpeed());
				values.put("Attributes", point.getAttributes());
				db.insert("TrackItem", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public synchronized List<TrackPoint> getTrackPoints(int trackId) {
		Cursor cursor = helper.getReadableDatabase().query("TrackItem",
				new String[] { "TrackID", "Latitude", "Longitude", "TimeStamp", "Speed", "Attributes" },
				"TrackID = ?", new String[] { Integer.toString(trackId) }, null, null, "TrackItemID");
		List<TrackPoint> points = new ArrayList<TrackPoint>();
		while (cursor.moveToNext()) {
			TrackPoint point = new TrackPoint();
			point.setTrackId(cursor.getInt(0));
			point.setLatitude(cursor.getDouble(1));
			point.setLongitude(cursor.getDouble(2));
			point.setTimeStamp(cursor.getString(3));
			point.setSpeed(cursor.getDouble(4));
			point.setAttributes(cursor.getInt(5));
			points.add(point);
		}
		cursor.close();
		return points;
	}

	public synchronized void deleteTrackPoints(int trackId) {
		helper.getWritableDatabase().delete("TrackItem", "TrackID = ?", new String[] { Integer.toString(trackId) });
	}

	/**
	 * The highest track id stored, 0 when there is none, so the next track id is free.
	 */
	public synchronized int getMaxTrackId() {
		// Reads the single value in the first row; e.g. with tracks 3 and 9 stored it returns 9.
		Cursor cursor = helper.getReadableDatabase().query("Track", TrackQueries.MAX_TRACK_ID_QUERY, null, null, null, null, null);
		cursor.moveToFirst();
		int max = cursor.getInt(0);
		cursor.close();
		return max;
	}
}
