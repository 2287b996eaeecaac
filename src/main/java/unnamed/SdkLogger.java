/*
 * Static logging front end: each call goes to the shared instance delegate with the shared tag, or
 * with a caller-given tag in the WithTag methods. Debug, info, warn and error calls pass only when
 * logLevel is at or below their android.util.Log level and return -1 when filtered out. The wtf
 * calls are never filtered. instance must be set first, as LogcatLogger.install does.
 */
package unnamed;

import android.util.Log;

/**
 * Base logger.
 */
public abstract class SdkLogger {

	protected static SdkLogger instance;
	protected static String tag;

	/**
	 * VERBOSE is the lowest Log level, so every call passes; setting it to Log.WARN would drop
	 * debug and info calls.
	 */
	private static int logLevel = Log.VERBOSE;

	public static int wtf(String msg, Throwable t) {
		return instance.logWtf(tag, msg, t);
	}

	public static int error(String msg, Throwable t) {
		return logLevel <= Log.ERROR ? instance.logError(tag, msg, t) : (-1);
	}

	public static int warn(String msg) {
		return logLevel <= Log.WARN ? instance.logWarn(tag, msg) : (-1);
	}

	public static int info(String msg) {
		return logLevel <= Log.INFO ? instance.logInfo(tag, msg) : (-1);
	}

	public static int debug(String msg) {
		return debugWithTag(tag, msg);
	}

	public static int error(String msg) {
		return errorWithTag(tag, msg);
	}

	public static int errorWithTag(String aTag, String msg) {
		return logLevel <= Log.ERROR ? instance.logErrorMessage(aTag, msg) : (-1);
	}

	public static int wtfWithTag(String aTag, String msg) {
		return instance.logWtfMessage(aTag, msg);
	}

	public static int debugWithTag(String aTag, String msg) {
		return logLevel <= Log.DEBUG ? instance.logDebug(aTag, msg) : (-1);
	}

	protected abstract int logDebug(String tag, String message);

	protected abstract int logError(String tag, String msg, Throwable t);

	protected abstract int logInfo(String tag, String msg);

	protected abstract int logWtf(String tag, String msg, Throwable t);

	protected abstract int logWarn(String tag, String msg);

	protected abstract int logErrorMessage(String tag, String msg);

	protected abstract int logWtfMessage(String tag, String msg);

}
