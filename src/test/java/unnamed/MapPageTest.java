package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.ui.newui.MainPager;
import com.valtetro.androidspeed.ui.newui.NewFragmentMapActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/** The map page of the started app, fed GPS fixes next to the route's speed camera. */
@RunWith(RobolectricTestRunner.class)
public class MapPageTest {

	@After
	public void tearDown() {
		EngineApp.stop();
	}

	/**
	 * Hands a fix to the LocationManager and runs the main looper for a second of clock time; the
	 * warning's blinking never lets the looper idle, so tasks are run in bounded steps.
	 */
	static void fix(double latitude, double longitude, float speedMs) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setSpeed(speedMs);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService("location")).simulateLocation(location);
		run();
	}

	static void run() {
		for (int t = 0; t < 50; t++) {
			for (int i = 0; i < 500 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
		}
	}

	static void tap(View view, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
	}

	private static String text(NewFragmentMapActivity map, int id) {
		return ((TextView) map.findViewById(id)).getText().toString();
	}

	/** The markers shown on the map. */
	private static long markers(NewFragmentMapActivity map) {
		return ((GoogleMap) ReflectionHelpers.getField(map, "googleMap")).getMarkers().stream().filter(Marker::isVisible).count();
	}

	@Test
	public void camerasSpeedWarningClustersAndFullMap() throws Exception {
		MainPager pager = EngineApp.start(false);
		SettingsContext.INSTANCE.setSoundSettings(0);
		// 60 m from "Speed camera 1" (50 km/h) at 90 km/h; "Unknown 1" is 1 km west
		fix(51.4760, -0.0570, 25f);
		fix(51.4767, -0.0465, 25f);
		NewFragmentMapActivity map = ListenersContext.INSTANCE.getNewMapActivity();

		assertEquals("90", text(map, R.id.driveSpeedTxt));
		assertEquals("50", text(map, R.id.mapSpeedLimit));
		assertEquals("56.17 m", text(map, R.id.mapDistanceCenterTxt));
		assertEquals(View.VISIBLE, map.findViewById(R.id.warningMapLay).getVisibility());
		// auto-position follows at zoom 15: both cameras and the position
		assertEquals(15F, NewFragmentMapActivity.getMapHelper(map).getCameraPosition().zoom, 0F);
		assertEquals(3L, markers(map));

		// zooming out stops at 10, where the two cameras share one cluster marker
		NewFragmentMapActivity.getMapHelper(map).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(51.4767, -0.0465), 5));
		run();
		assertEquals(10F, NewFragmentMapActivity.getMapHelper(map).getCameraPosition().zoom, 0F);
		assertEquals(2L, markers(map));
		// a camera removed from the cluster leaves the other on its own
		ApplicationContext.INSTANCE.getCameraMarkers().get(0).remove();
		run();
		double other = ApplicationContext.INSTANCE.getCameraMarkers().get(1).getLongitude();
		assertEquals(2L, markers(map));
		assertEquals(1, ((GoogleMap) ReflectionHelpers.getField(map, "googleMap")).getMarkers().stream()
				.filter(m -> m.isVisible() && m.getPosition().longitude == other).count());

		map.showPoi(map.findViewById(R.id.showPoiCheckBox));
		assertEquals(1L, markers(map));

		map.fullMap(null);
		run();
		assertEquals(View.INVISIBLE, map.findViewById(R.id.mapTopLay).getVisibility());
		assertEquals(View.INVISIBLE, pager.findViewById(R.id.topLay).getVisibility());
		tap(map.findViewById(R.id.smallMap), 1, 1);
		run();
		assertEquals(View.VISIBLE, map.findViewById(R.id.mapTopLay).getVisibility());
		assertEquals(View.VISIBLE, pager.findViewById(R.id.topLay).getVisibility());

		// a closed page is called and held no more
		EngineApp.stop();
		assertFalse(ProximityNotifier.getInstance().listeners.contains(map));
		assertNull(ListenersContext.INSTANCE.getNewMapActivity());
	}

	@Test
	public void withoutAMapThePageOnlyShowsItsDialog() throws Exception {
		SupportMapFragment.mapAvailable = false;
		try {
			EngineApp.start(false);
			assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
					.startsWith("Google Map is not available"));
			EngineApp.stop();
		} finally {
			SupportMapFragment.mapAvailable = true;
		}
	}
}
