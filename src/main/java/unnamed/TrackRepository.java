/*
 * Records the current drive. Each position update adds a point to an in-memory buffer and updates
 * running totals in StatisticsContext: count, speed sums, averages, maximum speed and track
 * length. The buffer is written to TrackStore in batches. createTrack builds a Track from the
 * totals and saveTrack later stores it, so createTrack must run before saveTrack. The remaining
 * methods pass track reads, updates and deletes to TrackStore, turning SQLiteException into status
 * strings or empty results.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.valtetro.androidspeed.bean.Track;
import com.valtetro.androidspeed.bean.TrackPoint;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.contexts.StatisticsContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Maintains track history database.
 */
public final class TrackRepository {
	private final TrackStore database;
	/**
	 * Points waiting to be written; replaced by a fresh list after every flush.
	 */
	private List<TrackPoint> pendingPoints = new ArrayList<TrackPoint>();

	private TrackRepository(Context context) {
		database = new TrackStore(context);
	}

	/**
	 * Saves the current local time as the start time, using the same pattern that
	 * TrackSession.isStale parses, so the two patterns must stay identical.
	 */
	public static void recordStartTime() {
		Calendar calendar = Calendar.getInstance();

		String startTime = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.US).format(calendar.getTime());
		StringTokenizer tokenizer = new StringTokenizer(startTime);
		tokenizer.nextToken();

		StatisticsContext.INSTANCE.setStartTime(startTime);
	}

	/**
	 * Each point takes its track id from StatisticsContext.getMaxId, so it belongs to whichever id
	 * updateTrackId last set.
	 */
	public final void addTrackPoint(double latitude, double longitude, double speed) {
		TrackPoint point = new TrackPoint();
		point.setTrackId(StatisticsContext.INSTANCE.getMaxId());
		point.setLatitude(latitude);
		point.setLongitude(longitude);
		point.setSpeed(speed);
		point.setTimeStamp("");
		point.setAttributes(0);

		recordEmulatedPoint(point);

		// Flushes once the buffer holds more than 100 points, that is, at the 101st point.
		if (pendingPoints.size() > 100)
			flushPoints();

		// Running averages: speeds 10, 0 and 20 give count 3, sum 30 and average 10. The no-stop
		// figures count only non-zero speeds, giving count 2, sum 30 and average 15.
		StatisticsContext.INSTANCE.setTrackNr(StatisticsContext.INSTANCE.getTrackNr() + 1);
		double speedSum = StatisticsContext.INSTANCE.getSpeedSum() + speed;
		StatisticsContext.INSTANCE.setSpeedSum(speedSum);
		StatisticsContext.INSTANCE.setAvgSpeed(speedSum / StatisticsContext.INSTANCE.getTrackNr());

		if (speed != 0.0) {
			StatisticsContext.INSTANCE.setTrackNrWithoutStops(StatisticsContext.INSTANCE.getTrackNrWithoutStops() + 1);
			double speedSumWithoutStops = StatisticsContext.INSTANCE.getWithoutStopsSpeedSum() + speed;
			StatisticsContext.INSTANCE.setWithoutStopsSpeedSum(speedSumWithoutStops);
			StatisticsContext.INSTANCE.setAvgSpeedWithoutStops(speedSumWithoutStops / StatisticsContext.INSTANCE.getTrackNrWithoutStops());
		}

		if (speed > StatisticsContext.INSTANCE.getMaxSpeed())
			StatisticsContext.INSTANCE.setMaxSpeed(speed);

		// A stored last position of exactly (0.0, 0.0) counts as no previous point, so the first
		// update only seeds it. Each later update adds the distance from the previous position to
		// the track length.
		if (StatisticsContext.INSTANCE.getLastLatitude() == 0.0 && StatisticsContext.INSTANCE.getLastLongitude() == 0.0) {
			StatisticsContext.INSTANCE.setLastLatitude(latitude);
			StatisticsContext.INSTANCE.setLastLongitude(longitude);
		} else {
			double distance = StatisticsContext.INSTANCE.getTrackLength();
			distance += SkipPointFinder.distance(StatisticsContext.INSTANCE.getLastLatitude(), StatisticsContext.INSTANCE.getLastLongitude(), latitude, longitude);
			StatisticsContext.INSTANCE.setTrackLength(distance);
			StatisticsContext.INSTANCE.setLastLatitude(latitude);
			StatisticsContext.INSTANCE.setLastLongitude(longitude);
		}
	}

	/**
	 * A point is buffered only when ListenersContext approves it; simulator mode gives the same
	 * outcome.
	 */
	private void recordEmulatedPoint(TrackPoint point) {
		if (ApplicationContext.INSTANCE.getSimulatorMode() && ListenersContext.INSTANCE.getApprovedPoint())
			pendingPoints.add(point);
		else if (ListenersContext.INSTANCE.getApprovedPoint())
			pendingPoints.add(point);
	}

	/**
	 * Builds the Track from the current totals and makes it the track held by StatisticsContext,
	 * which saveTrack and updateTrackName then use. With default naming, id 5 gives "Track 5".
	 * Acceleration, brake, direction and the don't-delete flag start at zero.
	 */
	public static Track createTrack() {
		Track track = new Track();
		track.setTrackId(StatisticsContext.INSTANCE.getMaxId());

		if (ApplicationContext.INSTANCE.getDefaultNameValue())
			track.setTrackName("Track " + StatisticsContext.INSTANCE.getMaxId());
		else
			track.setTrackName(ApplicationContext.INSTANCE.getTrackName());

		track.setStartTime(StatisticsContext.INSTANCE.getStartTime());
		track.setDistance(StatisticsContext.INSTANCE.getTrackLength());
		track.setAvgspeed(StatisticsContext.INSTANCE.getAvgSpeed());
		track.setMaxacceleration(0.0);
		track.setMaxbrake(0.0);
		track.setMaxspeed(StatisticsContext.INSTANCE.getMaxSpeed());
		track.setDontDelete(0);
		track.setLastDirection(0.0);
		track.setAvgspeedWithoutStops(StatisticsContext.INSTANCE.getAvgSpeedWithoutStops());

		StatisticsContext.INSTANCE.setTrack(track);

		return track;
	}

	public final String saveTrack() {
		String status = "Insert success";

		try {
			// The duration is copied in as a string just before insertion, so the stored track
			// carries the latest duration even if the track was built earlier.
			StatisticsContext.INSTANCE.getTrack().setTrackDuration(Long.toString(StatisticsContext.INSTANCE.getTrackDuration()));
			database.insertTrack(StatisticsContext.INSTANCE.getTrack());
		} catch (SQLiteException exception) {
			status = "Insert failed " + exception.toString();
		}

		return status;
	}

	/**
	 * With an empty buffer, a single zero-speed point at the current position is written instead,
	 * so each flush stores at least one point.
	 */
	public final String flushPoints() {
		String status = "Insert success";

		try {
			if (pendingPoints.isEmpty()) {
				TrackPoint point = new TrackPoint();
				point.setLatitude(ListenersContext.INSTANCE.getCurrentLatitude());
				point.setLongitude(ListenersContext.INSTANCE.getCurrentLongitude());
				point.setTrackId(StatisticsContext.INSTANCE.getMaxId());
				point.setSpeed(0.0);
				point.setTimeStamp("");
				point.setAttributes(0);
				pendingPoints.add(point);
			}

			database.insertTrackPoints(pendingPoints);
		} catch (SQLiteException exception) {
			status = "Insert failed " + exception.toString();
		}

		// The buffer is replaced after the attempt whether or not the insert succeeded, so points
		// from a failed insert are not retried.
		pendingPoints = new ArrayList<TrackPoint>();
		return status;
	}

	/**
	 * On SQLiteException the empty list created first is returned.
	 */
	public final List<Track> loadTracks() {
		List<Track> tracks = new ArrayList<Track>();

		try {
			tracks = database.getTracks();
		} catch (SQLiteException exception) {
		}

		return tracks;
	}

	public final List<TrackPoint> loadTrackPoints(int trackId) {
		List<TrackPoint> points = new ArrayList<TrackPoint>();

		try {
			points = database.getTrackPoints(trackId);
		} catch (SQLiteException exception) {
		}

		return points;
	}

	public final String deleteTrack(Track track) {
		String status = "Delete success!";

		try {
			database.deleteTrack(track);
		} catch (SQLiteException exception) {
			status = "Delete failed";
		}

		return status;
	}

	public final String updateTrack(Track track) {
		String status = "Update success!";

		try {
			database.updateTrack(track);
		} catch (SQLiteException exception) {
			status = "Update failed";
		}

		return status;
	}

	/**
	 * On SQLiteException the blank Track created first is returned.
	 */
	public final Track loadTrack(int trackId) {
		Track track = new Track();

		try {
			track = database.getTrack(trackId);
		} catch (SQLiteException exception) {
		}

		return track;
	}

	public static synchronized TrackRepository getInstance(Context context) {
		if (instance == null)
			instance = new TrackRepository(context);

		return instance;
	}

	/**
	 * With default naming the existing "Track <id>" name is kept. Otherwise the held track takes
	 * the current custom name, which needs createTrack to have run first.
	 */
	public static void updateTrackName() {
		if (!ApplicationContext.INSTANCE.getDefaultNameValue())
			StatisticsContext.INSTANCE.getTrack().setTrackName(ApplicationContext.INSTANCE.getTrackName());
	}

	/**
	 * Failures are only logged; the caller gets no status.
	 */
	public final void deleteTrackPoints(int trackId) {
		try {
			database.deleteTrackPoints(trackId);
		} catch (SQLiteException exception) {
			Log.e(tag, exception.toString());
		}
	}

	/**
	 * The next id is the highest stored track id plus one; with 4 as the highest it becomes 5.
	 */
	public final void updateTrackId() {
		StatisticsContext.INSTANCE.setMaxId(database.getMaxTrackId() + 1);
	}

	/**
	 * Keeps the given list itself as the buffer, so later adds and flushes act on that same list.
	 */
	public final void setPendingPoints(List<TrackPoint> pendingPoints) {
		this.pendingPoints = pendingPoints;
	}

	private static TrackRepository instance;
	private static final String tag = StatisticsContext.class.getName();
}
