package com.valtetro.androidspeed.fragments;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtetro.androidspeed.bean.SkipPoint;
import com.valtetro.androidspeed.contexts.ActivitiesContext;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.controller.SoundController;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.services.AlarmService;
import com.valtetro.androidspeed.services.NewTrackService;
import com.valtetro.androidspeed.view.CommercialBanner;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.text.DecimalFormat;
import java.util.Calendar;

import unnamed.CancelClickListener;
import unnamed.ClusterController;
import unnamed.CompassFirstAnimationListener;
import unnamed.CompassRefreshTask;
import unnamed.CompassSecondAnimationListener;
import unnamed.FactoryCameraCache;
import unnamed.FactoryDatabaseListener;
import unnamed.ImportPoiClickListener;
import unnamed.NoOpClickListener;
import unnamed.PrivateDatabaseListener;
import unnamed.ProximityNotifier;
import unnamed.SoundToggleClickListener;

/**
 * This fragment shows the compass screen
 */
public class CompassFragment extends Fragment implements SensorEventListener, ClusterController  {

	/** The LOG tag */
	private static final String logTag = CompassFragment.class.getName();

	/** The alarm manager for the NewTrackService*/
	private AlarmManager trackAlarmManager;

	/** The alarm manager for the AlarmService*/
	private AlarmManager serviceAlarmManager;

	/** Pending intent for the service*/
	private PendingIntent servicePendingIntent;

	/** Pending intent for service which tracks the driving*/
	private PendingIntent trackPendingIntent;

	/** Intent object for the AlarmService*/
	private Intent serviceIntent;

	/** Intent object for the NewTrackService*/
	private Intent trackIntent;

	/** Image for the compass rose*/
	private ImageView compassImage;

	/** Red arrow above the compass rose*/
	private ImageView redArrowImage;

	/** Represents the type of the camera*/
	private ImageView camTypeImage;

	/** Only visible if a speed camera is detected*/
	private ImageView blueCenterImage;

	/** Indicates which database is currently used
	 * (factory or custom)
	 */
	private ImageView databaseIcon;

	/** Indicates if the background tracking is 
	 * enabled or disabled
	 */
	private ImageView runInBackIcon;

	/**
	 * Warning image if a speed limit is set
	 * indicated by speedcams/redlight/sectioncontrol
	 * Used in metric mode (KM/h)
	 */
	private volatile RelativeLayout warningLayout;


	/**
	 * Warning image if a speed limit 
	 * indicated by speedcams/redlight/sectioncontrol
	 * is set
	 * Used in imperial mode (Miles/h)
	 */
	private volatile RelativeLayout importantWarningLayout;

	/** Le layout which shows the actual speed limit*/
	private RelativeLayout limitIndicatorLayout;

	/** The center layout of the compass fragment
	 * on this layout a click listener is placed
	 * so the toggle sound function works as it should
	 */
	private RelativeLayout centerLayout;

	/** TextView to show the distance to the next camera*/
	private TextView distanceText;

	/** TextView to show the actual speed limit*/
	private TextView speedLimitText;

	/** Used for the warning */
	private TextView warningSpeedLimitText;

	/** Important speed limit warning TextView */
	private TextView importantWarningSpeedLimitText;

	/** Showing the actual speed of the user */
	private TextView speedText;

	/** Metrical or imperial TextView*/
	private TextView unitText;

	/** Used for rounding the distance strings*/
	private final DecimalFormat decimalFormat = new DecimalFormat("#.##");

	/** Show and hide the visualisation of the speed limitation*/
	private Animation warningInAnim;

	/** Hides the warning when the user passes the camera*/
	private Animation warningOutAnim;

	/** Sensormanager handles the sensors for
	 * the compass functions
	 */
	private SensorManager sensorManager;

	/** The azimuth to north caculated based on the compass sensor*/
	private float azimuth;

	/** The direction of the nearest camera*/
	private float baseAngle;

	/** Last values of the orientation sensor*/
	private float[] sensorValues;
	/**
	 * Set while no camera is in range,
	 * the red arrow is not rotated then
	 */
	private boolean noCamera = false;

	/**
	 * Indicates if the warning is shown 
	 */
	private boolean warningActive = false;

	/** Helper used to rotate the compass images*/
	private FactoryCameraCache cameraCache;

	public static boolean isWarningActive(CompassFragment fragment) {
		return fragment.warningActive;
	}

	public static Animation getWarningOutAnim(CompassFragment fragment) {
		return fragment.warningOutAnim;
	}

	public static RelativeLayout getWarningLayout(CompassFragment fragment) {
		return fragment.warningLayout;
	}

	public static RelativeLayout getImportantWarningLayout(CompassFragment fragment) {
		return fragment.importantWarningLayout;
	}

	public static Animation getWarningInAnim(CompassFragment fragment) {
		return fragment.warningInAnim;
	}

	public static ImageView getDatabaseIcon(CompassFragment fragment) {
		return fragment.databaseIcon;
	}

	/**
	 * Constructor from the parent class
	 */
	public CompassFragment(){
		// Fragments need a public no-argument constructor so the framework can recreate them.
		super();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Same layout as SimpleCompassFragment, so both look up the same view ids.
		return inflater.inflate(R.layout.new_home_fragment,container,false);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The animations are loaded before initViews because initViews attaches listeners to them.
		// The 300 ms duration overrides the one in the animation resource.
		warningInAnim =AnimationUtils.loadAnimation(getActivity(),R.anim.warninganim_in);
		warningInAnim.setDuration(300);
		warningOutAnim = AnimationUtils.loadAnimation(getActivity(),R.anim.warninganim_out);
		warningOutAnim.setDuration(300);
		initViews();
		// Must follow initViews: the no-camera state hides views that initViews looks up.
		if (!ApplicationContext.INSTANCE.getCamera()) {
			showNoCameraState();
		}
	}

	/*
	 * Is used to lock the compass view from other threads
	 */
	private synchronized void initViews() {

		// Registration is capped at three listeners in total. Once three are present, this
		// fragment is not added, even if it is not among them; onDestroy takes it off.
		if(ProximityNotifier.getInstance().listeners.size() < 3){
			ProximityNotifier.getInstance().addListener(this); 
		}
		// Views are looked up again on every start. getView() is non-null only after onCreateView,
		// so this must run after that.
		compassImage = (ImageView)getView().findViewById(R.id.centerimgcompass);
		redArrowImage = (ImageView)getView().findViewById(R.id.centerredarraw);
		camTypeImage = (ImageView)getView().findViewById(R.id.camTypeImg);

		blueCenterImage = (ImageView)getView().findViewById(R.id.centerimgblue);
		databaseIcon = (ImageView)getView().findViewById(R.id.databaseIconImg);
		runInBackIcon = (ImageView)getView().findViewById(R.id.runInBackIconImg);
		warningLayout = (RelativeLayout)getView().findViewById(R.id.warningImgLay);
		importantWarningLayout = (RelativeLayout)getView().findViewById(R.id.warningImgImpLay);
		limitIndicatorLayout = (RelativeLayout)getView().findViewById(R.id.limitIndicatorLay);
		centerLayout = (RelativeLayout) getView().findViewById(R.id.centerLay);
		distanceText = (TextView)getView().findViewById(R.id.kmTxt);
		speedLimitText = (TextView)getView().findViewById(R.id.speedlimit);
		warningSpeedLimitText = (TextView)getView().findViewById(R.id.warningSpeedlimit);
		importantWarningSpeedLimitText = (TextView)getView().findViewById(R.id.warningSpeedlimitImp);
		speedText = (TextView)getView().findViewById(R.id.speedTxt);
		unitText = (TextView)getView().findViewById(R.id.unitTxt);
		cameraCache = FactoryCameraCache.getInstance(getActivity());
		ListenersContext.INSTANCE.setCompassFragment(this );
		// Runs after the lookups, since it writes to the text views. It runs before the sensor is
		// registered so that baseAngle is set before the first rotation.
		updateDisplay();
		sensorManager = (SensorManager)getActivity().getSystemService(Context.SENSOR_SERVICE);
		// Azimuth updates at UI rate. The listener is removed only in stopTracking, and only when
		// background running is off.
		sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),SensorManager.SENSOR_DELAY_UI);

		// Scheduled once per fragment instance. The same intent and request code 0 resolve to the
		// same PendingIntent, so scheduling again replaces the earlier alarm rather than adding
		// one.
		if (serviceAlarmManager == null) {
			// Current time as start of the alarm
			Calendar calendar = Calendar.getInstance();

			// Intents for the alarm service
			serviceIntent = new Intent(getActivity(), AlarmService.class);
			// First run is immediate (current time), then every INTERVAL_DAY * 10, that is every
			// ten days. RTC_WAKEUP wakes the device for it.
			servicePendingIntent = PendingIntent.getService(getActivity(), 0, serviceIntent, 0);
			// Getting the device service for the alarm

			serviceAlarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
			// Set the alarm when to be called
			serviceAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 10, servicePendingIntent);

		}
		if (trackAlarmManager == null) {
			// Current time as start of the alarm
			Calendar calendar = Calendar.getInstance();

			// Intents for the track service

			trackIntent = new Intent(getActivity(), NewTrackService.class);
			trackPendingIntent = PendingIntent.getService(getActivity(), 0, trackIntent, 0);
			// Getting the device service for the alarm

			trackAlarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
			// Set the alarm when to be called
			int backGroundTime = SettingsContext.INSTANCE.getStartNewTrackTime()*3600; 
			// The interval is setting hours * 3600 * 1000 ms, so 2 hours gives 7,200,000 ms. It is
			// computed in int, which holds only up to 596 hours.
			trackAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 1000*backGroundTime, trackPendingIntent);
		}

		// Only the exact name "factory_database" shows the factory icon; any other name shows the
		// custom icon. getDatabaseName() must not return null.
		if(FactoryCameraCache.getDatabaseName().equals("factory_database")){
			databaseIcon.setImageResource(R.drawable.new_isch_home_btn_database_f_01);
		}
		else {
			databaseIcon.setImageResource(R.drawable.new_isch_home_btn_database_c_01);
		}

		// The icon mirrors the stored setting; toggleRunInBackground keeps the two in step
		// afterwards.
		if(SettingsContext.INSTANCE.getRunInBack()){
			runInBackIcon.setImageResource(R.drawable.new_isch_home_btn_run_in_bgr_01);
		}
		else {
			runInBackIcon.setImageResource(R.drawable.new_isch_home_btn_run_in_bgr_no_01);
		}

		// New listeners are set on every start, replacing those from the previous start.
		warningInAnim.setAnimationListener(new CompassFirstAnimationListener(this));
		warningOutAnim.setAnimationListener(new CompassSecondAnimationListener(this));
		// Set the listener for toggling the sound
		centerLayout.setOnClickListener(new SoundToggleClickListener());
		// Banner only in the free version, once per view: a restart finds the one added before.
		// The request is marked as a test request.
		RelativeLayout layout = (RelativeLayout)getView().findViewById(R.id.linearLayout);
		if(ApplicationContext.INSTANCE.getFreeVersion() && layout.getChildCount() == 0){
			AdView adView = new CommercialBanner(getActivity(),AdSize.BANNER,"ca-app-pub-0000000000000000/0000000000");

			layout.addView(adView);
			AdRequest adRequest = new AdRequest();
			adRequest.setTesting(true);
			adView.loadAd(adRequest);
		}
	}

	/**
	 * Check if a custom database is loaded and shows a dialog, which database
	 * should be used (custom or factory)
	 */
	public final void checkCustomDatabase() {
		// Any non-null value under "PrivateDbImported" counts as an imported database; the value
		// itself is not checked.
		if (ApplicationContext.INSTANCE.getDevicePreferences().getString(
				"PrivateDbImported") != null) {
			showSwitchDatabaseDialog();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("No Custom cameras");
			builder.setMessage("There are no imported cameras. Go to the import screen?");
			// OK goes through the import listener; Cancel does nothing further.
			builder.setPositiveButton("OK", new ImportPoiClickListener(this));
			builder.setNegativeButton("Cancel", new NoOpClickListener());
			builder.show();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The fragment that replaces this one, e.g. after rotation, registers in its place.
		ProximityNotifier.getInstance().listeners.remove(this);
	}

	/**
	 * Toggles the background tracking setting and its icon
	 */
	public final void toggleRunInBackground(){
		// Both branches set the icon first and then store the opposite flag, so icon and setting
		// always match.
		if (SettingsContext.INSTANCE.getRunInBack()){
			runInBackIcon.setImageResource(R.drawable.new_isch_home_btn_run_in_bgr_no_01);
			SettingsContext.INSTANCE.setRunInBack(false);
		}
		else{
			runInBackIcon.setImageResource(R.drawable.new_isch_home_btn_run_in_bgr_01);
			SettingsContext.INSTANCE.setRunInBack(true);
		}
	}
	/**
	 * Refreshes the current speed and distance to the next camera if applicable
	 */
	public final synchronized void updateDisplay() {

		// Sets the speed and the name of the unit
		speedText.setText(Integer.toString(ApplicationContext.INSTANCE.getDriveSpeed()));

		// Anything other than exactly "Metric", including null, is shown as miles per hour.
		if ("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem())) {
			unitText.setText("KM/H");
		}else {
			unitText.setText("MI/H");
		}
		// Shows the distance and camera type if there is a camera in the range
		if (ApplicationContext.INSTANCE.getCamera()) {

			// With a camera in range, the main pager's remove icon is enabled; otherwise it is
			// disabled.
			ActivitiesContext.INSTANCE.getMainPager().enableRemoveIcon();
			// Only the first near point is used. The list must hold at least one entry while
			// getCamera() is true, or get(0) throws.
			SkipPoint nearest = ApplicationContext.INSTANCE.getNearPointList().get(0);
			baseAngle = (float)nearest.getDirection();

			// While in the alert zone the distance text is not refreshed and keeps its last value.
			if(!ProximityNotifier.getInstance().inAlertZone){
				if ("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem())) {
					// getDistance() is in kilometres. For example, 0.75 gives "750 m" and 1.2345
					// gives "1.23 km" with the "#.##" format. Exactly 1 km still shows as "1000
					// m".
					double distance = ApplicationContext.INSTANCE.getDistance()*1000;

					if (distance > 1000){
						distanceText.setText(decimalFormat.format(ApplicationContext.INSTANCE.getDistance()) + " km");
					}
					else {
						distanceText.setText(decimalFormat.format(distance) + " m");
					}
				}

				else {
					// The "yardconstant" property must be present and numeric, or parseDouble
					// throws.
					double distance = ApplicationContext.INSTANCE
							.getDistance()
							* Double.parseDouble(ApplicationContext.INSTANCE.getProp().getProperty("yardconstant"));
					// 1760 yards make one mile. Up to that value the yard figure is shown; above
					// it, getDistance() is shown with an "mi" suffix.
					if (distance > 1760.0) {
						distanceText.setText(decimalFormat.format(ApplicationContext.INSTANCE.getDistance()) + " mi");
					}
					else{
						distanceText.setText(decimalFormat.format(distance)+ " yd");
					}
				}
			}
		}
		else {
			ActivitiesContext.INSTANCE.getMainPager().disableRemoveIcon();
		}

	}
	/**
	 * Hides the speedcam warning image
	 */
	private synchronized void animateWarningOut() {
		warningLayout.startAnimation(warningOutAnim);
	}
	/**
	 * Hides the speedcam warning image in imperial mode
	 */
	private synchronized void animateImportantWarningOut() {
		importantWarningLayout.startAnimation(warningOutAnim);

	}
	/**
	 * Shows a Dialog to change the database used for drive warnings
	 */
	private synchronized void showSwitchDatabaseDialog(){

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Select database");
		if (FactoryCameraCache.getDatabaseName().equals("factory_database")) {
			builder.setMessage("Do you want to switch to the custom database?");
			builder.setPositiveButton("OK", new PrivateDatabaseListener(this));
		} else {
			builder.setMessage("Do you want to switch to the factory database?");
			builder.setPositiveButton("OK", new FactoryDatabaseListener(this));
		}

		builder.setNegativeButton("Cancel", new CancelClickListener());
		builder.show();
	}
	/**
	 * Stops all tracking actions and remove all listeners,
	 * unless the app runs in the background
	 */
	public final void stopTracking(){
		// With background running on, nothing is stopped. Otherwise initViews must have run, since
		// the intents and alarm managers are used without null checks.
		if(!SettingsContext.INSTANCE.getRunInBack()){
			// Stops listeners
			sensorManager.unregisterListener(this);
			// The simulator thread is interrupted only if it exists and is still alive.
			if(ApplicationContext.INSTANCE.getSimulatorNew() != null && ApplicationContext.INSTANCE.getSimulatorNew().isAlive()){
				ApplicationContext.INSTANCE.getSimulatorNew().interrupt();
			}
			// Stop alarmservice
			getActivity().stopService(serviceIntent);
			// stopService ends the current run, and cancel removes the repeating alarm so it does
			// not start the service again.
			serviceAlarmManager.cancel(servicePendingIntent);
			// Stop track service
			getActivity().stopService(trackIntent);
			trackAlarmManager.cancel(trackPendingIntent);
			if(ApplicationContext.INSTANCE.getLocationManager() != null){
				ApplicationContext.INSTANCE.getLocationManager().removeUpdates(ApplicationContext.INSTANCE.getLocationListenerNew());
			}
			// Sound is released last. The call is a no-op when no player is attached.
			SoundController.INSTANCE.release();
		}
	}


	/*
	 * (non-Javadoc)
	 * @see android.hardware.SensorEventListener#onAccuracyChanged(android.hardware.Sensor, int)
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	/*
	 * (non-Javadoc)
	 * @see android.hardware.SensorEventListener#onSensorChanged(android.hardware.SensorEvent)
	 */
	@Override
	public synchronized void onSensorChanged(SensorEvent event) {
		// Get rotation angles

		sensorValues = event.values;
		// values[0] of the orientation sensor is the heading in degrees from north. It is negated
		// so the rose turns against the device and north stays in place.
		azimuth = -sensorValues[0]; 
		// Rotate the compass image
		cameraCache.rotateImage(compassImage, azimuth);

		// If camera exists set red arrow accordingly
		if (ApplicationContext.INSTANCE.getCamera() && !noCamera) {
			// The arrow angle is the camera bearing plus the negated heading. For a bearing of 90
			// and a heading of 30, it is 60. Only values of 360 and above are wrapped; negative
			// results are passed on as they are.
			float rotate = baseAngle + azimuth;
			if (rotate >= 360) {
				rotate -= 360;
			}
			cameraCache.rotateImage(redArrowImage, rotate); 
		}

	}
	/*
	 * (non-Javadoc)
	 * @see unnamed.ClusterController#onSpeedUpdate()
	 */
	@Override
	public final void onSpeedUpdate() {
		// getActivity() is null once the fragment is detached, and the update is then dropped. The
		// refresh is posted to the UI thread, since views may only be changed there.
		if(getActivity() != null){
			getActivity().runOnUiThread(new CompassRefreshTask(this));
		}
	}

	/**
	 * Resets the bearing and sets noCamera, which stops onSensorChanged from turning the arrow.
	 */
	private synchronized void showNoCameraState(){
		// Reset the angle
		baseAngle = 0;
		// Set public flag
		noCamera = true;
		// Set the arrow for no cam mode
		cameraCache.resetRotation(redArrowImage);

		// Animations are cleared before hiding, so a running warning animation does not keep
		// drawing the layout.
		warningLayout.clearAnimation();
		importantWarningLayout.clearAnimation();
		warningLayout.setVisibility(View.INVISIBLE);
		importantWarningLayout.setVisibility(View.INVISIBLE);
		blueCenterImage.setVisibility(View.INVISIBLE);
		limitIndicatorLayout.setVisibility(View.INVISIBLE);
		distanceText.setVisibility(View.INVISIBLE);
		camTypeImage.setVisibility(View.INVISIBLE);
		redArrowImage.setImageResource(R.drawable.new_isch_arrow_no_cam_01);
	}
	/**
	 * Shows the camera views with the speed limit sign in metric or imperial style.
	 */
	private synchronized void showSpeedCameraState(){
		// Show/hide needed views
		int speed = ApplicationContext.INSTANCE.getSpeed();
		speedLimitText.setText(Integer.toString(speed));

		// The imperial sign puts the number at the bottom, lifted by a padding from resources; the
		// metric sign centres it.
		if(SettingsContext.INSTANCE.getMetricTable()){
			speedLimitText.setBackgroundResource(R.drawable.new_isch_red_sign_mini_01);
			speedLimitText.setGravity(Gravity.CENTER);
			speedLimitText.setPadding(0, 0, 0, 0);
		}
		else {
			speedLimitText.setBackgroundResource(R.drawable.new_isch_icon_spd_limit_imperial_mini_01);
			speedLimitText.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
			speedLimitText.setPadding(0
					, 0
					, 0
					,(int)getResources().getDimension(R.dimen.home_imperialBottom_padding));
		}
		// Set the right resource to the image type
		switch (ApplicationContext.INSTANCE.getCamType()) {
		// Only types 0 to 4 are mapped; any other value keeps the previous image.
		case 0:
			camTypeImage.setImageResource(R.drawable.new_isch_camera_unknown_mini);
			break;
		case 1:
			camTypeImage.setImageResource(R.drawable.new_isch_camera_speedcam_mini);
			break;
		case 2:
			camTypeImage.setImageResource(R.drawable.new_isch_camera_redlight_mini);				
			break;
		case 3:
			camTypeImage.setImageResource(R.drawable.new_isch_camera_mobile_mini);
			break;
		case 4:
			camTypeImage.setImageResource(R.drawable.new_isch_camera_section_mini);				
			break;
		}
		warningLayout.clearAnimation();
		importantWarningLayout.clearAnimation();
		warningLayout.setVisibility(View.INVISIBLE);
		importantWarningLayout.setVisibility(View.INVISIBLE);
		redArrowImage.setImageResource(R.drawable.new_isch_red_arrow_01);
		blueCenterImage.setVisibility(View.VISIBLE);
		limitIndicatorLayout.setVisibility(View.VISIBLE);
		distanceText.setVisibility(View.VISIBLE);
		camTypeImage.setVisibility(View.VISIBLE);
		ApplicationContext.INSTANCE.markBeforeIsCamera();
		// Cleared last, so the arrow resumes rotating only once the camera views are set up.
		noCamera = false;
	}
	/**
	 * Only one of the two warning layouts is visible, chosen by getMetricTable(), and it gets the
	 * same getSpeed() value as the limit sign.
	 */
	private synchronized void showWarningState(){
		// Set the red arrow accordingly
		redArrowImage.setImageResource(R.drawable.new_isch_red_arrow_01);
		int speed =ApplicationContext.INSTANCE.getSpeed();

		if(SettingsContext.INSTANCE.getMetricTable()){
			warningLayout.setVisibility(View.VISIBLE);
			importantWarningLayout.setVisibility(View.INVISIBLE);
			warningSpeedLimitText.setText(Integer.toString(speed));
		}
		else {
			importantWarningLayout.setVisibility(View.VISIBLE);
			warningLayout.setVisibility(View.INVISIBLE);
			importantWarningSpeedLimitText.setText(Integer.toString(speed));
		}
		// Hide/show needed views
		limitIndicatorLayout.setVisibility(View.INVISIBLE);
		blueCenterImage.setVisibility(View.VISIBLE);
		// Reset flags
		noCamera = false;

	}
	/*
	 * (non-Javadoc)
	 * @see unnamed.ClusterController#onWarningShown()
	 */
	@Override
	public final void onWarningShown() {
		// The flag is set before the animation, so isWarningActive reads true even if the
		// animation call fails.
		warningActive = true;
		try {
			if(SettingsContext.INSTANCE.getMetricTable()){
				animateWarningOut();
			}
			else{
				animateImportantWarningOut();
			}
		} catch (NullPointerException e) {
			Log.v(logTag, "setWarningAnim");
		}

	}
	/*
	 * (non-Javadoc)
	 * @see unnamed.ClusterController#onWarningCleared()
	 */
	@Override
	public final void onWarningCleared() {
		warningActive = false;
		// Only the animations are stopped; the visibility of the layouts stays as it was.
		warningLayout.clearAnimation();
		importantWarningLayout.clearAnimation();
	}
	/*
	 * (non-Javadoc)
	 * @see unnamed.ClusterController#onSpeedCameraCleared()
	 */
	@Override
	public final void onSpeedCameraCleared() {
		warningActive = false;
		// The flag is cleared before the views are reset.
		showNoCameraState();
	}
	/*
	 * (non-Javadoc)
	 * @see unnamed.ClusterController#onCameraDetected()
	 */
	@Override
	public final void onCameraDetected() {
		showSpeedCameraState();
	}
	/*
	 * (non-Javadoc)
	 * @see unnamed.ClusterController#onCameraDetectedImp()
	 */
	@Override
	public final void onCameraDetectedImp() {
		// Shows the warning overlay rather than the plain camera state.
		showWarningState();
	}
}
