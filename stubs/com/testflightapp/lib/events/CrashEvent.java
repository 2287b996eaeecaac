// Stand-in for the beta-testing SDK's outside type CrashEvent: a crash with its stack and thread.
package com.testflightapp.lib.events;

import java.util.Map;

public class CrashEvent extends SessionEvent {
    private final String stack;
    private final String threadName;

    public CrashEvent(long time, String stack, String threadName) {
        super("crash", time);
        this.stack = stack;
        this.threadName = threadName;
    }

    @Override
    protected void addFields(Map<String, Object> map) {
        map.put("stack", stack);
        map.put("thread", threadName);
    }
}
