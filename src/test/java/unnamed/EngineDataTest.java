/*
 * Robolectric tests of the app's local storage: the factory database copied on first run, adding
 * and finding cameras by position, coordinate ordering, the schema upgrade, switching to the
 * private database, and how track statistics are saved, restored, rolled over and expired. Tests
 * that need the launch go through EngineApp.start. Every test ends with EngineApp.stop, so
 * activities, the simulator thread and paused frames do not carry into the next test. Tests that
 * skip the launch work directly on repositories and singletons.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valtetro.androidspeed.bean.FactoryCamera;
import com.valtetro.androidspeed.bean.SkipPoint;
import com.valtetro.androidspeed.bean.Track;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.contexts.StatisticsContext;
import com.valtetro.androidspeed.services.AlarmService;
import com.valtetro.androidspeed.ui.newui.MainPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local data: the factory database install, the database switch, and track recording.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineDataTest {

	/**
	 * This is Robolectric's application for the current test. Databases opened by path or through
	 * a helper all live under it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		// JUnit runs this after failed assertions too, so the pager is destroyed whatever the
		// test's outcome.
		EngineApp.stop();
	}

	@Test
	public void factoryDatabaseInstalledOnFirstRun() throws Exception {
		EngineApp.start(false);
		// The database is opened read-only by path, so the copied file itself is inspected
		// independently of the app's helpers.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("factory_database").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		// A single query returns both counts, the camera rows and whether an index named latIndex
		// exists. The bundled file gives 10 and 1.
		Cursor cursor = db.rawQuery("SELECT (SELECT COUNT(*) FROM FactoryCamera), (SELECT COUNT(*) FROM sqlite_master WHERE name = 'latIndex')", null);
		cursor.moveToFirst();
		assertEquals(10, cursor.getInt(0));
		assertEquals(1, cursor.getInt(1));
		cursor.close();
		db.close();
	}

	@Test
	public void factoryStoreAddsFindsAndRemovesCameraAcrossLongitudeZero() throws Exception {
		EngineApp.start(false);
		CameraRepository repository = new CameraRepository(app);
		// The copy thread started during launch must finish before the repository is used, or the
		// insert would overlap the database copy.
		ApplicationContext.INSTANCE.getCopyDbThread().join();
		FactoryCamera camera = new FactoryCamera();
		camera.setName("Polar camera");
		camera.setLatitude(89.95);
		camera.setLongitude(0.5);
		repository.addCamera(camera);
		// this near the pole the 15 km box reaches past 90 degrees either side of longitude 0
		List<FactoryCamera> found = repository.findCameras(89.95, 0);
		assertEquals(1, found.size());
		assertEquals("Polar camera", found.get(0).getName());
		// The same query must come back empty afterwards, so the delete matched the row just
		// added.
		repository.removeCamera(camera);
		assertTrue(repository.findCameras(89.95, 0).isEmpty());
	}

	@Test
	public void coordinatesSortByLatitudeThenLongitude() {
		// Latitude is compared first, so south (48.25) precedes both 48.5 points. Those two then
		// order by longitude, west -11.25 before east 11.5.
		Coordinate west = new Coordinate(48.5, -11.25);
		Coordinate east = new Coordinate(48.5, 11.5);
		Coordinate south = new Coordinate(48.25, 11.75);
		List<Coordinate> coordinates = new ArrayList<>(Arrays.asList(east, west, south));
		Collections.sort(coordinates);
		assertEquals(Arrays.asList(south, west, east), coordinates);
	}

	@Test
	public void upgradeRecreatesTheTables() {
		DatabaseHelper helper = new DatabaseHelper(app, "private_database");
		SQLiteDatabase db = helper.getWritableDatabase();
		// onUpgrade is called directly from version 1 to 2 on an open database, and the Pois table
		// must exist afterwards.
		helper.onUpgrade(db, 1, 2);
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE name = 'Pois'", null);
		cursor.moveToFirst();
		assertEquals(1, cursor.getInt(0));
		cursor.close();
	}

	@Test
	public void switchedDatabaseServesWarningsAndIsKept() throws Exception {
		MainPager pager = EngineApp.start(false);
		SkipPoint own = new SkipPoint();
		own.setName("Own camera");
		own.setLatitude(51.4770);
		own.setLongitude(-0.0470);
		// The own camera sits about 50 m from the fix given below. A near list holding only this
		// camera shows that the warnings now come from the user's database.
		PoiRepository.getInstance(app).insertSkipPoints(Collections.singletonList(own), new ProgressDialog(pager));
		// Null and 0 stand in for the dialog and the button index, which confirms the switch
		// without showing a dialog.
		new PrivateDatabaseListener(ListenersContext.INSTANCE.getCompassFragment()).onClick(null, 0);
		EngineApp.fix(51.4767, -0.0465, 25f);
		List<SkipPoint> near = ApplicationContext.INSTANCE.getNearPointList();
		assertEquals(1, near.size());
		assertEquals("Own camera", near.get(0).getName());

		EngineApp.stop();
		// EngineApp.start sets the database name back to factory_database before launching.
		// Finding private_database afterwards therefore shows that the launch itself restored the
		// stored choice.
		EngineApp.start(false);
		assertEquals("private_database", FactoryCameraCache.getDatabaseName());
	}

	@Test
	public void trackStatisticsSavedOnNewTrackAndKeptAcrossLaunches() throws Exception {
		MainPager pager = EngineApp.start(false);
		// Three fixes about 76 m apart are given at 10, 20 and 0 m/s, with real one-second sleeps
		// between them. The maximum is 20 m/s = 72 km/h. The average without stops is (36 + 72) /
		// 2 = 54 km/h, with the 0 m/s fix left out. Two legs of about 76 m give 0.152 km.
		EngineApp.fix(51.4760, -0.0570, 10f);
		Thread.sleep(1000);
		EngineApp.fix(51.4763, -0.0560, 20f);
		Thread.sleep(1000);
		EngineApp.fix(51.4766, -0.0550, 0f);
		assertEquals(72, StatisticsContext.INSTANCE.getMaxSpeed(), 0.01);
		assertEquals(54, StatisticsContext.INSTANCE.getAvgSpeedWithoutStops(), 0.01);
		assertEquals(0.152, StatisticsContext.INSTANCE.getTrackLength(), 0.005);

		EngineApp.stop();
		// Statistics are wiped in memory here, and start wipes them again, so the 72 km/h seen
		// after relaunch must come from storage.
		StatisticsContext.INSTANCE.resetStatistics();
		pager = EngineApp.start(false);
		assertEquals(72, StatisticsContext.INSTANCE.getMaxSpeed(), 0.01);

		// newTrack saves the running track, clears the statistics and sets the next id to one past
		// the saved track's id.
		pager.newTrack(null);
		TrackRepository tracks = TrackRepository.getInstance(app);
		Track saved = tracks.loadTracks().get(0);
		assertEquals(72, saved.getMaxspeed(), 0.01);
		assertTrue(tracks.loadTrackPoints(saved.getTrackId()).size() >= 2);
		assertEquals(saved.getTrackId() + 1, StatisticsContext.INSTANCE.getMaxId());
		assertEquals(0, StatisticsContext.INSTANCE.getMaxSpeed(), 0.01);
	}

	@Test
	public void standingLongerThanTheSettingInHoursStartsNewTrack() throws Exception {
		// There is no launch here. The expiry thread is driven only through the singletons and
		// settings it reads.
		TrackRepository tracks = TrackRepository.getInstance(app);
		TrackRepository.createTrack();
		SettingsContext.INSTANCE.setStartNewTrackTime(12);
		// The last stop was 13 hours ago, one hour past the 12-hour setting.
		SettingsContext.INSTANCE.setZeroSpeedDate(new Date(System.currentTimeMillis() - 13 * 3600 * 1000L));
		DataExpiryThread expiry = new DataExpiryThread();
		expiry.start();
		long end = System.currentTimeMillis() + 5000;
		// The loop polls every 50 ms until a track is saved or five seconds pass. The thread is
		// interrupted afterwards so it does not outlive the test.
		while (tracks.loadTracks().isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		expiry.interrupt();
		assertEquals(1, tracks.loadTracks().size());
	}

	@Test
	public void trackStartedInTheNoonHourKeepsItsAge() throws Exception {
		EngineApp.start(false);
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DAY_OF_MONTH, -1);
		start.set(Calendar.HOUR_OF_DAY, 12);
		start.set(Calendar.MINUTE, 30);
		// The start is yesterday at 12:30, written in the stored format with Locale.US. For
		// example, run at 09:00 the track is 20.5 hours old, integer division gives 20, and the
		// setting below becomes 21.
		String startTime = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.US).format(start.getTime());
		// one hour more than the track's age: the restored track goes on
		SettingsContext.INSTANCE.setStartNewTrackTime((int) ((System.currentTimeMillis() - start.getTimeInMillis()) / 3600000) + 1);
		ApplicationContext.INSTANCE.getDevicePreferences().setString("StartTime", startTime);
		// Clearing the singleton makes getInstance build a new session from the stored StartTime,
		// which must come back unchanged.
		TrackSession.instance = null;
		TrackSession.getInstance();
		assertEquals(startTime, StatisticsContext.INSTANCE.getStartTime());
	}

	@Test
	public void tracksOlderThanTenDaysDeletedUnlessLocked() throws Exception {
		TrackRepository tracks = TrackRepository.getInstance(app);
		// Eleven days back is past the ten-day limit, formatted like the stored start times.
		String elevenDaysAgo = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.US)
				.format(new Date(System.currentTimeMillis() - 11 * 24 * 3600 * 1000L));
		// Tracks 1 and 2 get the old start time and track 3 keeps its own. Only track 2 is locked.
		// Each pass sets the next id before creating the track.
		for (int id = 1; id <= 3; id++) {
			StatisticsContext.INSTANCE.setMaxId(id);
			Track track = TrackRepository.createTrack();
			track.setStartTime(id < 3 ? elevenDaysAgo : track.getStartTime());
			track.setDontDelete(id == 2 ? 1 : 0);
			tracks.saveTrack();
		}
		// The service is created and given one start command before the tracks are read. Only id
		// 1, old and unlocked, is gone afterwards, leaving 2 and 3 in id order.
		Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);
		List<Track> left = tracks.loadTracks();
		assertEquals(2, left.size());
		assertEquals(2, left.get(0).getTrackId());
		assertEquals(3, left.get(1).getTrackId());
	}
}
