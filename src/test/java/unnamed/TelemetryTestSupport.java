package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import telemetry.TelemetryServer;

/**
 * Starts the SDK's stand-in server on port 443 (the hosts file and trust store of
 * src/test/telemetry point the SDK's per-app host at it) and takes the SDK off as a new process
 * would.
 */
final class TelemetryTestSupport {
    /** Well-formed and known to the server. */
    static final String TOKEN = "0123abcd-0123-4567-89ab-0123456789ab";
    /** Well-formed, but unknown to the server. */
    static final String UNKNOWN_TOKEN = "fedcba98-7654-3210-fedc-ba9876543210";

    private TelemetryTestSupport() {
    }

    static TelemetryServer startServer() throws Exception {
        TelemetryServer server = new TelemetryServer(new File("src/test/telemetry/server.p12"), "telemetry".toCharArray());
        server.addApp(TOKEN);
        server.start(443);
        return server;
    }

    /**
     * The test process outlives land() and the SDK's statics; those that takeOff leaves are set
     * back as a new process has them.
     */
    static void takeOff(String token) throws Exception {
        TestFlight.setBackgroundTime(0);
        TestFlight.checkpointsEnabled = false;
        set(NetworkMonitor.class, "receiver", null);
        set(SessionEventsJob.class, "lastSendTime", 0L);
        TestFlight.takeOff(RuntimeEnvironment.getApplication(), token);
    }

    static void land(TelemetryServer server) {
        TestFlight.land();
        server.stop();
    }

    /**
     * Waits for the condition; Robolectric's clock, which the dispatcher's delayed jobs go by, moves
     * on 200 ms per 50 ms waited.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        }
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
