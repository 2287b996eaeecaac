/*
 * Tests the restore screen against a local BackendServer. setUp fetches a PIN through the app's
 * own request, writes two backup XML files in that PIN's folder and empties the skip-point table,
 * so each test starts with two backups on the server and no points except any it inserts itself.
 * openList opens NewRestoreActivity and waits until the table has two rows, and restore taps a row
 * and confirms the dialog. The tests change the server files after the list has loaded, which
 * covers a successful restore, a point with an empty number and a backup that has disappeared.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.valtetro.androidspeed.bean.SkipPoint;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.restapi.PhoneDataController;
import com.valtetro.androidspeed.ui.newui.NewRestoreActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: the PIN's backups listed newest first; a tap restores one after a confirmation. */
@RunWith(RobolectricTestRunner.class)
public class ServerRestoreTest {

	/**
	 * Each test gets a new data folder, so BackendServer finds no pins.properties or backups left
	 * by an earlier test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ServerStandIn backend;

	@Before
	public void setUp() throws Exception {
		backend = new ServerStandIn(folder.getRoot());
		// ServerStandIn has set the PIN to "0", so updatePin sends a real request and the server's
		// accountOf creates the account. The backups below then sit under the same PIN that the
		// screen asks about.
		String pin = backend.pin();
		// The file names become the backup ids. The server lists backups by file name, 1 before 2,
		// yet the first row has to show 2, so the order on screen comes from the screen and not
		// from the server.
		backend.write("backups/" + pin + "/1.xml", "<backup devicetimestamp=\"2014-03-11 10:29:00\" type=\"manual\">"
				+ "<poiadded name=\"Old\" lat=\"1.0\" lon=\"2.0\" speed=\"30.0\" angle=\"0.0\" type=\"unknown\"/></backup>");
		backend.write("backups/" + pin + "/2.xml", "<backup devicetimestamp=\"2015-06-01 08:00:00\" type=\"automatic\">"
				+ "<poiadded name=\"Bridge\" lat=\"47.5\" lon=\"19.04\" speed=\"50.0\" angle=\"0.0\" type=\"redlight\"/>"
				+ "<poideleted name=\"Gone\" lat=\"47.6\" lon=\"19.1\" speed=\"70.0\" angle=\"270.0\" type=\"section\"/></backup>");
		// Clearing the table means the counts below see only what a restore adds.
		SkipPointRepository.getInstance(backend.app).deleteAllSkipPoints();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private TableLayout openList() throws Exception {
		NewRestoreActivity screen = Robolectric.buildActivity(NewRestoreActivity.class).setup().get();
		TableLayout table = (TableLayout) screen.findViewById(R.id.backuptablelayout);
		// Rows appear only after the backup list reply has been handled, so the helper idles the
		// main looper until both rows exist. Any other number of rows times out after 20 s.
		ServerStandIn.await(() -> table.getChildCount() == 2);
		return table;
	}

	private static void restore(TableRow row) {
		row.performClick();
		// The row click opens a confirmation, which is the latest dialog shown.
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void tappedBackupIsRestoredAfterConfirmation() throws Exception {
		TableLayout table = openList();

		TableRow newest = (TableRow) table.getChildAt(0);
		ImageView icon = (ImageView) newest.getChildAt(0);
		// The icon's content description holds the backup id, and its drawable follows the
		// backup's type attribute, "automatic" here.
		assertEquals("2", icon.getContentDescription());
		assertEquals(R.drawable.new_isch_icon_bkp_automatic, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// The timestamp "2015-06-01 08:00:00" is shown reformatted without its seconds.
		assertEquals("2015-Jun-01 at 08:00", ((TextView) newest.getChildAt(1)).getText().toString());
		assertEquals("1", ((TableRow) table.getChildAt(1)).getChildAt(0).getContentDescription());

		restore(newest);
		// The restore talks to the server, so the test polls for the result dialog. Success has
		// this message and the green sign as its icon.
		assertEquals(R.drawable.success_green_sign,
				shadowOf(ServerStandIn.awaitDialog("Database restored successfully")).getIconId());

		List<SkipPoint> points = SkipPointRepository.getInstance(backend.app).getAllSkipPoints();
		// Both poiadded and poideleted entries become points. Bridge gets removed 0 and type id 2
		// from "redlight", and Gone gets removed 1 and type id 4 from "section".
		assertEquals(2, points.size());
		for (SkipPoint point : points) {
			if ("Bridge".equals(point.getName())) {
				assertEquals(0, point.getRemoved());
				assertEquals(2, point.getTypeId());
				assertEquals(47.5, point.getLatitude(), 0);
			} else {
				assertEquals("Gone", point.getName());
				assertEquals(1, point.getRemoved());
				assertEquals(4, point.getTypeId());
			}
		}
	}

	@Test
	public void aPointWithAnEmptyNumberIsReportedAndTheOthersRestored() throws Exception {
		TableLayout table = openList();
		// The file is rewritten after the list is shown, so only the download sees the new
		// content, in which Blank has an empty speed.
		backend.write("backups/" + PhoneDataController.INSTANCE.getPin() + "/2.xml", "<backup devicetimestamp=\"2015-06-01 08:00:00\" type=\"automatic\">"
				+ "<poiadded name=\"Bridge\" lat=\"47.5\" lon=\"19.04\" speed=\"50.0\" angle=\"0.0\" type=\"redlight\"/>"
				+ "<poiadded name=\"Blank\" lat=\"47.6\" lon=\"19.1\" speed=\"\" angle=\"0.0\" type=\"mobile\"/></backup>");

		restore((TableRow) table.getChildAt(0));

		ServerStandIn.awaitDialog("Database restored unsuccessfully");
		List<SkipPoint> points = SkipPointRepository.getInstance(backend.app).getAllSkipPoints();
		// One bad point gives the failure message, but Bridge before it is still stored, so the
		// points that parse are kept.
		assertEquals(1, points.size());
		assertEquals("Bridge", points.get(0).getName());
	}

	@Test
	public void aBackupTheServerNoLongerHasIsReportedAndKeepsThePoints() throws Exception {
		SkipPoint own = new SkipPoint();
		own.setName("Own");
		SkipPointRepository.getInstance(backend.app).insertSkipPoint(own);
		TableLayout table = openList();
		// With the file gone, downloadbackup answers code 1, "No such backup".
		new java.io.File(folder.getRoot(), "backups/" + PhoneDataController.INSTANCE.getPin() + "/2.xml").delete();

		restore((TableRow) table.getChildAt(0));

		// The failure dialog has no icon (id 0), and the point inserted before the restore is
		// still there, so a failed download leaves the existing points alone.
		assertEquals(0, shadowOf(ServerStandIn.awaitDialog("Database restored unsuccessfully")).getIconId());
		assertEquals("Own", SkipPointRepository.getInstance(backend.app).getAllSkipPoints().get(0).getName());
	}
}
