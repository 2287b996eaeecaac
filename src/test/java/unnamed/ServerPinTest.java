/*
 * Checks how PhoneDataController and the import screen get a PIN from the ServerStandIn backend. A
 * good request gives a six-digit PIN that matches the device's entry in pins.properties. A refused
 * checksum gives an error dialog and fallback text. An interrupted request leaves no valid PIN,
 * and a server answer with another message code gives "0".
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.restapi.PhoneDataController;
import com.valtetro.androidspeed.ui.newui.NewImportPoiActivity;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the device gets its PIN from the server once it has an id; the import screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class ServerPinTest {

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

	@Test
	public void importScreenFetchesAndShowsThePin() throws Exception {
		NewImportPoiActivity screen = Robolectric.buildActivity(NewImportPoiActivity.class).setup().get();
		TextView pin = (TextView) screen.findViewById(R.id.pinvalue);
		// The PIN arrives asynchronously, so the test waits until the view holds exactly six
		// digits.
		ServerStandIn.await(() -> pin.getText().toString().matches("\\d{6}"));

		String deviceId = backend.prefs().getString("DeviceId");
		// Extracts the digits after device.<id>= from pins.properties; (?s) lets .* match across
		// lines.
		assertEquals(backend.read("pins.properties").replaceAll("(?s).*device\\." + deviceId + "=(\\d+).*", "$1"),
				pin.getText().toString());
	}

	@Test
	public void aRefusedRequestShowsNoPin() throws Exception {
		// a checksum made with another salt is refused by the server
		com.valtetro.androidspeed.contexts.ApplicationContext.INSTANCE.getProp().setProperty("secretsalt", "other");
		NewImportPoiActivity screen = Robolectric.buildActivity(NewImportPoiActivity.class).setup().get();
		TextView pin = (TextView) screen.findViewById(R.id.pinvalue);
		// The refused request shows the connection error dialog, and the PIN view falls back to a
		// fixed text.
		ServerStandIn.awaitDialog("Could not connect to the server! Please check your internet connection!");

		assertEquals("Sorry, no PIN received", pin.getText().toString());
	}

	@Test
	public void anInterruptedPinRequestLeavesNoValidPin() throws Exception {
		// A PIN is fetched first, so the interrupt is what leaves it invalid.
		backend.pin();
		// as UploadControlThread interrupts a manual backup's pin refresh
		Thread.currentThread().interrupt();
		// The current thread's interrupt flag is already set when the request runs.
		PhoneDataController.INSTANCE.updatePin();

		assertFalse(PhoneDataController.INSTANCE.isPinValid());
	}

	@Test
	public void aFacebookAnswerWithAnotherCodeGivesNoPin() throws Exception {
		assertTrue(backend.pin().matches("\\d{6}"));
		// A second server on a free port that answers every path with HTTP 200 and an XML message
		// whose code is 500.
		HttpServer busy = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		busy.createContext("/", exchange -> {
			byte[] reply = "<result><messages><message><code>500</code><description>Busy</description></message></messages></result>"
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/xml");
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		busy.start();
		try {
			// Points the app at the second server for the PIN request.
			ApplicationContext.INSTANCE.getProp().setProperty("server", "http://localhost:" + busy.getAddress().getPort() + "/");
			backend.prefs().setString("FacebookId", "100000000000001");

			// With the id preference set, the PIN comes back as "0" instead of six digits.
			assertEquals("0", backend.pin());
		} finally {
			// stop(0) closes the second server at once, even when the assertion fails.
			busy.stop(0);
		}
	}
}
