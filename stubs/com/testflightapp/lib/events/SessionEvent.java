// Stand-in for the beta-testing SDK's outside type SessionEvent: a cached, serializable event of one
// session. reset() starts a new session key that later events take.
package com.testflightapp.lib.events;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class SessionEvent implements Serializable {
    private static long currentSessionId = System.currentTimeMillis();

    private long id = -1;
    private long bundleInfoId = -1;
    private final long sessionId = currentSessionId;
    private final String type;
    private final long time;

    protected SessionEvent(String type, long time) {
        this.type = type;
        this.time = time;
    }

    public static synchronized void reset() {
        currentSessionId = Math.max(currentSessionId + 1, System.currentTimeMillis());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getBundleInfoId() {
        return bundleInfoId;
    }

    public void setBundleInfoId(long bundleInfoId) {
        this.bundleInfoId = bundleInfoId;
    }

    public long getSessionId() {
        return sessionId;
    }

    /** Puts the events under "events" as an array of maps (long values as text). */
    public static void addToParameters(SessionEvent[] events, Map<String, Object> parameters) {
        Object[] list = new Object[events.length];
        for (int i = 0; i < events.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("type", events[i].type);
            map.put("session_id", Long.toString(events[i].sessionId));
            map.put("time", Long.toString(events[i].time));
            events[i].addFields(map);
            list[i] = map;
        }
        parameters.put("events", list);
    }

    protected void addFields(Map<String, Object> map) {
    }

    @Override
    public String toString() {
        return type + "#" + id + "@" + sessionId;
    }
}
