/*
 * Turns each crash report into a TestFlight.logCrash call carrying the current time, the report's
 * stack trace as is, and a thread name cut out of the thread details text, or an empty name when
 * none can be found.
 */
package unnamed;

import com.testflightapp.acra.ReportField;
import com.testflightapp.acra.collector.CrashReportData;

/**
 * CrashReportHandler is linked to crash reporter and calls {@link TestFlight#logCrash}
 * passing complete stack trace and thread details.
 */
public final class CrashReportHandler implements CrashReportListener {

	@Override
	public final void onCrashReport(final CrashReportData data) {
		String stackTrace = data.getProperty(ReportField.STACK_TRACE);

		String threadName = "";
		String threadDetails = data.getProperty(ReportField.THREAD_DETAILS);

		if (!"".equals(threadDetails) && null != threadDetails) {
			// For details "id=1\nname=main\ngroup=x" the first split leaves "main\ngroup=x" and
			// the second split gives "main". A name line that comes first or last in the text
			// leaves threadName empty.
			String[] tokens = threadDetails.split("\nname=");

			if (tokens.length > 1) {
				threadDetails = tokens[1];

				tokens = threadDetails.split("\n");

				if (tokens.length > 1) {
					threadName = tokens[0];
				}
			}
		}

		TestFlight.logCrash(System.currentTimeMillis(), stackTrace, threadName);
	}

}
