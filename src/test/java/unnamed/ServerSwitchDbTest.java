/*
 * Tests the database switch on NewManageDbActivity. selectDb opens a confirmation, pressOk
 * confirms it, and the result depends on the "PrivateDbImported" preference. With that preference
 * set, each confirmed switch toggles between "private_database" and "factory_database", updating
 * FactoryCameraCache, the "UsedDb" preference and the icon. Without it, the factory database stays
 * in use and NewImportPoiActivity is started instead.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.ui.newui.NewDbFilterActivity;
import com.valtetro.androidspeed.ui.newui.NewImportPoiActivity;
import com.valtetro.androidspeed.ui.newui.NewManageDbActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job 6: switching the database on the Manage DB screen, and the own cameras list it opens. */
@RunWith(RobolectricTestRunner.class)
public class ServerSwitchDbTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ServerStandIn backend;
	private NewManageDbActivity screen;

	@Before
	public void setUp() throws Exception {
		backend = new ServerStandIn(folder.getRoot());
		// The activity is built after ServerStandIn has reset the singletons and chosen
		// "factory_database", so the first switch starts from the factory database.
		screen = Robolectric.buildActivity(NewManageDbActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private static void pressOk() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the button click posted, before the assertions read
		// any state.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void importedDatabaseIsSwitchedToAndBack() throws Exception {
		backend.prefs().setString("PrivateDbImported", "true");
		ImageView icon = (ImageView) screen.findViewById(R.id.selectdbimg);

		screen.selectDb(null);
		pressOk();
		assertEquals("private_database", FactoryCameraCache.getDatabaseName());
		assertEquals("private_database", backend.prefs().getString("UsedDb"));
		assertEquals(R.drawable.new_isch_submenu_select_db_c_01, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// A second confirmed switch, starting from the private database, sets the preference back
		// to "factory_database".
		screen.selectDb(null);
		pressOk();
		assertEquals("factory_database", backend.prefs().getString("UsedDb"));

		// Robolectric records the started intent instead of launching the activity, and
		// getNextStartedActivity reads that intent back.
		screen.dbFilter(null);
		assertEquals(NewDbFilterActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutImportTheImportScreenIsOffered() throws Exception {
		backend.prefs().remove("PrivateDbImported");

		screen.selectDb(null);
		pressOk();

		// The database name is unchanged, so confirming without an import only sends the user to
		// the import screen.
		assertEquals("factory_database", FactoryCameraCache.getDatabaseName());
		assertEquals(NewImportPoiActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
