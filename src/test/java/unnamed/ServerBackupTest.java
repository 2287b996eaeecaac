/*
 * Checks manual and automatic backup of skip points to the ServerStandIn backend, which keeps
 * uploads as files under its temporary folder. setUp leaves exactly two points in the store, one
 * live and one marked removed, so each backup must carry an added and a deleted entry. The manual
 * path goes through NewManageDbActivity.sendBackupDb and waits for its result dialog. The
 * automatic path calls BackupManager directly in the order given for StartupThread: shouldBackup,
 * runAutomaticBackup, recordBackupDate, then clearing the modification flag.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valtetro.androidspeed.bean.SkipPoint;
import com.valtetro.androidspeed.restapi.PhoneDataController;
import com.valtetro.androidspeed.ui.newui.NewManageDbActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 2 and 3: the own points backed up to the server by hand and automatically. */
@RunWith(RobolectricTestRunner.class)
public class ServerBackupTest {

	/**
	 * JUnit creates a fresh folder before each test and deletes it afterwards; the backend's files
	 * live there.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ServerStandIn backend;

	@Before
	public void setUp() throws Exception {
		backend = new ServerStandIn(folder.getRoot());
		SkipPointRepository points = SkipPointRepository.getInstance(backend.app);
		// Cleared first so that only the two points below are backed up.
		points.deleteAllSkipPoints();
		// Types 2 and 3 are expected in the XML as redlight and mobile; removed 1 makes the second
		// point a deleted entry.
		points.insertSkipPoint(point("Kept", 2, 0));
		points.insertSkipPoint(point("Dropped", 3, 1));
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * Both points share one position and a speed of 50, so only the name, type and removed flag
	 * tell them apart.
	 */
	private static SkipPoint point(String name, int type, int removed) {
		SkipPoint point = new SkipPoint();
		point.setName(name);
		point.setLatitude(47.5);
		point.setLongitude(19.04);
		point.setSpeed(50);
		point.setTypeId(type);
		point.setRemoved(removed);
		return point;
	}

	@Test
	public void backupButtonUploadsTheOwnPoints() throws Exception {
		NewManageDbActivity screen = Robolectric.buildActivity(NewManageDbActivity.class).setup().get();
		screen.sendBackupDb(null);
		ServerStandIn.awaitDialog("Personal filter backed up successfully");

		String pin = PhoneDataController.INSTANCE.getPin();
		// This PIN's first backup is stored as 1.xml under its own folder.
		String xml = backend.read("backups/" + pin + "/1.xml");
		// The XML is passed as the assertion message, so a failure prints the whole file.
		assertTrue(xml, xml.startsWith("<backup") && xml.contains("type=\"manual\""));
		assertTrue(xml, xml.contains("<poiadded name=\"Kept\"") && xml.contains("type=\"redlight\""));
		assertTrue(xml, xml.contains("<poideleted name=\"Dropped\"") && xml.contains("type=\"mobile\""));
	}

	@Test
	public void anUnreachableServerIsReported() throws Exception {
		// Stopped before the screen is built, so the upload cannot connect and the error dialog
		// must appear.
		backend.stop();
		NewManageDbActivity screen = Robolectric.buildActivity(NewManageDbActivity.class).setup().get();
		screen.sendBackupDb(null);
		ServerStandIn.awaitDialog("Error while backing up database");
	}

	@Test
	public void aFailedAutomaticBackupIsNoBackup() throws Exception {
		BackupManager manager = BackupManager.getInstance(backend.app);
		// With no last backup date and the modification flag set, a backup is due.
		backend.prefs().remove("LAST_BACKUP_DATE");
		manager.setHaveModification(true);
		assertTrue(manager.shouldBackup());
		backend.stop();

		// StartupThread and BackupThread record the date and clear the flag only after a backup
		assertFalse(manager.runAutomaticBackup());
	}

	@Test
	public void startupBacksUpChangedPointsOnTheServersInterval() throws Exception {
		// 30 minutes in the server's properties must show up below as 30 × 60 = 1800 seconds.
		backend.write("server.properties", "backupTimeIntervalInMinutes=30\n");
		BackupManager manager = BackupManager.getInstance(backend.app);
		backend.prefs().remove("LAST_BACKUP_DATE");
		manager.setHaveModification(true);

		// as StartupThread does at every start
		assertTrue(manager.shouldBackup());
		// The result is not asserted; the file read below shows that the upload happened.
		manager.runAutomaticBackup();
		manager.recordBackupDate();
		manager.setHaveModification(false);

		assertEquals(1800, manager.getBackupIntervalSeconds());
		String xml = backend.read("backups/" + PhoneDataController.INSTANCE.getPin() + "/1.xml");
		assertTrue(xml, xml.contains("type=\"automatic\"") && xml.contains("name=\"Kept\""));
		// nothing changed since, or the interval has not passed: no second backup
		assertFalse(manager.shouldBackup());
		// Even with a new modification, the recorded date is less than 30 minutes old, so no
		// backup is due.
		manager.setHaveModification(true);
		assertFalse(manager.shouldBackup());
		// read gives null for a missing file; no 2.xml means no second upload.
		assertNull(backend.read("backups/" + PhoneDataController.INSTANCE.getPin() + "/2.xml"));
	}
}
