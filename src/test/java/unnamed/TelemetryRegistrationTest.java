/*
 * Checks both outcomes of app registration after takeOff. The server knows TOKEN, so registration
 * finishes, checkpoints are switched on and the first session start is uploaded. UNKNOWN_TOKEN is
 * refused, after which the SDK lands on its own, stops its dispatcher thread and runs the
 * registration job no more.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.TelemetryTestSupport.*;

import com.valtetro.androidspeed.HttpClientFirstRunner;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import telemetry.TelemetryServer;

@RunWith(HttpClientFirstRunner.class)
public class TelemetryRegistrationTest {

    @Test
    public void acceptedRegistrationSwitchesEventUploadOn() throws Exception {
        TelemetryServer server = startServer();
        try {
            takeOff(TOKEN);
            // The test treats the registration job field becoming null as the sign that
            // registration has finished.
            await(() -> TestFlight.registrationJob == null);
            assertTrue(TestFlight.checkpointsEnabled);
            assertTrue(TestFlight.isTakenOff());

            // The first session's start reaches the server once upload is on.
            await(() -> !server.getEvents().isEmpty());
            assertEquals("session_start", ((Map<?, ?>) server.getEvents().get(0)).get("type"));
        } finally {
            land(server);
        }
    }

    @Test
    public void refusedRegistrationLandsTheSdkWithoutRetrying() throws Exception {
        TelemetryServer server = startServer();
        try {
            takeOff(UNKNOWN_TOKEN);
            // Both are read at once, because landing clears the dispatcher field, which is
            // asserted null below.
            AppRegistrationJob registration = TestFlight.registrationJob;
            Thread dispatcherThread = TestFlight.eventDispatcher.thread;

            await(() -> !TestFlight.isTakenOff());
            // Landing alone is not enough: the dispatcher thread must also finish within 10 s.
            dispatcherThread.join(10000);
            assertFalse(dispatcherThread.isAlive());
            assertNull(TestFlight.eventDispatcher);
            // The refused job is left with an interval of 0, which the test takes to mean it is
            // not run again.
            assertEquals(0, registration.jobInterval);
            // Nothing was uploaded before the SDK landed.
            assertTrue(server.getEvents().isEmpty());
        } finally {
            land(server);
        }
    }
}
