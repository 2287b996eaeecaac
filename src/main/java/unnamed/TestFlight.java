/*
 * Static entry point that sets up and drives the SDK. takeOff validates the token, fills the
 * device and bundle info maps, creates the dispatcher and its jobs, and registers them for network
 * changes; land releases them and turns the flags off. startSession and endSession queue session
 * events on eventSender, and logCrash queues a session end plus a crash event, pushing them
 * through the dispatcher when crashPending is set. Calls made before takeOff only log a warning.
 * All state is static; takeOff and land are synchronized, the rest are not.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.testflightapp.acra.ReportField;
import com.testflightapp.lib.core.networking.NetworkEnvironment;
import com.testflightapp.lib.events.CrashEvent;
import com.testflightapp.lib.events.SessionEndEvent;
import com.testflightapp.lib.events.SessionEndEvent.EventLogLine;
import com.testflightapp.lib.events.SessionEvent;
import com.testflightapp.lib.events.SessionStartEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

public class TestFlight {

	public static final NetworkEnvironment environment = NetworkEnvironment.PRODUCTION;

	private static boolean sessionsEnabled = true;
        public static boolean sdkEnabled = true;
	private static boolean crashReportingEnabled = true;
	public static boolean registrationHandled;
	public static boolean checkpointsEnabled;

	/**
	 * Read without a lock by logCrash and sendQueuedEvents; takeOff sets it to false.
	 */
	public static volatile boolean crashPending;

	private static long backgroundTime;
	private static String appToken;
	private static String sessionId;
	
	private static Application application;

	public static JobDispatcher eventDispatcher;
	public static SessionEventsJob eventSender;
	private static AppStateJob activityTracker;
	public static AppRegistrationJob registrationJob;

	private static AppStateListener appStateListener = new AppStateListener();

	private static Map<String, Object> deviceInfo;
	private static Map<String, Object> bundleInfo;

	/**
	 * A single list shared by every SessionEndEvent created here; addLogLine appends to it.
	 */
	private static final List<EventLogLine> logLines = new ArrayList<EventLogLine>();

	private static int sessionTimeout = 30000;

	/**
	 * Volatile because endSession, logCrash and startSession read it without holding the class
	 * lock.
	 */
	private static volatile boolean tookOff = false;

	private static boolean crashReportingRequested = true;

	static {
		// Runs before any other code in this class, so SdkLogger has a delegate for this class's
		// first log call.
		LogcatLogger.install("TestFlight SDK");
	}

	public static boolean isSessionsEnabled() {
		return sessionsEnabled;
	}

	public static long setBackgroundTime(long time) {
		return backgroundTime = time;
	}

	public static long getBackgroundTime() {
		return backgroundTime;
	}

	public static int getSessionTimeout() {
		return TestFlight.sessionTimeout;
	}

	public static Map<String, Object> getDeviceInfo() {
		return deviceInfo;
	}

	public static Map<String, Object> getBundleInfo() {
		return bundleInfo;
	}

	public static boolean setCrashReportingEnabled(boolean enabled) {
		return crashReportingEnabled = enabled;
	}

	public static String getAppToken() {
		return appToken;
	}

	public static boolean isTakenOff() {
		return tookOff;
	}

	public static boolean isCrashReportingRequested() {
		return crashReportingRequested;
	}

	public static String getSessionId() {
		return sessionId;
	}

	public static void endSession(long sessionEndTime) {
		if (tookOff) {
			// The session end is queued and sent before a new session id is made, so startSession
			// queues its start event under the new id.
			eventSender.addEvent(new SessionEndEvent(sessionEndTime, logLines));
			sendQueuedEvents();
			generateSessionId();
			SessionEvent.reset();
			startSession();
		} else {
			SdkLogger.warn("TestFlight hasn't taken off yet. Call takeOff before");
		}
	}

	public static void logCrash(long eventTime, String stack, String threadName) {
		if (crashReportingEnabled) {
			if (tookOff) {
				SdkLogger.debug("Adding crash event.");
				// The session end event is queued ahead of the crash event for the same time.
				eventSender.addEvent(new SessionEndEvent(eventTime, logLines));
				eventSender.addEvent(new CrashEvent(eventTime, stack, threadName));

				// Without crashPending the two events stay queued in eventSender; with it, they
				// are pushed to the front and the crashing thread then joins the dispatcher thread
				// until that thread ends.
				if (crashPending) {
					sendQueuedEvents();
					eventDispatcher.post(new SessionSubmitter(eventDispatcher));
					Thread thread = eventDispatcher.thread;
					if (null != thread) {
						try {
							thread.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				SdkLogger.warn("TestFlight hasn't taken off yet. Call takeOff before");
			}
		} else {
			SdkLogger.warn("Crash reporting is disabled or the application has not been registered yet.");
		}
	}

	public static synchronized void takeOff(Application app, String appToken) {

		if (!tookOff) {
			String host;
			// environment is a final PRODUCTION constant, so the host is derived from the app
			// token in this build.
			if (environment == NetworkEnvironment.PRODUCTION) {
				host = CoordinateFormatter.sha1(appToken) + ".sdk.testflightapp.com";
			} else if (environment == NetworkEnvironment.STAGING) {
				host = "sdk1.staging.as.testflightapp.com";
			} else {
				host = "0.0.0.0:9010";
			}

			RegistrationHandler registrationHandler = new RegistrationHandler();

			// Throws before any static field is assigned, so a rejected token leaves tookOff false
			// and a later takeOff can retry.
			validateAppToken(appToken);

			generateSessionId();

			// Crash reporting initialization.
			if (crashReportingRequested) {
				SdkLogger.debug("Initializing Crash Reporting.");
				CrashReporter.init(app);
				// Adding a listener for reports.
				CrashReporter.getErrorReporter().addListener(new CrashReportHandler());
				// Coupling report fields with the crash report data.
				CrashReporter.getConfig().setReportFields(new ReportField[] { ReportField.STACK_TRACE, ReportField.THREAD_DETAILS });
			} else {
				SdkLogger.debug("Crash Reporting has not been initialized.");
			}

			// A fresh takeOff starts with no crash pending, and, after a land, with the SDK,
			// sessions and crash reporting on again and with a listener for the app state.
			TestFlight.crashPending = false;
			// A chained assignment: all three flags become true.
			sdkEnabled = sessionsEnabled = crashReportingEnabled = true;
			appStateListener = new AppStateListener();
			TestFlight.appToken = appToken;
			TestFlight.application = app;

			// TreeMap keeps keys sorted, so iteration and toString order don't depend on insertion
			// order.
			bundleInfo = new TreeMap<String, Object>();
			deviceInfo = new TreeMap<String, Object>();

			BundleInfoCollector.collect(application, TestFlight.appToken, bundleInfo);

			Context context = application;
			String carrier = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
			deviceInfo.put("carrier", carrier == null ? "" : carrier);
			deviceInfo.put("locale", Locale.getDefault().toString());
			deviceInfo.put("system_name", "Android OS");
			deviceInfo.put("os_version", Build.VERSION.RELEASE);
			deviceInfo.put("language", Locale.getDefault().getLanguage());
			deviceInfo.put("device_model", Build.MODEL);
			deviceInfo.put("device_manufacturer", Build.MANUFACTURER);
			deviceInfo.put("time_zone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
			// getRawOffset is in milliseconds and leaves out daylight saving; UTC+2 gives 7200000,
			// stored as 7200 seconds.
			deviceInfo.put("time_zone_offset", TimeZone.getDefault().getRawOffset() / 1000);
			// device_type is 1 for large (3) screens and, from API 9 on, extra-large (4) screens.
			int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
			boolean largeScreen = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) || screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE;
			deviceInfo.put("device_type", largeScreen ? 1 : 0);
			deviceInfo.put("api_level", Build.VERSION.SDK_INT);
			deviceInfo.put("platform", "android");
			deviceInfo.put("open_udid", DeviceIdProvider.getOpenUdid(context));

			String connectionState = null;
			if (ProximityNotifier.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// Wi-Fi wins when both are connected; "unknown" means neither is connected.
				// Without the permission the state stays null.
				if (wifiInfo != null && wifiInfo.isConnected()) {
					connectionState = "wifi";
				} else {
					NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					connectionState = mobileInfo != null && mobileInfo.isConnected() ? "mobile" : "unknown";
				}
			}
			ProximityNotifier.putIfNotNull(deviceInfo, "connection_state", connectionState);
			ProximityNotifier.putIfNotNull(deviceInfo, "mac_address_sha1",
					ProximityNotifier.hasPermission(context, "android.permission.ACCESS_WIFI_STATE")
					? CoordinateFormatter.sha1(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress()) : null);
			ProximityNotifier.putIfNotNull(deviceInfo, "android_id", DeviceIdProvider.getAndroidId(context));

			eventDispatcher = new JobDispatcher();
			activityTracker = new AppStateJob(application, appStateListener);
			eventSender = new SessionEventsJob(application, registrationHandler, host, bundleInfo);
			registrationJob = new AppRegistrationJob(registrationHandler, host);

			// The jobs are registered for network changes before the dispatcher starts running
			// them.
			NetworkMonitor.init(application);
			NetworkMonitor.addListener(eventSender);
			NetworkMonitor.addListener(registrationJob);

			SessionEvent.reset();

			eventDispatcher.start();
			eventDispatcher.post(activityTracker);
			// registrationJob gets its dispatcher before it is first posted.
			registrationJob.setDispatcher(eventDispatcher);
			eventDispatcher.post(registrationJob);

			// Set last, after every job and map exists, so unlocked readers of this volatile flag
			// never see true with those fields still null.
			tookOff = true;
			SdkLogger.debug("TestFlight takeOff complete. Version: " + SdkBuildInfo.VERSION);
		} else {
			SdkLogger.debug("TestFlight has already taken off.");
		}
	}

	/**
	 * Only releases state when taken off. logLines and crashPending are left as they are.
	 */
	public static synchronized void land() {
		if (tookOff) {

			application = null;
			appToken = null;
			sessionId = null;
			appStateListener = null;
			eventSender = null;
			activityTracker = null;
			deviceInfo = null;
			bundleInfo = null;
			registrationJob = null;

			// A later takeOff sets these flags and appStateListener back.
			sessionsEnabled = false;
			crashReportingEnabled = false;
                        sdkEnabled = false;

			if (null != eventDispatcher)
				eventDispatcher.stop();
			eventDispatcher = null;

			tookOff = false;
			SdkLogger.debug("TestFlight has successfully landed.");
		}

	}

	/**
	 * For example, "1234ABCD-12ab-34cd-56ef-1234567890ab" passes, since lowercasing with Locale.US
	 * admits uppercase hex. The -1 at the end of dashIndex never matches an index, so after the
	 * fourth dash every remaining character must be hex.
	 */
	private static void validateAppToken(String appToken) {
		if (null == appToken) throw new NullPointerException("Null App Token");

		if (36 != appToken.length()) {
			throw new RuntimeException("Invalid App Token \"" + appToken + "\".  App tokens must be 36 characters long including dashes.");
		}

		int[] dashIndex = {
			8, 13, 18, 23, -1
		};
		char[] appTokenBytes = appToken.toLowerCase(Locale.US).toCharArray();
		int dashIndexIndex = 0;
		for (int i = 0; i < appTokenBytes.length; ++i) {
			char value = appTokenBytes[i];
			if (i == dashIndex[dashIndexIndex]) {
				if (value != '-') {
					throw new RuntimeException("Invalid App Token \"" + appToken + "\". App tokens must be of the format XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX");
				}
				++dashIndexIndex;
			} else {
				if ((value < '0' || value > '9') && (value < 'a' || value > 'f')) {
					throw new RuntimeException("Invalid App Token \"" + appToken + "\". Char '" + value + "' at index " + i + " is not a valid token.");
				}
			}
		}

	}

	private static void generateSessionId() {
		sessionId = UUID.randomUUID().toString();
	}

	private static void sendQueuedEvents() {
		// All three conditions are needed; a false crashPending also leads to the not-taken-off
		// warning.
		if (tookOff && sdkEnabled && crashPending) {
			eventSender.flush();
			JobDispatcher eventDispatcher = TestFlight.eventDispatcher;
			SessionEventsJob command = eventSender;
			Handler handler = eventDispatcher.handler;
			if (handler != null) {
				// Under the dispatcher lock, any queued run of eventSender is cancelled and
				// re-posted at the front of the handler queue, so it runs next and only once.
				eventDispatcher.lock.lock();
				try {
					eventDispatcher.cancel(command);
					handler.sendMessageAtFrontOfQueue(JobHandler.obtainMessage(handler, command));
				} finally {
					eventDispatcher.lock.unlock();
				}
			}
		} else {
			SdkLogger.warn("TestFlight hasn't taken off yet. Call takeOff before");
		}
	}

	public static void startSession() {
		if (tookOff) {
			// Uses application, so it must run between takeOff and land.
			eventSender.addEvent(new SessionStartEvent(application.getApplicationContext()));
		} else {
			SdkLogger.warn("TestFlight hasn't taken off yet. Call takeOff before");
		}
	}

	public static void addLogLine(String message) {
		logLines.add(new EventLogLine(message));
	}

	/**
	 * Returns the new value; the next takeOff sets it back to true.
	 */
	public static boolean setSessionsEnabled(boolean enabled) {
		return sessionsEnabled = enabled;
	}
}
