/*
 * Splash screen shown while the app loads. onCreate sets up a full-screen window, stores the
 * preferences, treats a missing "DeviceId" preference as a first launch and sizes the progress bar
 * to match. It then checks Google Play services. If the check passes, it starts a repeating
 * LoadProgressTimerTask and a LoadTask. If it fails, it shows a dialog and starts neither. The
 * helper classes reach this activity's private progress state only through the static accessors.
 * The public methods initScreenMetrics and startWorkerThread set up shared singletons, display
 * metrics and location sources.
 */
package com.valtetro.androidspeed.ui.newui;

import android.app.AlertDialog;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.valtetro.androidspeed.contexts.ActivitiesContext;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.util.FactorySettings;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

import unnamed.CameraTracker;
import unnamed.FactoryCameraCache;
import unnamed.LoadDialogCloseListener;
import unnamed.LoadProgressTimerTask;
import unnamed.LoadTask;
import unnamed.LocationInitRunnable;
import unnamed.PositionTrackerThread;
import unnamed.PreferenceStore;
import unnamed.ProximityNotifier;
import unnamed.SkipPointRepository;

public class LoadActivity extends FragmentActivity {
	private ProgressBar progressBar;
	private ImageView centerImage;
	/**
	 * Running total that starts at zero for each activity instance and changes only through
	 * addProgress.
	 */
	private int progress = 0;
	/**
	 * Used both as the bar's maximum and as the timer period in milliseconds: 2000 on a first
	 * launch, 700 otherwise.
	 */
	private int progressMax;
	private int initialDelay;
	private static final String TAG = LoadActivity.class.getName();
	/**
	 * Set when the Play services check fails. It stops the timer and LoadTask from being started.
	 */
	private boolean playServicesError = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// FLAG_FULLSCREEN is already set above, so the only new effect here is keeping the screen
		// on.
		if (SettingsContext.INSTANCE.getAlwaysOnTop()) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(R.layout.new_load_form);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		centerImage = (ImageView) findViewById(R.id.centerImage);
		if (ApplicationContext.INSTANCE.getFreeVersion() == true) {
			centerImage.setImageResource(R.drawable.new_splash_center_free);
		}
		FactorySettings.INSTANCE.isGpsSimulatorEnabled();

		// The application context is stored rather than this activity, so the singleton does not
		// reference the activity after it finishes.
		CameraTracker.getInstance().context = getApplicationContext();
		PreferenceStore preferences = PreferenceStore.getInstance(getApplicationContext());
		ApplicationContext.INSTANCE.setDevicePreferences(preferences);
		// No stored "DeviceId" is taken to mean the app has never completed a launch on this
		// device.
		boolean firstTime = preferences.getString("DeviceId") == null;

		// Simulator mode is only reset from factory settings on a launch without extras. When
		// extras are present, the mode already in ApplicationContext is kept.
		if (this.getIntent().getExtras() == null) {
			ApplicationContext.INSTANCE.setSimulatorMode(FactorySettings.INSTANCE.isGpsSimulatorEnabled());
		}
		ActivitiesContext.INSTANCE.setChronometerRunning(false);

		// A first launch gets a longer bar and timer period (2000 ms against 700 ms). The initial
		// delay is 100 ms in both cases.
		if (firstTime) {
			initialDelay = 100;
			progressMax = 2000;
		} else {
			initialDelay = 100;
			progressMax = 700;
		}
		progressBar.setMax(progressMax);
		final int playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
		if (playServicesStatus != ConnectionResult.SUCCESS) { // if error is present
			playServicesError = true;
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(getResources().getString(R.string.play_services_error_title));
			alert.setMessage(getResources().getString(R.string.play_services_error_message));
			// The neutral button is handled by LoadDialogCloseListener. Because playServicesError
			// is now true, no loading work starts.
			alert.setNeutralButton("Ok", new LoadDialogCloseListener(this));
			alert.show();
		}
		if (!playServicesError) {
			LoadProgressTimerTask progressTimerTask = new LoadProgressTimerTask(this, firstTime);
			Timer timer = new Timer();
			// The first run is after initialDelay ms, then every progressMax ms at a fixed rate.
			// For example, on a first launch the task runs at 100 ms, 2100 ms, 4100 ms, and so on.
			// Timer runs the task on its own background thread.
			timer.scheduleAtFixedRate(progressTimerTask, initialDelay, progressMax);

			new LoadTask(this).execute("");
		}
	}

	/**
	 * Static accessors let helper classes read and change this activity's private progress state.
	 */
	public static int getProgress(LoadActivity activity) {
		return activity.progress;
	}

	public static int getInitialDelay(LoadActivity activity) {
		return activity.initialDelay;
	}

	public static int getProgressMax(LoadActivity activity) {
		return activity.progressMax;
	}

	/**
	 * Adds bonus to the total and returns the new value. Nothing caps it at progressMax, so 600
	 * plus a bonus of 150 gives 750 even when the maximum is 700.
	 */
	public static int addProgress(LoadActivity activity, int bonus) {
		activity.progress += bonus;
		return activity.progress;

	}

	public static ProgressBar getProgressBar(LoadActivity activity) {
		return activity.progressBar;
	}

	public static String getTag() {
		return TAG;
	}

	/**
	 * Creates the camera cache, skip-point repository and proximity notifier singletons, records
	 * the display size and density in ApplicationContext, and then stamps the current time.
	 */
	public final void initScreenMetrics() {
		FactoryCameraCache.getInstance(getApplicationContext());
		SkipPointRepository.getInstance(getApplicationContext());
		ProximityNotifier.getInstance();
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ApplicationContext.INSTANCE.setHeightPx(metrics.heightPixels);
		ApplicationContext.INSTANCE.setWidthPx(metrics.widthPixels);
		ApplicationContext.INSTANCE.setDpi(metrics.densityDpi);
		storeCurrentTime();
	}

	/**
	 * Formats the current time and parses it back, which drops the milliseconds: 12:00:05.734
	 * becomes 12:00:05.000. Both formats use Locale.US, so the month abbreviation round-trips. On
	 * a ParseException the error is logged and the stored date is left unchanged.
	 */
	public static void storeCurrentTime() {
		try {
			SimpleDateFormat resultformat = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.US);
			Calendar actualCalendar = Calendar.getInstance();
			SimpleDateFormat calformat = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.US);
			String firstDate = calformat.format(actualCalendar.getTime());
			Date actualDate = resultformat.parse(firstDate);
			ApplicationContext.INSTANCE.setActualDate(actualDate);
		} catch (ParseException e) {
			Log.v(TAG, e.toString());
		}
	}

	/**
	 * In simulator mode, keeps a single live PositionTrackerThread. A new one is created when none
	 * exists or the previous one has ended, because a finished Java thread cannot be started
	 * again. A running thread is left alone. Outside simulator mode, LocationInitRunnable is
	 * posted to the UI thread.
	 */
	public final void startWorkerThread() {
		if (ApplicationContext.INSTANCE.getSimulatorMode() == true) {
			if (ApplicationContext.INSTANCE.getSimulatorNew() == null) {
				ApplicationContext.INSTANCE.setSimulatorNew(new PositionTrackerThread(getApplicationContext()));
				ApplicationContext.INSTANCE.getSimulatorNew().start();
			} else if (!ApplicationContext.INSTANCE.getSimulatorNew().isAlive()) {
				ApplicationContext.INSTANCE.setSimulatorNew(new PositionTrackerThread(getApplicationContext()));
				ApplicationContext.INSTANCE.getSimulatorNew().start();
			}
		} else {
			runOnUiThread(new LocationInitRunnable(this));
		}

	}

	/**
	 * Empty on purpose: the back key does nothing while loading.
	 */
	@Override
	public void onBackPressed() {
	}
}
