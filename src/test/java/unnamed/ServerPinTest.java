package unnamed;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.ui.newui.NewImportPoiActivity;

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
		ServerStandIn.await(() -> pin.getText().toString().matches("\\d{6}"));

		String deviceId = backend.prefs().getString("DeviceId");
		assertEquals(backend.read("pins.properties").replaceAll("(?s).*device\\." + deviceId + "=(\\d+).*", "$1"),
				pin.getText().toString());
	}

	@Test
	public void aRefusedRequestShowsNoPin() throws Exception {
		// a checksum made with another salt is refused by the server
		com.valtetro.androidspeed.contexts.ApplicationContext.INSTANCE.getProp().setProperty("secretsalt", "other");
		NewImportPoiActivity screen = Robolectric.buildActivity(NewImportPoiActivity.class).setup().get();
		TextView pin = (TextView) screen.findViewById(R.id.pinvalue);
		ServerStandIn.awaitDialog("Could not connect to the server! Please check your internet connection!");

		assertEquals("Sorry, no PIN received", pin.getText().toString());
	}
}
