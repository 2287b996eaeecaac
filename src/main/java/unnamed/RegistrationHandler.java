/*
 * Applies the server's registration reply to the shared static state while holding that class's
 * lock. A reply with valid=true turns sessions, checkpoints and crash reporting on or off from its
 * flags, with missing flags counting as false, and starts a session when checkpoints are on. Any
 * other reply closes the event sender and calls land(). In both cases the registration job is then
 * dropped.
 */
package unnamed;

import java.util.Map;

public final class RegistrationHandler implements RegistrationCallback {
    public static void handleRegistration(Map<String, Object> response) {
        synchronized (TestFlight.class) {
            // Before takeOff the reply is ignored and the registration job is left in place.
            if (!TestFlight.isTakenOff()) {
                SdkLogger.warn("TestFlight hasn't taken off yet. Call takeOff before");
            } else {
                boolean enabled;
                TestFlight.registrationHandled = true;
                // A missing valid key counts as rejection; a value that is not a Boolean throws
                // ClassCastException.
                if (response.containsKey("valid") && ((Boolean) response.get("valid")).booleanValue()) {
                    if (response.containsKey("send_logs")) {
                        enabled = ((Boolean) response.get("send_logs")).booleanValue();
                    } else {
                        enabled = false;
                    }
                    TestFlight.setSessionsEnabled(enabled);
                    if (response.containsKey("send_checkpoints")) {
                        enabled = ((Boolean) response.get("send_checkpoints")).booleanValue();
                    } else {
                        enabled = false;
                    }
                    TestFlight.checkpointsEnabled = enabled;
                    // Crash reporting is enabled only when it was requested locally and the server
                    // agrees.
                    if (TestFlight.isCrashReportingRequested() && response.containsKey("send_crashes")) {
                        enabled = ((Boolean) response.get("send_crashes")).booleanValue();
                    } else {
                        enabled = false;
                    }
                    TestFlight.setCrashReportingEnabled(enabled);
                    if (TestFlight.checkpointsEnabled) {
                        TestFlight.eventSender.setDispatcher(TestFlight.eventDispatcher);
                        TestFlight.startSession();
                    }
                } else {
                    SdkLogger.error("Application rejected. Landing...");
                    TestFlight.eventSender.close();
                    TestFlight.land();
                }
                // After a rejection land() has already stopped the dispatcher, and after an earlier
                // acceptance the registration job is gone; otherwise it is cancelled.
                if (TestFlight.eventDispatcher != null && TestFlight.registrationJob != null) {
                    TestFlight.eventDispatcher.cancel(TestFlight.registrationJob);
                }
                TestFlight.registrationJob = null;
            }
        }
    }
}
