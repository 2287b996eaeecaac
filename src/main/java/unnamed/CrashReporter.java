/*
 * Installs itself as the process-wide handler for uncaught exceptions, wrapping whatever handler
 * was set before it. init creates the single instance and resets its listeners, addListener and
 * setReportFields configure it, and uncaughtException builds a CrashReportData, hands it to every
 * listener and then chains to the earlier handler. getErrorReporter and getConfig return null
 * until init has run.
 */
package unnamed;

import android.app.Application;

import com.testflightapp.acra.ReportField;
import com.testflightapp.acra.collector.CrashReportData;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Default uncaught exception handler: marks a crash as pending, hands a report with the chosen
 * fields to the listeners, then passes the exception on to the handler that was there before.
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    private static CrashReporter instance;

    /**
     * Captured on the first init only; every exception still goes on to it, so the platform's own
     * crash handling keeps running after the report.
     */
    private final Thread.UncaughtExceptionHandler previous;
    /**
     * A copy-on-write list lets the crashing thread iterate while another thread adds a listener.
     */
    private final List<CrashReportListener> listeners = new CopyOnWriteArrayList<CrashReportListener>();
    /**
     * Defaults to every field, but only STACK_TRACE and THREAD_DETAILS produce entries; any other
     * chosen field is skipped.
     */
    private ReportField[] reportFields = ReportField.values();

    private CrashReporter(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    /**
     * Installs the handler once; a later call starts again with no listeners.
     */
    public static synchronized void init(Application app) {
        if (instance == null) {
            instance = new CrashReporter(Thread.getDefaultUncaughtExceptionHandler());
            Thread.setDefaultUncaughtExceptionHandler(instance);
        }
        // Runs on every call, the first included, so listeners from an earlier init are dropped.
        instance.listeners.clear();
    }

    public static CrashReporter getErrorReporter() {
        return instance;
    }

    public static CrashReporter getConfig() {
        return instance;
    }

    public void addListener(CrashReportListener listener) {
        listeners.add(listener);
    }

    public void setReportFields(ReportField[] fields) {
        reportFields = fields;
    }

    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // Set before anything that can fail, so the flag is raised even when building the
            // report throws.
            TestFlight.crashPending = true;
            CrashReportData data = new CrashReportData();
            for (ReportField field : reportFields) {
                if (field == ReportField.STACK_TRACE) {
                    StringWriter stack = new StringWriter();
                    ex.printStackTrace(new PrintWriter(stack));
                    data.put(field, stack.toString());
                } else if (field == ReportField.THREAD_DETAILS) {
                    // Gives text such as "id=1\nname=main\npriority=5\ngroupName=main\n", with an
                    // empty group name when the thread has no group.
                    data.put(field, "id=" + thread.getId() + "\nname=" + thread.getName() + "\npriority="
                            + thread.getPriority() + "\ngroupName="
                            + (thread.getThreadGroup() == null ? "" : thread.getThreadGroup().getName()) + "\n");
                }
            }
            for (CrashReportListener listener : listeners) {
                listener.onCrashReport(data);
            }
        } catch (Exception e) {
            // Failures while reporting are logged and not rethrown, so the finally block still
            // passes the original exception on.
            SdkLogger.error("Error reporting crash", e);
        } finally {
            if (previous != null) {
                previous.uncaughtException(thread, ex);
            } else {
                // With no earlier handler, the trace goes to standard error and the thread's death
                // is left to the runtime.
                ex.printStackTrace();
            }
        }
    }
}
