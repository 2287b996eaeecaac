/*
 * Drives the QA screen's route simulation from end to end against a local RouteServer. tapRoute
 * starts the server and the app, gives the app one GPS fix, points the "routeserver" property at
 * the server, then taps two points on the QA map. The success test polls the looper until the QA
 * activity starts LoadActivity with the restart flag. It then reads the exported route file and
 * restarts the app in simulator mode to see the position reach the route's first point. The
 * failure test uses a path the server answers with 404 and feeds unparsable data to
 * RouteParserTask, checking that nothing restarts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.maps.SupportMapFragment;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.google_direction.RouteParserTask;
import com.valtetro.androidspeed.ui.QaActivity;
import com.valtetro.androidspeed.ui.newui.LoadActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import routes.RouteServer;

/** Route simulation: two taps on the QA map, the route downloaded, the app restarted along it. */
@RunWith(RobolectricTestRunner.class)
public class MapRouteTest {
	/**
	 * Set by tapRoute, which each test calls before anything else; tearDown stops it.
	 */
	private RouteServer server;

	@After
	public void tearDown() {
		EngineApp.stop();
		server.stop();
	}

	/** Starts the app, points it at the route service's path and taps a start and an end on the QA map. */
	private QaActivity tapRoute(String path) throws Exception {
		// Port 0 lets the system pick a free port, which is read back with getPort when the
		// property is built.
		server = new RouteServer(0, "/directions/json");
		server.start();
		EngineApp.start(false);
		// Gives the app a current position before the QA screen opens.
		MapPageTest.fix(51.4760, -0.0570, 10f);
		// Set after the start, since the start reads the settings again (ServerMotdTest resets
		// "server" for the same reason).
		ApplicationContext.INSTANCE.getProp().setProperty("routeserver", "http://localhost:" + server.getPort() + path);

		QaActivity qa = Robolectric.buildActivity(QaActivity.class).setup().get();
		// Lets the QA map load before touch events are dispatched to its view.
		MapPageTest.run();
		View map = qa.getSupportFragmentManager().findFragmentById(R.id.qaMapFragment).getView();
		// The taps are in the map view's own coordinates, near its top left and then further down
		// and right. The success test expects them as two markers.
		MapPageTest.tap(map, 10, 10);
		MapPageTest.tap(map, 200, 200);
		return qa;
	}

	@Test
	public void tappedRouteIsDownloadedAndSimulated() throws Exception {
		QaActivity qa = tapRoute("/directions/json");
		assertEquals(2, ((SupportMapFragment) qa.getSupportFragmentManager().findFragmentById(R.id.qaMapFragment)).getMap().getMarkers().size());
		Intent restart = null;
		// The download and parsing do not finish within one looper run. The loop sleeps real time
		// and runs the looper up to 100 times, about ten seconds, until the QA activity has
		// started another activity.
		for (int i = 0; i < 100 && restart == null; i++) {
			Thread.sleep(100);
			MapPageTest.run();
			restart = shadowOf(qa).getNextStartedActivity();
		}
		assertEquals(LoadActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(restart.getBooleanExtra("QaRestart", false));
		assertTrue(qa.isFinishing());
		// Accepting the route stores SimMode as true in the device preferences.
		assertTrue(ApplicationContext.INSTANCE.getDevicePreferences().getBoolean("SimMode"));

		// one line a point, from the start to the end tapped
		List<String> route = Files.readAllLines(Paths.get(TrackExporter.generatedPath));
		// Each line is split on spaces: index 0 is compared as a latitude and index 1 as a
		// longitude, within 1E-5 degrees.
		String[] first = route.get(0).split(" ");
		String[] last = route.get(route.size() - 1).split(" ");
		assertEquals(ListenersContext.INSTANCE.getStartSimulatorPosition().latitude, Double.parseDouble(first[0]), 1E-5);
		assertEquals(ListenersContext.INSTANCE.getEndSimulatorPosition().longitude, Double.parseDouble(last[1]), 1E-5);
		// More than two lines means the route's own points were written, not just the two tapped
		// ends.
		assertTrue(route.size() > 2);

		// restarted in simulator mode, the position follows the route
		EngineApp.stop();
		// true starts in simulator mode; the loop waits up to 30 rounds of 100 ms for the current
		// latitude to equal the first point exactly.
		EngineApp.start(true);
		for (int i = 0; i < 30 && ListenersContext.INSTANCE.getCurrentLatitude() != Double.parseDouble(first[0]); i++) {
			Thread.sleep(100);
			MapPageTest.run();
		}
		assertEquals(Double.parseDouble(first[0]), ListenersContext.INSTANCE.getCurrentLatitude(), 0.0);
		assertEquals(Double.parseDouble(first[1]), ListenersContext.INSTANCE.getCurrentLongitude(), 0.0);
	}

	@Test
	public void aRouteThatCannotBeHadLeavesTheAppAsItIs() throws Exception {
		// the service answers 404 here
		QaActivity qa = tapRoute("/none");
		// The progress dialog stays the latest dialog, so its message shows the download was
		// attempted even though the path gives 404.
		awaitDialogClosed();
		assertEquals("Data downloading in progress", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());

		// downloaded data that is no route
		new RouteParserTask(qa).execute(new String[] { "<html></html>" });
		awaitDialogClosed();
		// No activity was started, the QA screen stays open and simulator mode stays off.
		assertNull(shadowOf(qa).getNextStartedActivity());
		assertFalse(qa.isFinishing());
		assertFalse(ApplicationContext.INSTANCE.getSimulatorMode());
	}

	/**
	 * Polls up to 100 times, sleeping 100 ms each time, while the latest dialog is showing. It
	 * then runs the looper once more so work posted as the dialog closes is done. A dialog must
	 * already have been shown, since the loop reads getLatestDialog directly.
	 */
	private static void awaitDialogClosed() throws InterruptedException {
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(100);
			MapPageTest.run();
		}
		MapPageTest.run();
	}
}
