/*
 * Batches cached session events and posts them to the server from the dispatcher thread. addEvent
 * stores events in an EventCache, and shouldSend decides when a batch is due. doWork sends up to
 * 50 leading events of one session, removes them only after the server confirms, and posts itself
 * again while more are due. A failed send sets a 10 000 ms jobInterval so the handler retries; if
 * the cache cannot be opened, every method does nothing.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.testflightapp.lib.events.SessionEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class SessionEventsJob extends DispatchedJob implements ConnectivityListener {
    private static final String TAG = SessionEventsJob.class.getSimpleName();
    /**
     * Static and initially 0, so the first check sees a huge elapsed time and any cached event is
     * due at once.
     */
    private static long lastSendTime;
    private RequestBuilder requestBuilder;
    private RegistrationCallback callback;
    private EventCache<SessionEvent> eventStore;
    /**
     * Volatile because it may be set off the job thread and is read by doWork; cleared only once
     * the cache is empty.
     */
    private volatile boolean flushRequested;
    private boolean ready;

    public SessionEventsJob(Context context, RegistrationCallback callback, String host, Map<String, Object> bundleInfo) {
        this.callback = callback;
        this.requestBuilder = new EventRequestBuilder(host);
        try {
            this.eventStore = new EventCache(context, "testflight_session_events", bundleInfo);
            this.ready = true;
        } catch (RuntimeException ex) {
            SdkLogger.error("Unable to open SessionEvent DB", ex);
        }
    }

    private boolean sendEvents(final Map<String, Object> bundleInfo, final SessionEvent[] events) {
        SdkLogger.debugWithTag(SessionEventsJob.TAG, "Will send " + events.length + " events: " + Arrays.toString(events));
        try {
            final HashMap<String, Object> data = new HashMap<String, Object>();
            SessionEvent.addToParameters(events, data);
            final HttpResponse response = this.requestBuilder.createRequest(TestFlight.getDeviceInfo(), bundleInfo, data).execute();
            // Success needs a 200 status and an ok value of yup in any letter case; anything else,
            // including a decode error or a non-String ok, falls through to the retry delay.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK
                    && "yup".equalsIgnoreCase((String) this.requestBuilder.parseResponse(response.getEntity()).get("ok"))) {
                this.jobInterval = 0L;
                return true;
            }
        } catch (Exception ex) {
            SdkLogger.errorWithTag(SessionEventsJob.TAG, "Error sending events. Attempt rescheduled in 10000 ms");
        }
        this.jobInterval = 10000L;
        return false;
    }

    private boolean shouldSend() {
        if (this.ready) {
            final int count = this.eventStore.size();
            if (count > 0) {
                final long elapsed = System.currentTimeMillis() - SessionEventsJob.lastSendTime;
                // E.g. 3 events 12 000 ms after the last success are held; a 10th event, a flush,
                // or passing 30 000 ms makes them due.
                return this.flushRequested || count >= 10 || elapsed > 30000L;
            }
        }
        return false;
    }

    protected final void doWork() {
        SdkLogger.debug("Executing Network job");

        if (this.ready) {
            List<SessionEvent> prepared = new ArrayList<SessionEvent>();
            if (shouldSend()) {
                int count = Math.min(50, eventStore.size());
                long sessionId = -1L;
                SessionEvent event;
                for (int i = 0; i < count; i++) {
                    event = eventStore.getEvent(i);
                    if (sessionId == -1L) sessionId = event.getSessionId();
                    // E.g. a cache holding events of sessions A, A, B, A gives a batch of the
                    // first two; count = i ends the loop at B.
                    if (sessionId != event.getSessionId()) {
                        // event belongs to another session, don't add and stop
                        count = i;
                    } else {
                        prepared.add(event);
                    }
                }
            }

            // if we have anything to send, send it
            int size = prepared.size();
            if (prepared.size() > 0) {
                // Every event in the batch shares one session, so the first event's bundle info
                // serves for all.
                Map<String, Object> bundleInfo = eventStore.getBundleInfo(prepared.get(0));
                SessionEvent[] events = new SessionEvent[size];
                prepared.toArray(events);
                if (sendEvents(bundleInfo, events)) {
                    Log.d(SessionEventsJob.TAG, "Successfully sent " + size + " events.");
                    // Removed only after a confirmed send, so a failed batch is sent again on
                    // retry.
                    eventStore.removeEvents(events);
                    lastSendTime = System.currentTimeMillis();
                }
            }

            // has the cache been cleared?
            if (eventStore.size() == 0) {
                flushRequested = false;
            }

            // if the cache was not cleared and there's a dispatcher, see if should reschedule
            final JobDispatcher dispatcher = this.dispatcher;
            // jobInterval 0 means the latest attempt did not fail, so a backlog goes out at once,
            // e.g. 120 events as 50, 50 and 20; after a failure the handler's delayed retry runs
            // instead.
            if ((dispatcher != null) && (jobInterval == 0L) && shouldSend()) {
                SdkLogger.debugWithTag(TAG, "There are cached events to send, rescheduling sending events...");
                dispatcher.post(this);
            }
        }
    }

    @Override
    public final void setDispatcher(final JobDispatcher dispatcher) {
        super.setDispatcher(dispatcher);
        // Posts at once so events already cached are checked without waiting for a new one; a null
        // dispatcher throws here.
        dispatcher.post(this);
    }

    public final boolean addEvent(final SessionEvent event) {
        boolean success = false;
        if (ready) {
            // Success means the cache reported one added event.
            success = eventStore.addEvent(event) == 1;
            if (this.dispatcher != null && shouldSend()) {
                this.dispatcher.post(this);
            }
            Log.d(SessionEventsJob.TAG, "Total events collected - " + (ready ? eventStore.size() : 0));
        }

        return success;
    }

    protected final int getType() {
        return 1;
    }

    public final void onConnected() {
        final JobDispatcher dispatcher = this.dispatcher;
        if (dispatcher != null) {
            dispatcher.post(this);
        }
    }

    public final void onDisconnected() {
        final JobDispatcher dispatcher = this.dispatcher;
        if (dispatcher != null) {
            dispatcher.cancel(this);
        }
    }

    public final void close() {
        if (this.ready) {
            eventStore.clearEvents();
        }
    }

    public final void flush() {
        // Takes effect on the next run; this does not post the job itself.
        flushRequested = true;
    }
}
