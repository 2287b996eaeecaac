/*
 * Registers the application with the server on the dispatcher's job thread. doWork posts device
 * and bundle info, then passes the decoded reply to the registration handler; a non-200 status
 * passes a map holding valid=false instead. Connectivity callbacks queue or drop the job through
 * the dispatcher. Any exception sets a 10 000 ms jobInterval, so the job handler re-sends the job
 * until a reply arrives.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class AppRegistrationJob extends DispatchedJob implements ConnectivityListener {
    private static final String TAG = AppRegistrationJob.class.getSimpleName();
    private final RegistrationHandler callback;
    private final RequestBuilder requestBuilder;

    public AppRegistrationJob(RegistrationHandler callback, String host) {
        this.callback = callback;
        this.requestBuilder = new DefaultRequestBuilder(host);
    }

    public final void onConnected() {
        JobDispatcher dispatcher = this.dispatcher;
        if (dispatcher != null) {
            dispatcher.post(this);
        }
    }

    public final void onDisconnected() {
        JobDispatcher dispatcher = this.dispatcher;
        if (dispatcher != null) {
            dispatcher.cancel(this);
        }
    }

    /**
     * Used as the message code, so post and cancel replace or remove pending registration attempts
     * of this type.
     */
    protected final int getType() {
        return 2;
    }

    protected final void doWork() {
        try {
            HttpResponse response = this.requestBuilder.createRequest(TestFlight.getDeviceInfo(), TestFlight.getBundleInfo(), null).execute();
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                this.callback.handleRegistration(this.requestBuilder.parseResponse(response.getEntity()));
            } else {
                Map<String, Object> rejection = new HashMap(1);
                rejection.put("valid", Boolean.valueOf(false));
                this.callback.handleRegistration(rejection);
            }
            // Zero tells the job handler not to queue this job again.
            this.jobInterval = 0;
        } catch (Exception e) {
            SdkLogger.errorWithTag(TAG, "Error registering application. Attempt rescheduled in 10000 ms");
            this.jobInterval = 10000;
        }
    }
}
