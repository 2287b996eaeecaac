/*
 * Imports the per-PIN CSV camera map from the ServerStandIn backend through NewImportPoiActivity.
 * It checks the private camera store, the import preferences and the screen. setUp removes
 * LastImportDate and PrivateDbImported so each test starts as if nothing had been imported. The
 * import runs on the thread held by ActivitiesContext. Tests wait for its result dialog or its
 * end, then idle the main looper so UI work posted by that thread is applied. privateCameras
 * queries PoiStore at a point among the CSV's rows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.valtetro.androidspeed.bean.FactoryCamera;
import com.valtetro.androidspeed.contexts.ActivitiesContext;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.ui.newui.NewImportPoiActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 5: the private camera map that the server holds for the PIN, imported into the private database. */
@RunWith(RobolectricTestRunner.class)
public class ServerImportTest {

	/**
	 * Three rows with types in mixed case. The first name is quoted because it holds a comma, and
	 * the third name is empty, yet all three are expected to import.
	 */
	private static final String CSV = "Type,Longitude,Latitude,Name,Speed\n"
			+ "REDLIGHT,19.0402,47.4979,\"Main St, corner\",50\n"
			+ "speedcam,19.0500,47.5000,Highway,130\n"
			+ "MOBILE,19.0600,47.5100,,40\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ServerStandIn backend;
	private String pin;

	@Before
	public void setUp() throws Exception {
		backend = new ServerStandIn(folder.getRoot());
		pin = backend.pin();
		backend.prefs().remove("LastImportDate");
		backend.prefs().remove("PrivateDbImported");
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * Queries at 47.5, 19.05, close to all three rows' coordinates, so each imported camera is
	 * expected back.
	 */
	private static List<FactoryCamera> privateCameras(ServerStandIn backend) {
		return new PoiStore(backend.app).findCameras(47.5, 19.05);
	}

	@Test
	public void serversMapIsImportedWithItsDate() throws Exception {
		backend.write("maps/" + pin + ".csv", CSV);
		NewImportPoiActivity screen = Robolectric.buildActivity(NewImportPoiActivity.class).setup().get();
		// The screen shows the same PIN the backend handed out.
		assertEquals(pin, ((TextView) screen.findViewById(R.id.pinvalue)).getText().toString());

		screen.importPOI(null);
		// Waits for the result dialog reporting 3 of 3 rows and presses its positive button.
		ServerStandIn.awaitDialog("A number of 3/3 POIs were imported successfully!").getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		// Runs the tasks posted to the main looper so the date view is updated before it is read.
		ShadowLooper.idleMainLooper();

		assertEquals("true", backend.prefs().getString("PrivateDbImported"));
		TextView date = (TextView) screen.findViewById(R.id.datevalue);
		assertEquals(View.VISIBLE, date.getVisibility());
		// The shown date is the one stored in LastImportDate.
		assertEquals(backend.prefs().getString("LastImportDate"), date.getText().toString());
		List<FactoryCamera> cameras = privateCameras(backend);
		assertEquals(3, cameras.size());
		// The quoted name keeps its comma and its speed of 50.
		assertTrue(cameras.stream().anyMatch(c -> "Main St, corner".equals(c.getName()) && c.getSpeed() == 50));
	}

	@Test
	public void aMalformedRowDropsOnlyItself() throws Exception {
		// Inserts a row right after the header with only a type and a longitude; the three full
		// rows must still import.
		backend.write("maps/" + pin + ".csv", CSV.replace("Speed\n", "Speed\nREDLIGHT,19.0300\n"));
		NewImportPoiActivity screen = Robolectric.buildActivity(NewImportPoiActivity.class).setup().get();
		screen.importPOI(null);
		// Waits for the import thread to terminate instead of for a dialog text.
		ServerStandIn.await(() -> ActivitiesContext.INSTANCE.getImportPoiThread().getState() == Thread.State.TERMINATED);
		// the result dialog resets the count of imported rows
		ShadowLooper.idleMainLooper();

		assertEquals(3, privateCameras(backend).size());
	}

	@Test
	public void cancelStopsTheImport() throws Exception {
		backend.write("maps/" + pin + ".csv", CSV);
		NewImportPoiActivity screen = Robolectric.buildActivity(NewImportPoiActivity.class).setup().get();
		screen.importPOI(null);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.cancelImportBtn).getVisibility());

		screen.cancelImportPOI(null);
		// Real time lets the import thread see the cancel before the looper applies the UI changes
		// it posted.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();

		// After the cancel, the thread held by ActivitiesContext is one that was never started.
		assertEquals(Thread.State.NEW, ActivitiesContext.INSTANCE.getImportPoiThread().getState());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.cancelImportBtn).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.importbtn).getVisibility());
		assertNull(backend.prefs().getString("PrivateDbImported"));
	}

	@Test
	public void aRemovedMapLeavesTheImportedCameras() throws Exception {
		backend.write("maps/" + pin + ".csv", CSV);
		NewImportPoiActivity screen = Robolectric.buildActivity(NewImportPoiActivity.class).setup().get();
		screen.importPOI(null);
		ServerStandIn.awaitDialog("A number of 3/3 POIs were imported successfully!");

		// Removing the CSV makes the second import find no map; the cameras from the first import
		// must stay.
		new java.io.File(folder.getRoot(), "maps/" + pin + ".csv").delete();
		screen.importPOI(null);
		ServerStandIn.awaitDialog("No camera database to download");

		assertEquals(3, privateCameras(backend).size());
	}
}
