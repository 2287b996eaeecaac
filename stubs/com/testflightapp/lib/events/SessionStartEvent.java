// Stand-in for the beta-testing SDK's outside type SessionStartEvent: a session began now.
package com.testflightapp.lib.events;

import android.content.Context;

public class SessionStartEvent extends SessionEvent {
    public SessionStartEvent(Context context) {
        super("session_start", System.currentTimeMillis());
    }
}
