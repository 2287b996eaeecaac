// Stand-in for the beta-testing SDK's outside type SessionEndEvent: a session ended, with its log lines.
package com.testflightapp.lib.events;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Copies the given log lines when built and sends only their texts, in order, under "log".
 */
public class SessionEndEvent extends SessionEvent {
    private final ArrayList<EventLogLine> lines;

    public SessionEndEvent(long time, List<EventLogLine> lines) {
        super("session_end", time);
        this.lines = new ArrayList<EventLogLine>(lines);
    }

    @Override
    protected void addFields(Map<String, Object> map) {
        Object[] texts = new Object[lines.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = lines.get(i).text;
        }
        map.put("log", texts);
    }

    public static class EventLogLine implements Serializable {
        final String text;

        public EventLogLine(String text) {
            this.text = text;
        }
    }
}
