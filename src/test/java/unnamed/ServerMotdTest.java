/*
 * Checks the message of the day from the backend's motd.txt. It is shown as a dialog when the main
 * pager resumes, not again for the same text, and anew for new text. setUp clears the stored
 * MessageOfDay and the backup timer thread, so the test can wait for the start to set that thread
 * before pointing the server property back at the backend. The second test runs task 14 directly
 * with no DeviceVersion stored and restores it to "4" afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.AsyncTask;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.restapi.ServerCommunication;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job 7: the server's message of the day is shown on the main screen once per message. */
@RunWith(RobolectricTestRunner.class)
public class ServerMotdTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ServerStandIn backend;

	@Before
	public void setUp() throws Exception {
		backend = new ServerStandIn(folder.getRoot());
		backend.prefs().remove("MessageOfDay");
		// Null lets the test notice when the start has set a new timer thread.
		ApplicationContext.INSTANCE.setBackUpTimerThread(null);
	}

	@After
	public void tearDown() {
		EngineApp.stop();
		backend.stop();
	}

	@Test
	public void messageOfTheDayIsShownOncePerMessage() throws Exception {
		backend.write("motd.txt", "Road works on the M1");
		EngineApp.start(false);
		// the start reads the settings again: point them back at the stand-in
		ServerStandIn.await(() -> ApplicationContext.INSTANCE.getBackUpTimerThread() != null);
		ApplicationContext.INSTANCE.getProp().setProperty("server", "http://localhost:" + backend.server.getPort() + "/");

		// Pausing and resuming the pager triggers the message fetch.
		EngineApp.pager.pause().resume();
		Dialog shown = ServerStandIn.awaitDialog("Road works on the M1");

		EngineApp.pager.pause().resume();
		// the fetch runs on the tasks' serial executor: wait for it, then for its end on the main thread
		CountDownLatch fetched = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this countdown runs only after the
		// fetch queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
		assertTrue(fetched.await(20, TimeUnit.SECONDS));
		ShadowLooper.idleMainLooper();
		// The latest dialog is still the first one: the repeated message opened no new dialog.
		assertSame(shown, ShadowDialog.getLatestDialog());

		backend.write("motd.txt", "Speed checks this weekend");
		EngineApp.pager.pause().resume();
		// New text in motd.txt counts as a new message and opens a dialog of its own.
		assertNotSame(shown, ServerStandIn.awaitDialog("Speed checks this weekend"));
	}

	@Test
	public void aDeviceWithoutVersionAsksVersion4() throws Exception {
		backend.write("motd.txt", "Bridge closed");
		backend.prefs().remove("DeviceVersion");
		try {
			ServerCommunication motd = new ServerCommunication();
			motd.execute(14);
			motd.get();
		} finally {
			// Restored in finally so a failing task still leaves the version set for later tests.
			backend.prefs().setString("DeviceVersion", "4");
		}
		// The fetched text is stored as MessageHolder's subtitle.
		assertEquals("Bridge closed", MessageHolder.getInstance().subtitle);
	}
}
