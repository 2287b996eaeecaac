package unnamed;

import com.testflightapp.acra.collector.CrashReportData;

/**
 * Receives the report that CrashReporter builds for an uncaught exception.
 */
public interface CrashReportListener {
    void onCrashReport(CrashReportData data);
}
