/*
 * Tests session handling that follows the app's foreground state, which the test sets through the
 * process importance reported by ShadowActivityManager. The first test backdates the background
 * time past 30 s, stops the server and returns to the foreground. It then checks that the old
 * session's end and the new start are cached in the SDK's SQLite table, survive a failed upload
 * and are sent once the server is back. The second test checks that after land and a new takeOff
 * the SDK still notices the app going into the background.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TelemetryTestSupport.*;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;

import com.valtetro.androidspeed.HttpClientFirstRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import telemetry.TelemetryServer;

@RunWith(HttpClientFirstRunner.class)
public class TelemetrySessionTest {

    @Test
    public void aLongBackgroundStartsANewSessionWhoseEventsAreKeptUntilTheServerIsBack() throws Exception {
        TelemetryServer server = startServer();
        try {
            takeOff(TOKEN);
            // Waiting for the first session start to be uploaded means later server counts start
            // from one.
            await(() -> server.getEvents().size() == 1);

            // More than 30 s in the background, then back to the foreground.
            setImportance(RunningAppProcessInfo.IMPORTANCE_CACHED);
            // A nonzero background time shows that the SDK saw the app leave the foreground.
            await(() -> TestFlight.getBackgroundTime() != 0);
            // Moving the recorded time back 31 s makes the return look like a background stay of
            // more than 30 s, without really waiting.
            TestFlight.setBackgroundTime(TestFlight.getBackgroundTime() - 31000);
            // The server stops before the return, so the new events can't be sent.
            server.stop();
            setImportance(RunningAppProcessInfo.IMPORTANCE_FOREGROUND);

            // The end and the new start are cached, and a failed upload keeps them.
            SessionEventsJob sender = TestFlight.eventSender;
            // Two rows: the old session's end and the new session's start.
            await(() -> eventRows() == 2);
            sender.flush();
            sender.onConnected();
            // flush and onConnected force an upload attempt. The test waits for jobInterval to
            // become 10000, which it takes as the sign that this attempt has failed.
            await(() -> sender.jobInterval == 10000);
            // Both rows are still there, so a failed upload keeps the cached events.
            assertEquals(2, eventRows());

            // The server must come back on port 443, because the test setup points the SDK's host
            // at that port.
            server.start(443);
            sender.onConnected();
            // A successful upload sends both cached events and deletes their rows, so the server
            // now holds three events.
            await(() -> server.getEvents().size() == 3 && eventRows() == 0);
            List<Object> events = server.getEvents();
            assertEquals("session_end", field(events.get(1), "type"));
            // The session end carries the first session's id, and the new start carries a
            // different id.
            assertEquals(field(events.get(0), "session_id"), field(events.get(1), "session_id"));
            assertEquals("session_start", field(events.get(2), "type"));
            assertNotEquals(field(events.get(1), "session_id"), field(events.get(2), "session_id"));
        } finally {
            land(server);
        }
    }

    @Test
    public void aTakeOffAfterALandFollowsTheAppAgain() throws Exception {
        TelemetryServer server = startServer();
        try {
            takeOff(TOKEN);
            TestFlight.land();
            // Resetting to 0 here means the change below can only come from the second takeOff.
            TestFlight.setBackgroundTime(0);
            TestFlight.takeOff(RuntimeEnvironment.getApplication(), TOKEN);
            setImportance(RunningAppProcessInfo.IMPORTANCE_CACHED);
            await(() -> TestFlight.getBackgroundTime() != 0);
            // The SDK is still enabled after the second takeOff.
            assertTrue(TestFlight.sdkEnabled);
        } finally {
            land(server);
        }
    }

    private static void setImportance(int importance) {
        RunningAppProcessInfo info = new RunningAppProcessInfo();
        info.pid = Process.myPid();
        info.uid = Process.myUid();
        info.importance = importance;
        ActivityManager am = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        // Robolectric then reports only this process, with the given importance: cached counts as
        // background and foreground as foreground.
        shadowOf(am).setProcesses(Collections.singletonList(info));
    }

    private static long eventRows() {
        // The SDK's database file is opened read-only so that the rows can be counted without
        // going through the SDK.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("testflight_session_events").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.queryNumEntries(db, "event");
        } finally {
            db.close();
        }
    }

    private static Object field(Object event, String key) {
        return ((Map<?, ?>) event).get(key);
    }
}
