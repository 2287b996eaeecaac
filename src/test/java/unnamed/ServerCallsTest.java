/*
 * Runs ServerCommunication tasks by number against the ServerStandIn backend. It compares each
 * returned string, and files the backend wrote, with what the backend was set up to answer. run
 * executes one task and blocks on get for its result.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valtetro.androidspeed.restapi.PhoneDataController;
import com.valtetro.androidspeed.restapi.ServerCommunication;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8: the other requests of ServerCommunication reach the stand-in and read its answer. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ServerStandIn backend;

	@Before
	public void setUp() throws Exception {
		backend = new ServerStandIn(folder.getRoot());
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * get blocks until the task is done; an exception thrown by the task surfaces from get.
	 */
	private static String run(int task) throws Exception {
		ServerCommunication communication = new ServerCommunication();
		communication.execute(task);
		return communication.get();
	}

	@Test
	public void otherRequestsReadTheServersAnswer() throws Exception {
		String pin = backend.pin();
		// Task 2 reads this per-PIN setting, so 45 minutes comes back as "45".
		backend.write("dsettings/" + pin + ".properties", "backupTimeIntervalInMinutes=45\n");
		assertEquals("45", run(2));
		assertEquals("Success", run(5));
		// Task 5 makes the backend store the coordinate pair shown.
		assertEquals("23.12477,45.45452\n", backend.read("tracks.txt"));
		assertEquals("Success", run(9));
		assertEquals("Success", run(10));
		// With no map file for the PIN, task 11 answers "No map"; once the CSV header is written,
		// it answers "Succes".
		assertEquals("No map", run(11));
		backend.write("maps/" + pin + ".csv", "Type,Longitude,Latitude,Name,Speed\n");
		assertEquals("Succes", run(11));
	}

	@Test
	public void syncWithoutAnAnswerIsNoSuccess() throws Exception {
		backend.stop();
		// With the backend stopped, task 3 gets no answer and reports no map to sync.
		assertEquals("No map to sync", run(3));
	}

	@Test
	public void uploadLogIsSentAsXml() {
		String log = PhoneDataController.buildUploadLogXml();
		assertTrue(log, log.startsWith("<log>") && log.contains("<product id=\"androidSpeed\" variant=\"FREE\""));
	}
}
