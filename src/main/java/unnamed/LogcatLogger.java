package unnamed;

import android.util.Log;

/**
 * Log delegate based on default logcat facility.
 */
public final class LogcatLogger extends SdkLogger {

	/**
	 * Replaces the shared SdkLogger delegate and tag. TestFlight calls this from its static
	 * initializer, so its own log calls always have a delegate.
	 */
	public static void install(String tag) {
		SdkLogger.instance = new LogcatLogger();
		SdkLogger.tag = tag;
	}

	/**
	 * Each override hands the message to logcat and returns logcat's result.
	 */
	@Override
	protected final int logDebug(String tag, String cause) {
		return Log.d(tag, cause);
	}

	@Override
	protected final int logError(String tag, String cause, Throwable t) {
		return Log.e(tag, cause, t);
	}

	@Override
	protected final int logInfo(String tag, String message) {
		return Log.i(tag, message);
	}

	@Override
	protected final int logWtf(String tag, String cause, Throwable t) {
		return Log.wtf(tag, cause, t);
	}

	@Override
	protected final int logWarn(String tag, String message) {
		return Log.w(tag, message);
	}

	@Override
	protected final int logErrorMessage(String tag, String cause) {
		return Log.e(tag, cause);
	}

	@Override
	protected final int logWtfMessage(String tag, String cause) {
		return Log.wtf(tag, cause);
	}
}
