/*
 * Drives the running app with location fixes, GNSS status and the route simulator. It then reads
 * the shared contexts and views to check position, speed, bearing, satellite icons and the cameras
 * loaded near the position. The simulator test passes true to EngineApp.start so the replay runs
 * on its own thread, which EngineApp.stop interrupts in tearDown.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.GnssStatus;
import android.location.LocationManager;
import android.widget.ImageView;

import com.valtetro.androidspeed.bean.FactoryCamera;
import com.valtetro.androidspeed.bean.SkipPoint;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.ui.newui.MainPager;
import com.valtetro.androidspeed.ui.newui.NewCameraFiltersActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Live GPS tracking, the GPS simulator and the cameras loaded around the position.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTrackingTest {

	@After
	public void tearDown() {
		EngineApp.stop();
	}

	@Test
	public void gpsFixSetsPositionSpeedBearingAndSatellites() throws Exception {
		MainPager pager = EngineApp.start(false);
		EngineApp.fix(51.4760, -0.0570, 1f);
		// 76 m in a second of real time is a plausible move, so the fix is approved with its bearing
		Thread.sleep(1000);
		EngineApp.fix(51.4763, -0.0560, 10f);

		assertEquals(51.4763, ListenersContext.INSTANCE.getCurrentLatitude(), 1e-9);
		// 10 m/s times 3.6 gives 36 km/h. The bearing of 90 comes from EngineApp.fix, which sets
		// it on every location.
		assertEquals(36, ApplicationContext.INSTANCE.getDriveSpeed());
		assertEquals(90, ListenersContext.INSTANCE.getBearing(), 1e-9);

		GnssStatus.Builder status = new GnssStatus.Builder();
		for (int svid = 1; svid <= 4; svid++) {
			// All four satellites have ephemeris and almanac, but svid 4 is not marked as used in
			// the fix. Its icon must therefore show the no drawable while the third shows yes.
			status.addSatellite(GnssStatus.CONSTELLATION_GPS, svid, 30, 45, 90, true, true, svid != 4, false, 0, false, 0);
		}
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
		shadowOf(manager).simulateGnssStatus(status.build());
		EngineApp.idle();
		assertEquals(R.drawable.isch_1s_icon_satellite_yes_01, iconOf(pager, R.id.satellitIconAvailable3));
		assertEquals(R.drawable.isch_1s_icon_satellite_no_01, iconOf(pager, R.id.satellitIconAvailable4));
	}

	private static int iconOf(MainPager pager, int id) {
		// Reads the resource id the view's drawable was created from, so icons are compared by
		// resource.
		return shadowOf(((ImageView) pager.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void simulatorReplaysRouteEveryFiveSeconds() throws Exception {
		EngineApp.start(true);
		// Simulator mode starts a thread held in ApplicationContext, and that thread must be
		// running right after launch.
		assertTrue(ApplicationContext.INSTANCE.getSimulatorNew().isAlive());
		waitForLatitude(51.4745);
		assertEquals(-0.07, ListenersContext.INSTANCE.getCurrentLongitude(), 1e-9);
		// The first simulated point also fills the near list, with Unknown 1 first.
		assertEquals("Unknown 1", ApplicationContext.INSTANCE.getNearPointList().get(0).getName());
		waitForLatitude(51.4748);
		assertTrue(ListenersContext.INSTANCE.getApprovedPoint());
	}

	private static void waitForLatitude(double latitude) throws InterruptedException {
		// Eight seconds covers more than one five-second replay step. nanoTime keeps the deadline
		// independent of the wall clock.
		long end = System.nanoTime() + 8000000000L;
		// Exact equality is intended: the loop waits for that route value, and the assertion after
		// a timeout reports a miss.
		while (ListenersContext.INSTANCE.getCurrentLatitude() != latitude && System.nanoTime() < end) {
			Thread.sleep(50);
		}
		// Pending main-looper work runs so the views and lists catch up with the position the
		// thread set.
		EngineApp.idle();
		assertEquals(latitude, ListenersContext.INSTANCE.getCurrentLatitude(), 1e-9);
	}

	@Test
	public void camerasAroundGreenwichLoadWithoutFilteredOrRemovedOnes() throws Exception {
		EngineApp.start(false);
		// A fix on the prime meridian. The five names are the cameras loaded around it before any
		// filter or removal.
		EngineApp.fix(51.4780, 0.0, 10f);
		assertEquals(names("Mobile 1", "Red light 1", "Section 1", "Speed camera 2", "Unknown 2"), nearby());

		Map<Integer, String> filters = new HashMap<Integer, String>();
		// With type 3 mapped in the filters, Mobile 1 no longer appears after the reload.
		filters.put(3, "Mobile");
		NewCameraFiltersActivity.setFilters(filters);
		SkipPoint hidden = new SkipPoint();
		hidden.setName("Section 1");
		hidden.setLatitude(51.4781);
		hidden.setLongitude(0.0002);
		// A user point with this name, close to the camera and with the removed flag set, is what
		// takes Section 1 out after the reload.
		hidden.setRemoved(1);
		SkipPointRepository.getInstance(RuntimeEnvironment.getApplication()).insertSkipPoint(hidden);
		// The reload applies both the new filters and the stored removal.
		CameraTracker.getInstance().reloadCameras(51.4780, 0.0);
		assertEquals(names("Red light 1", "Speed camera 2", "Unknown 2"), nearby());
		// The full camera list still holds entries. The changes checked above concern the nearby
		// subset.
		assertFalse(CameraTracker.getInstance().cameras.isEmpty());
	}

	private static List<String> names(String... names) {
		List<String> list = new ArrayList<String>();
		for (String name : names) {
			list.add(name);
		}
		return list;
	}

	private static List<String> nearby() {
		List<String> list = new ArrayList<String>();
		for (FactoryCamera camera : CameraTracker.getInstance().nearbyCameras) {
			list.add(camera.getName());
		}
		// Sorting makes the comparison ignore the order the tracker keeps.
		java.util.Collections.sort(list);
		return list;
	}
}
