package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.valtetro.androidspeed.bean.SkipPoint;
import com.valtetro.androidspeed.contexts.ActivitiesContext;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.contexts.StatisticsContext;
import com.valtetro.androidspeed.ui.newui.MainPager;
import com.valtetro.androidspeed.ui.newui.NewCameraFiltersActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Test helper: starts the app from its launcher as a user would (LoadActivity, then MainPager),
 * after dropping the singletons an earlier test in the same sandbox left behind.
 */
final class EngineApp {

	private static final String[] SINGLETONS = { "BackupManager", "CameraTracker", "DataInitializer",
			"FactoryCameraCache", "FactoryDatabaseHelper", "LocationTracker", "PoiRepository", "PreferenceStore",
			"ProximityNotifier", "SkipPointRepository", "TrackRepository", "TrackSession" };

	static ActivityController<MainPager> pager;

	private EngineApp() {
	}

	/** Starts the app; simulator mode replays the route instead of listening to the GPS. */
	static MainPager start(boolean simulator) throws Exception {
		for (String name : SINGLETONS) {
			Class<?> type = Class.forName("unnamed." + name);
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		FactoryCameraCache.setDatabaseName("factory_database");
		// the settings a first run stores are the ones in memory: back to the app's defaults
		ApplicationContext.INSTANCE.setUnitSystem("Metric");
		ApplicationContext.INSTANCE.setArea(1);
		SettingsContext.INSTANCE.setMetricTable(true);
		SettingsContext.INSTANCE.setSoundSettings(1);
		SettingsContext.INSTANCE.setProximitySound(true);
		SettingsContext.INSTANCE.setWarningAreaRange(500);
		SettingsContext.INSTANCE.setWarningAreaImperialRange(250);
		SettingsContext.INSTANCE.setDefaultSpeed(50);
		SettingsContext.INSTANCE.setDeleteCameraRange(5);
		SettingsContext.INSTANCE.setCameraConfirmationDelete(true);
		SettingsContext.INSTANCE.setStartNewTrackTime(12);
		NewCameraFiltersActivity.setFilters(new HashMap<Integer, String>());
		ApplicationContext.INSTANCE.setNearPointList(new ArrayList<SkipPoint>());
		ApplicationContext.INSTANCE.setCamera(false);
		StatisticsContext.INSTANCE.resetStatistics();
		StatisticsContext.INSTANCE.setMaxId(0);
		ListenersContext.INSTANCE.setCurrentLatitude(0);
		ListenersContext.INSTANCE.setCurrentLongitude(0);
		// the warning blink restarts itself on each frame: frames wait for the clock
		ShadowChoreographer.setPaused(true);
		ApplicationContext.INSTANCE.setSimulatorNew(null);
		ApplicationContext.INSTANCE.setCopyDbThread(null);
		ApplicationContext.INSTANCE.setSimulatorMode(simulator);
		// sounds last a minute, so a looping warning does not restart while the test idles
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// an extra keeps the simulator flag that a launch without extras would reset
		launch.putExtra("QaRestart", true);
		ActivityController<? extends Activity> load = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		long end = System.currentTimeMillis() + 60000;
		Intent next = null;
		while (next == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
			next = shadowOf(app).getNextStartedActivity();
		}
		load.pause().stop().destroy();
		pager = Robolectric.buildActivity(MainPager.class, next).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return pager.get();
	}

	/** Hands a fix to the LocationManager five seconds after the last one, as the GPS would. */
	static void fix(double latitude, double longitude, float speedMs) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setSpeed(speedMs);
		location.setBearing(90);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
		shadowOf(manager).simulateLocation(location);
		idle();
	}

	/** Runs what is due, past the next frame (a frame lifts the barrier a layout pass sets). */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static void stop() {
		// the warning blink of a closed page would run on without its activity
		for (ClusterController listener : ProximityNotifier.getInstance().listeners) {
			listener.onWarningCleared();
		}
		if (ApplicationContext.INSTANCE.getSimulatorNew() != null) {
			ApplicationContext.INSTANCE.getSimulatorNew().interrupt();
		}
		if (pager != null) {
			pager.pause().stop().destroy();
			pager = null;
		}
		ActivitiesContext.INSTANCE.setMainPager(null);
		ShadowChoreographer.setPaused(false);
	}
}
