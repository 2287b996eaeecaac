/*
 * Checks what takeOff sets up with a known token: device and bundle info, a running dispatcher
 * thread, a connectivity receiver, and a registration request carrying the same device id and
 * token. It also checks that malformed tokens are refused with a RuntimeException and leave the
 * SDK off.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TelemetryTestSupport.*;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.valtetro.androidspeed.HttpClientFirstRunner;
import com.valtetro.androidspeed.ui.MainApplication;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import telemetry.TelemetryServer;

@RunWith(HttpClientFirstRunner.class)
public class TelemetryTakeOffTest {

    @Test
    public void takeOffCollectsInfoStartsTheJobsAndRegisters() throws Exception {
        TelemetryServer server = startServer();
        try {
            takeOff(TOKEN);

            assertTrue(TestFlight.isTakenOff());
            assertEquals("android", TestFlight.getDeviceInfo().get("platform"));
            assertEquals(TOKEN, TestFlight.getBundleInfo().get("app_token"));
            // takeOff starts the dispatcher on its own thread.
            assertTrue(TestFlight.eventDispatcher.thread.isAlive());
            // A receiver for CONNECTIVITY_ACTION is registered on the application, so network
            // changes reach the SDK.
            assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                    .hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));

            await(() -> !server.getRegistrations().isEmpty());
            Map<String, Object> request = server.getRegistrations().get(0);
            // The registration request carries the same open_udid and app token as the info
            // collected at takeOff.
            assertEquals(TestFlight.getDeviceInfo().get("open_udid"), ((Map<?, ?>) request.get("device")).get("open_udid"));
            assertEquals(TOKEN, ((Map<?, ?>) request.get("bundle")).get("app_token"));
        } finally {
            land(server);
        }
    }

    @Test
    public void refusedTokensLeaveTheSdkOff() {
        // The app has started on its placeholder token.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        // The SDK is not taken off at this point, so the app's start-up attempt left it off.
        assertFalse(TestFlight.isTakenOff());

        // A dash out of place, a character that is no hex digit.
        for (String token : new String[] {"0123abcd0-123-4567-89ab-0123456789ab", "0123abcd-0123-4567-89ab-0123456789ag"}) {
            try {
                TestFlight.takeOff(RuntimeEnvironment.getApplication(), token);
                // fail throws an AssertionError, which is not a RuntimeException, so a token that
                // takeOff accepted is not hidden by the catch below.
                fail(token);
            } catch (RuntimeException expected) {
            }
        }
        // A refused token leaves the SDK off, with no half-started state.
        assertFalse(TestFlight.isTakenOff());
    }
}
