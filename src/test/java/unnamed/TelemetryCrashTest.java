/*
 * Checks that an uncaught exception on another thread, after takeOff, gets the session's end and a
 * crash event to the server by the time that thread finishes, and that it stops the event
 * dispatcher thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.TelemetryTestSupport.*;

import com.valtetro.androidspeed.HttpClientFirstRunner;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import telemetry.TelemetryServer;

@RunWith(HttpClientFirstRunner.class)
public class TelemetryCrashTest {

    @Test
    public void anUncaughtExceptionSendsTheSessionEndAndTheCrashBeforeTheThreadDies() throws Exception {
        TelemetryServer server = startServer();
        try {
            takeOff(TOKEN);
            // Waiting for the first uploaded event means the crash must add exactly two more.
            await(() -> server.getEvents().size() == 1);
            // The thread is kept now because the dispatcher field may change later, and the test
            // checks below that this thread has ended.
            Thread dispatcherThread = TestFlight.eventDispatcher.thread;

            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom");
            }, "crashing thread");
            crashing.start();
            // join waits at most 30 s. Once it returns, the server must already hold all three
            // events, so the uploads run before the crashing thread is gone.
            crashing.join(30000);

            assertFalse(crashing.isAlive());
            assertFalse(dispatcherThread.isAlive());
            assertEquals(3, server.getEvents().size());
            assertEquals("session_end", ((Map<?, ?>) server.getEvents().get(1)).get("type"));
            Map<?, ?> crash = (Map<?, ?>) server.getEvents().get(2);
            assertEquals("crash", crash.get("type"));
            // The crash event names the thread it came from and carries the stack trace, which
            // includes the exception's message.
            assertEquals("crashing thread", crash.get("thread"));
            assertTrue(((String) crash.get("stack")).contains("boom"));
        } finally {
            land(server);
        }
    }
}
