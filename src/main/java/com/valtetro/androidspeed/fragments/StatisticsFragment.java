/*
 * Drives the full statistics screen: speed, distance to a camera, track figures, coordinates,
 * satellite icons and camera warnings. onStart binds every view, registers the fragment with
 * ProximityNotifier as a ClusterController, resumes the track chronometer and calls
 * setUpListeners, which fills the screen through updateStatistics. State is shared through
 * singleton contexts: ApplicationContext, SettingsContext, StatisticsContext, ListenersContext and
 * ActivitiesContext. The notifier callbacks and startTracking touch the view fields, which stay
 * null until onStart has run. startTracking closes the current track through TrackRepository and
 * begins a new one.
 */
package com.valtetro.androidspeed.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtetro.androidspeed.bean.Track;
import com.valtetro.androidspeed.contexts.ActivitiesContext;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.contexts.StatisticsContext;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.ui.newui.uielements.DummyView;
import com.valtetro.androidspeed.view.CommercialBanner;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.text.DecimalFormat;
import java.util.StringTokenizer;

import unnamed.ClusterController;
import unnamed.CoordinateFormatter;
import unnamed.HideSearchTask;
import unnamed.ProximityNotifier;
import unnamed.RefreshStatisticsTask;
import unnamed.SearchBoxClickListener;
import unnamed.SearchBoxFadeListener;
import unnamed.SearchBoxSlideListener;
import unnamed.SearchFocusListener;
import unnamed.SearchTextWatcher;
import unnamed.SkipPointFinder;
import unnamed.CameraTracker;
import unnamed.TrackRepository;

public class StatisticsFragment extends Fragment implements ClusterController {
	private static final String TAG = StatisticsFragment.class.getName();
	/**
	 * Two decimals for distances and speeds, six for plain decimal coordinates.
	 */
	private final DecimalFormat distanceFormat = new DecimalFormat("0.00");
	private final DecimalFormat coordFormat = new DecimalFormat("0.000000");
	
	private EditText trackNameValue;
	private TextView avgSpeedValue;
	private TextView trackLengthValue;
	private TextView startTimeValue;
	private TextView avgSpeedWholeValue;
	private TextView maxSpeedValue;
	private TextView distanceValue;
	private TextView speedLimitValue;
	private TextView warningSpeedLimitValue;
	private TextView currentLatValue;
	private TextView currentLongValue;
	private TextView speedLimitImpValue;
	private TextView warningSpeedLimitImpValue;
	private TextView driveSpeedValue;
	private TextView driveSpeedUnitValue;
	private RelativeLayout speedImgLay;
	private RelativeLayout speedImgLayImp;
	private RelativeLayout warningStatLay;
	private RelativeLayout warningStatLayImp;
	private ImageView newTrackImg;
	private ImageView newTrackIcon;
	private ImageView camTypeIcon;
	private ImageView satelliteIcon1;
	private ImageView satelliteIcon2;
	private ImageView satelliteIcon3;
	private ImageView satelliteIcon4;
	private ImageView satelliteIcon5;
	/**
	 * Set in setUpListeners; updateStatistics and startTracking depend on it, so setUpListeners
	 * must run first.
	 */
	private TrackRepository trackRecorder;
	
	private Chronometer trackDuration;
	private SearchTextWatcher trackNameWatcher;
	
	private Animation warningInAnim;
	private Animation warningOutAnim;
	
	/**
	 * Per instance: a new fragment starts with true, which drives both the chronometer hand-over
	 * and the single CameraTracker refresh in onStart.
	 */
	private boolean firstRun = true;
	/**
	 * Set by onWarningShown and cleared by onWarningCleared and onSpeedCameraCleared; read through
	 * isWarningActive.
	 */
	private boolean warningActive = false;
	/**
	 * Holds the three scaled map backgrounds (center, top, bottom); non-null means they are
	 * already built for this instance.
	 */
	private Bitmap [] mapBitmaps;

	/**
	 * These static accessors return the given instance's private views, animations and warning
	 * flag; before onStart they return null for every view and animation.
	 */
	public static EditText getTrackNameValue(StatisticsFragment fragment) {
		return fragment.trackNameValue;
	}
	
	public static boolean isWarningActive(StatisticsFragment fragment) {
		return fragment.warningActive;
	}
	
	public static Animation	getWarningOutAnim(StatisticsFragment fragment) {
		return fragment.warningOutAnim;
	}
	
	public static RelativeLayout getWarningStatLay(StatisticsFragment fragment) {
		return fragment.warningStatLay;
	}
	
	public static RelativeLayout getWarningStatLayImp(StatisticsFragment fragment) {
		return fragment.warningStatLayImp;
	}
	
	public static Animation getWarningInAnim(StatisticsFragment fragment) {
		return fragment.warningInAnim;
	}
	
	public static ImageView getNewTrackImg(StatisticsFragment fragment) {
		return fragment.newTrackImg;
	}
	
	public static ImageView getNewTrackIcon(StatisticsFragment fragment) {
		return fragment.newTrackIcon;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		return inflater.inflate(R.layout.new_statistic_fragment, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// Both warning animations run 300 ms, whatever duration their resources set.
		warningInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.warninganim_in);
		warningInAnim.setDuration(300);
		
		warningOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.warninganim_out);
		warningOutAnim.setDuration(300);
		
		// Registration is skipped once the notifier holds three listeners, whichever they are;
		// onDestroy takes it off.
		if (ProximityNotifier.getInstance().listeners.size() < 3) {
			ProximityNotifier.getInstance().addListener(this);
		}
		
		warningStatLay = (RelativeLayout) getView().findViewById(R.id.warningStatLay);
		warningStatLayImp = (RelativeLayout) getView().findViewById(R.id.warningStatLayImp);
		
		speedImgLay = (RelativeLayout) getView().findViewById(R.id.statSpeedImgLay);
		speedImgLayImp = (RelativeLayout) getView().findViewById(R.id.statSpeedImgLayImp);
		
		trackNameValue = (EditText) getView().findViewById(R.id.tracknamevalue);
		avgSpeedValue = (TextView) getView().findViewById(R.id.avgspeedvalue);
		trackLengthValue = (TextView) getView().findViewById(R.id.tracklengthvalue);
		startTimeValue = (TextView) getView().findViewById(R.id.starttimevalue);
		avgSpeedWholeValue = (TextView) getView().findViewById(R.id.avgspeedwholevalue);
		maxSpeedValue = (TextView) getView().findViewById(R.id.maximalspeedvalue);
		distanceValue = (TextView) getView().findViewById(R.id.statDistanceTxtCenter);
		
		speedLimitValue = (TextView) getView().findViewById(R.id.statSpeedLimit);
		speedLimitImpValue = (TextView) getView().findViewById(R.id.statSpeedLimitImp);
		
		warningSpeedLimitValue = (TextView) getView().findViewById(R.id.warningSpeedlimit);
		warningSpeedLimitImpValue = (TextView) getView().findViewById(R.id.warningSpeedlimitImp);
		
		currentLatValue = (TextView) getView().findViewById(R.id.currentLatValue);
		currentLongValue = (TextView) getView().findViewById(R.id.currentLongValue);
		
		driveSpeedValue = (TextView) getView().findViewById(R.id.driveSpeedTxt);
		driveSpeedUnitValue = (TextView) getView().findViewById(R.id.driveSpeedUnitTxt);
		
		newTrackImg = (ImageView) getView().findViewById(R.id.newtrackimg);
		newTrackIcon = (ImageView) getView().findViewById(R.id.newTrackIcon);
		camTypeIcon = (ImageView) getView().findViewById(R.id.statCamTypeImgLeft);
		
		satelliteIcon1= (ImageView) getView().findViewById(R.id.satellitIconAvailable1);
		satelliteIcon2= (ImageView) getView().findViewById(R.id.satellitIconAvailable2);
		satelliteIcon3= (ImageView) getView().findViewById(R.id.satellitIconAvailable3);
		satelliteIcon4= (ImageView) getView().findViewById(R.id.satellitIconAvailable4);
		satelliteIcon5= (ImageView) getView().findViewById(R.id.satellitIconAvailable5);
		
		trackDuration = (Chronometer) getView().findViewById(R.id.trackdurationvalue);
		
		// The running flag lives in ActivitiesContext, so the chronometer starts only once across
		// restarts. A new instance, e.g. after rotation, starts its own from the duration of the
		// one it replaces.
		if (!ActivitiesContext.INSTANCE.getChronometerRunning() || firstRun) {
			if (ActivitiesContext.INSTANCE.getChronometerRunning()) {
				// This must come before setUpListeners below: ListenersContext still points to the
				// replaced fragment, whose chronometer holds the running duration that
				// startChronometer then continues.
				ListenersContext.INSTANCE.getStatisticsFragment().saveDuration();
			}
			startChronometer();
			ActivitiesContext.INSTANCE.setChronometerRunning(true);
		}
		
		trackNameValue.setOnClickListener(new SearchBoxClickListener(this));
		
		setUpListeners();
		
		if (firstRun) {
			// Runs only on the first start of this instance, since firstRun is then cleared.
			CameraTracker.getInstance().refresh();
			firstRun = false;
		}
		
		// Same three-digit width rule as the simple screen: "000" measured with the view's paint
		// plus left and right padding.
		float max = driveSpeedValue.getPaint().measureText("000") + (driveSpeedValue.getPaddingLeft()+driveSpeedValue.getPaddingRight());
		driveSpeedValue.setWidth((int)max);
		
		// One banner per view: a restart finds the one added before.
		RelativeLayout lay = (RelativeLayout) getView().findViewById(R.id.linearLayout);
		if (ApplicationContext.INSTANCE.getFreeVersion() && lay.getChildCount() == 0) {
	    	AdView adView = new CommercialBanner(getActivity(), AdSize.BANNER, "ca-app-pub-0000000000000000/0000000000");
			lay.addView(adView);
			AdRequest adRequest = new AdRequest();
			adRequest.setTesting(true);
			adView.loadAd(adRequest);
		}
		
		// Without a camera, the limit texts, icon, distance and both warning layouts are hidden.
		if (!ApplicationContext.INSTANCE.getCamera()) {
			hideSpeedLimitViews();
			hideWarningLayouts();
		}
		
		if (mapBitmaps == null) {
			int bottomSpace = 0;
			mapBitmaps = new Bitmap [3];
	
			// Width loses 10 percent; e.g. 720 px becomes 720 - 72 = 648.
			int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
			screenWidth = screenWidth - ( screenWidth * 10 / 100 );
			int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
			
			// These four bitmaps are decoded only to read their heights and are recycled right
			// after.
			Bitmap buttonAddCam = BitmapFactory.decodeResource(getResources(), R.drawable.new_isch_home_btn_add_cam_01);	
			Bitmap buttonInfo = BitmapFactory.decodeResource(getResources(), R.drawable.new_isch_home_btn_info_01);
			Bitmap mapTop = BitmapFactory.decodeResource(getResources(), R.drawable.new_isch_bgr_01_map_mask_01_top);
			Bitmap mapBottomSample = BitmapFactory.decodeResource(getResources(), R.drawable.new_isch_home_dot_grey_01);
						
			// The center height is what remains of the screen after both buttons, 25 px, two top
			// masks and one dot; e.g. 1280 - 100 - 100 - 25 - 80 - 20 = 955. createScaledBitmap
			// needs it positive.
			int scaledCenterHeight = (screenHeight - buttonAddCam.getHeight() - buttonInfo.getHeight() - 25 - mapTop.getHeight() * 2 - mapBottomSample.getHeight());
			
			buttonAddCam.recycle();
			buttonInfo.recycle();
			mapTop.recycle();
			mapBottomSample.recycle();
						
			Bitmap mapCenter = BitmapFactory.decodeResource(getResources(), R.drawable.new_isch_bgr_01_map_middle_01_middle);
			// The top mask is decoded again because the copy measured above was recycled.
			mapTop = BitmapFactory.decodeResource(getResources(), R.drawable.new_isch_bgr_01_map_mask_01_top);
			Bitmap mapBottom = BitmapFactory.decodeResource(getResources(), R.drawable.new_isch_bgr_01_map_mask_01_bottom);
			
			ImageView imgViewTop = (ImageView) getView().findViewById(R.id.mapTop);
			ImageView imgViewBottom = (ImageView) getView().findViewById(R.id.mapBottom);
			ImageView imgViewCenter = (ImageView) getView().findViewById(R.id.statCenter);
			
			// The scaled results stay in mapBitmaps and are set on the image views; the decoded
			// sources are recycled after each scale.
			mapBitmaps[0] = Bitmap.createScaledBitmap(mapCenter, screenWidth, scaledCenterHeight, false);
			imgViewCenter.setImageBitmap(mapBitmaps[0]);
			mapCenter.recycle();
			
			mapBitmaps[1] = Bitmap.createScaledBitmap(mapTop, screenWidth, mapTop.getHeight(), false);
			imgViewTop.setImageBitmap(mapBitmaps[1]);
			mapTop.recycle();
			
			mapBitmaps[2] = Bitmap.createScaledBitmap(mapBottom, screenWidth, mapBottom.getHeight(), false);
			imgViewBottom.setImageBitmap(mapBitmaps[2]);
			mapBottom.recycle();
			
			//setup dummy views
			RelativeLayout layout = (RelativeLayout) getView().findViewById(R.id.statistictextslay);
			// bottomSpace is 0, so each dummy row gets the center height divided by 47, truncated;
			// e.g. 955 / 47 = 20 px.
			int dummyHeight = (scaledCenterHeight - bottomSpace)/47;
			
			//setup dummy views according to screen height
			for (int i=0; i< layout.getChildCount(); i++) {
				View v = layout.getChildAt(i);
				if (v instanceof DummyView) {
					v.getLayoutParams().height = dummyHeight;					
				}
			}
		}		
	}
	
	/**
	 * Called from onStart and startTracking; besides the listeners it re-registers the fragment in
	 * ListenersContext and ends by refreshing the whole screen.
	 */
	private synchronized void setUpListeners() {
		trackRecorder = TrackRepository.getInstance(getActivity());
		
		ListenersContext.INSTANCE.setStatisticsFragment(this);
		// The watcher of the previous call is replaced, so one edit is handled once.
		trackNameValue.removeTextChangedListener(trackNameWatcher);
		trackNameWatcher = new SearchTextWatcher(this);
		trackNameValue.addTextChangedListener(trackNameWatcher);
		// A name the user set is put back into the field unless the default-name flag is on.
		if (!ApplicationContext.INSTANCE.getDefaultNameValue()) {
			trackNameValue.setText(ApplicationContext.INSTANCE.getTrackName());
		}
			
		
		// A track id is assigned here only while StatisticsContext reports a max id of 0.
		if (StatisticsContext.INSTANCE.getMaxId() == 0) {
			trackRecorder.updateTrackId();
		}
		// Each call sets new listener objects on the two warning animations, replacing the ones
		// set earlier.
		warningInAnim.setAnimationListener(new SearchBoxFadeListener(this));
		warningOutAnim.setAnimationListener(new SearchBoxSlideListener(this));
		
		updateStatistics();
	}
	
	/**
	 * Rebuilds every text on the screen from the contexts and the track built by TrackRepository;
	 * it needs onStart and setUpListeners to have run.
	 */
	public final void updateStatistics() {
		driveSpeedValue.setText(Integer.toString(ApplicationContext.INSTANCE.getDriveSpeed()));
		
		if ("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem())){
			driveSpeedUnitValue.setText("km/h");
		} else {
			driveSpeedUnitValue.setText("mi/h");
		}
			
		if (ApplicationContext.INSTANCE.getCamera()) {
			if ("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem())) {
				// Metric distances of 1 km or more show in km, shorter ones in metres; e.g. 0.45
				// shows "450.00 m".
				if (ApplicationContext.INSTANCE.getDistance() >= 1) {
					distanceValue.setText(distanceFormat.format(ApplicationContext.INSTANCE.getDistance())+" km");
				} else {
					distanceValue.setText(distanceFormat.format(ApplicationContext.INSTANCE.getDistance()*1000)+" m");
				}
			} else {
				// Imperial uses a strict comparison: exactly 1 mile shows "1760.00 yard", and 0.5
				// shows "880.00 yard".
				if (ApplicationContext.INSTANCE.getDistance() > 1) {
					distanceValue.setText(distanceFormat.format(ApplicationContext.INSTANCE.getDistance())+" mi");
				} else {
					double yards = ApplicationContext.INSTANCE.getDistance()*1760;
					distanceValue.setText(distanceFormat.format(yards)+" yard");
				}
			}
		}

		// A non-empty user name is stored before createTrack so the track can take it; the field
		// is then overwritten with the track's own name.
		if (!ApplicationContext.INSTANCE.getDefaultNameValue() && !"".equals(trackNameValue.getText().toString())){
			ApplicationContext.INSTANCE.setTrackName(trackNameValue.getText().toString());
		}
			
		Track track = trackRecorder.createTrack();
		trackNameValue.setText(track.getTrackName());
		
		if ("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem())) {
			// The speed without stops is truncated to a whole number, e.g. 57.9 shows "57 km/h".
			avgSpeedValue.setText( (int)track.getAvgspeedWithoutStops() + " km/h");
			avgSpeedWholeValue.setText(distanceFormat.format(track.getAvgspeed()) + " km/h");
			trackLengthValue.setText(distanceFormat.format(track.getDistance()) + " km");
			maxSpeedValue.setText(distanceFormat.format(track.getMaxspeed()) + " km/h");
		} else {
			// Speeds are converted from km/h with 0.621371 mi per km; e.g. 100 km/h shows "62
			// mi/h".
			avgSpeedValue.setText( (int)(0.6213711922373339696d*track.getAvgspeedWithoutStops()) + " mi/h");
			avgSpeedWholeValue.setText(distanceFormat.format(0.6213711922373339696d*track.getAvgspeed()) + " mi/h");
			float distance = (float) track.getDistance();
			// The track distance is in km, so it is turned into metres for metersToMiles.
			double miles = SkipPointFinder.metersToMiles(distance * 1000);
			trackLengthValue.setText(distanceFormat.format(miles) + " mi");
			maxSpeedValue.setText(distanceFormat.format(0.621371192237334d*track.getMaxspeed()) + " mi/h");
		}
		
		// The start time is split on whitespace and only its second token is shown; with fewer
		// than two tokens the text keeps its old value.
		StringTokenizer tokenizer = new StringTokenizer(track.getStartTime());
		if (tokenizer.hasMoreTokens()) {
			tokenizer.nextToken();
			if (tokenizer.hasMoreTokens()) {
				startTimeValue.setText(tokenizer.nextToken());	
			}
		}
		
		// Puts the cursor at the end of the name; a new focus listener is set on every refresh.
		trackNameValue.setSelection(trackNameValue.getText().toString().length());
		trackNameValue.setOnFocusChangeListener(new SearchFocusListener(this));
		
		if (SettingsContext.INSTANCE.getSimpleCoordinateSystem()) {
			currentLatValue.setText(coordFormat.format(ListenersContext.INSTANCE.getCurrentLatitude()));
			currentLongValue.setText(coordFormat.format(ListenersContext.INSTANCE.getCurrentLongitude()));	
		} else {
			// Otherwise the sign becomes a hemisphere letter and the absolute value goes to
			// CoordinateFormatter; e.g. -33.86 gives "S " plus the formatted 33.86. Zero counts as
			// N or E.
			String latValue="";
			double latitude = ListenersContext.INSTANCE.getCurrentLatitude();
			if ( latitude < 0){
				latValue = "S " + CoordinateFormatter.format(latitude * (-1.0d));
			} else {
				latValue = "N " + CoordinateFormatter.format(latitude);
			}
			double longitude = ListenersContext.INSTANCE.getCurrentLongitude();
			String longValue = "";
			if( longitude < 0){
				longValue = "W " + CoordinateFormatter.format( longitude * (-1.0d) );
			} else {
				longValue = "E " + CoordinateFormatter.format(longitude);
			}
			currentLatValue.setText(latValue);
			currentLongValue.setText(longValue);
		}
	}
	
	private synchronized void startWarningOut(){
		warningStatLay.startAnimation(warningOutAnim);
	}	
	
	private synchronized void startWarningOutImperial(){
		warningStatLayImp.startAnimation(warningOutAnim);
	}
	
	/**
	 * Closes the running track and opens a new one, in this order: keep its duration, name, save
	 * and flush it, reset the statistics, then start time, clock, id and a first point at the
	 * current position and speed.
	 */
	public final void startTracking() {
		newTrackImg.setVisibility(View.VISIBLE);
		saveDuration();
		trackRecorder.updateTrackName();
		trackRecorder.saveTrack();
		trackRecorder.flushPoints();
		StatisticsContext.INSTANCE.resetStatistics();
		trackRecorder.recordStartTime();
		// The flag is turned on before setUpListeners, so neither that method nor updateStatistics
		// copies the old track name back.
		ApplicationContext.INSTANCE.setDefaultNameValue(true);
		trackDuration.setBase(SystemClock.elapsedRealtime());
		startChronometer();
		trackRecorder.updateTrackId();
		trackRecorder.addTrackPoint(
				ListenersContext.INSTANCE.getCurrentLatitude(),
				ListenersContext.INSTANCE.getCurrentLongitude(),
				ApplicationContext.INSTANCE.getDriveSpeed());
		setUpListeners();
		newTrackIcon.setEnabled(false);
		
		// HideSearchTask runs on the UI thread 5 seconds later; until then the new-track button
		// stays disabled.
		newTrackImg.postDelayed(new HideSearchTask(this), 5000);
	}
	
	/**
	 * A stored duration moves the base back by that many milliseconds, so the display continues;
	 * e.g. 90000 ms shows 01:30 right away. With 0 the base is left as it is.
	 */
	private void startChronometer() {
		if (StatisticsContext.INSTANCE.getTrackDuration() != 0) {
			trackDuration.setBase(SystemClock.elapsedRealtime()-StatisticsContext.INSTANCE.getTrackDuration());
		}
		trackDuration.start();
	}
	
	public final void updateSatellites(int count) {
		
		// make all icons inactive and activate only those that should be active
		satelliteIcon1.setImageResource(R.drawable.isch_1s_icon_satellite_no_01);
		satelliteIcon2.setImageResource(R.drawable.isch_1s_icon_satellite_no_01);
		satelliteIcon3.setImageResource(R.drawable.isch_1s_icon_satellite_no_01);
		satelliteIcon4.setImageResource(R.drawable.isch_1s_icon_satellite_no_01);
		satelliteIcon5.setImageResource(R.drawable.isch_1s_icon_satellite_no_01);
		
		// Counts 1 to 5 light that many icons from the first. Any other count except 0, including
		// a negative one, falls to default and lights all five.
		switch (count) {
			case 0:{
				break;
			}
			case 1: {
				//activate image
				satelliteIcon1.setImageResource(R.drawable.isch_1s_icon_satellite_yes_01);
				break;
			}
			case 2: {
				satelliteIcon1.setImageResource(R.drawable.isch_1s_icon_satellite_yes_01);
				satelliteIcon2.setImageResource(R.drawable.isch_1s_icon_satellite_yes_01);
				break;
			}
			case 3: {
				satelliteIcon1.setImageResource(R.drawable.isch_1s_icon_satellite_yes_01);
				satelliteIcon2.setImageResource(R.drawable.isch_1s_icon_satellite_yes_01);
				satelliteIcon3.setImageResource(R.drawable.isch_1s_icon_satellite_yes_01);
				break;
			}
			case 4: {
				satelliteIcon1.setImageResource(R.drawable.isch_1s_icon_satellite_yes_01);
				satelliteIcon2.setImageResource(R.drawable.isch_1s_icon_satellite_yes_01);
				satelliteIcon3.setImageResource(R.drawable.isch_1s_icon_satellite_yes_01);
				satelliteIcon4.setImageResource(R.drawable.isch_1s_icon_satellite_yes_01);
				break;
			}
			case 5: {
				satelliteIcon1.setImageResource(R.drawable.isch_1s_icon_satellite_yes_01);
				satelliteIcon2.setImageResource(R.drawable.isch_1s_icon_satellite_yes_01);
				satelliteIcon3.setImageResource(R.drawable.isch_1s_icon_satellite_yes_01);
				satelliteIcon4.setImageResource(R.drawable.isch_1s_icon_satellite_yes_01);
				satelliteIcon5.setImageResource(R.drawable.isch_1s_icon_satellite_yes_01);
				break;
			}
			default : {
				satelliteIcon1.setImageResource(R.drawable.isch_1s_icon_satellite_yes_01);
				satelliteIcon2.setImageResource(R.drawable.isch_1s_icon_satellite_yes_01);
				satelliteIcon3.setImageResource(R.drawable.isch_1s_icon_satellite_yes_01);
				satelliteIcon4.setImageResource(R.drawable.isch_1s_icon_satellite_yes_01);
				satelliteIcon5.setImageResource(R.drawable.isch_1s_icon_satellite_yes_01);
			}
		}
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The fragment that replaces this one, e.g. after rotation, registers in its place.
		ProximityNotifier.getInstance().listeners.remove(this);
	}

	@Override
	public void onResume() {
		// The cursor is hidden before the fragment resumes, so the name field shows no cursor
		// until the user interacts with it.
		trackNameValue.setCursorVisible(false);
		super.onResume();
	}
	public final void hideKeyboard() {
		trackNameValue.setCursorVisible(false);
		// The keyboard is closed through the name field's window token, so the field must be
		// attached to a window.
		InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(trackNameValue.getWindowToken(), 0);
	}
	
	/**
	 * Stores the milliseconds since the chronometer base; e.g. base 1000 and now 61000 store
	 * 60000.
	 */
	public final void saveDuration() {
		StatisticsContext.INSTANCE.setTrackDuration(SystemClock.elapsedRealtime() - trackDuration.getBase());
	}
	
	@Override
	public final void onSpeedUpdate() {
		// View changes must run on the UI thread, so the refresh is posted through the activity;
		// while the fragment is detached the update is dropped.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new RefreshStatisticsTask(this));
		}	
	}
	
	private void updateCameraIcon() {
		// Types 0 to 4 each choose an icon; any other type keeps the icon already shown.
		switch(ApplicationContext.INSTANCE.getCamType()){
			case 0:
				camTypeIcon.setImageResource(R.drawable.new_isch_camera_unknown_mini_icon);
				break;
			case 1:
				camTypeIcon.setImageResource(R.drawable.new_isch_camera_speedcam_mini_icon);
				break;
			case 2:
				camTypeIcon.setImageResource(R.drawable.new_isch_camera_redlight_mini_icon);
				break;
			case 3:
				camTypeIcon.setImageResource(R.drawable.new_isch_camera_mobile_mini_icon);
				break;
			case 4:
				camTypeIcon.setImageResource(R.drawable.new_isch_camera_section_mini_icon);
				break;
		}
		distanceValue.setVisibility(View.VISIBLE);
		camTypeIcon.setVisibility(View.VISIBLE);
		// Exactly one sign, metric or imperial, is left visible and given the current speed limit.
		if (SettingsContext.INSTANCE.getMetricTable()) {
			speedImgLay.setVisibility(View.VISIBLE);
			speedLimitValue.setVisibility(View.VISIBLE);
			speedLimitImpValue.setVisibility(View.INVISIBLE);
			speedImgLayImp.setVisibility(View.INVISIBLE);
			speedLimitValue.setText(Integer.toString(ApplicationContext.INSTANCE.getSpeed()));
		} else {
			speedImgLayImp.setVisibility(View.VISIBLE);
			speedLimitImpValue.setVisibility(View.VISIBLE);
			speedLimitValue.setVisibility(View.INVISIBLE);
			speedImgLay.setVisibility(View.INVISIBLE);
			speedLimitImpValue.setText(Integer.toString(ApplicationContext.INSTANCE.getSpeed()));
		}
	}
	
	private void hideSpeedLimitViews() {
		distanceValue.setVisibility(View.INVISIBLE);
		camTypeIcon.setVisibility(View.INVISIBLE);
		speedLimitValue.setVisibility(View.INVISIBLE);
		speedLimitImpValue.setVisibility(View.INVISIBLE);
	}
	
	private void hideWarningLayouts() {
		// Running animations are cleared before both warning layouts are hidden.
		warningStatLay.clearAnimation();
		warningStatLayImp.clearAnimation();
		warningStatLay.setVisibility(View.INVISIBLE);
		warningStatLayImp.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onWarningShown() {
		warningActive = true;
		// A NullPointerException, such as one from views or animations not yet bound by onStart,
		// is logged instead of thrown.
		try{
			if (ApplicationContext.INSTANCE.getCamera()) {
				if (SettingsContext.INSTANCE.getMetricTable()) {
					startWarningOut();
				} else {
					startWarningOutImperial();
				}
			}
		} catch (NullPointerException e){
			Log.v(TAG, "setWarningAnim");
		}
	}
	
	@Override
	public final void onWarningCleared() {
		// Only the animations stop here; the visibility of the warning layouts is left unchanged.
		warningActive = false;
		warningStatLay.clearAnimation();
		warningStatLayImp.clearAnimation();
	}
	
	@Override
	public final void onSpeedCameraCleared() {
		warningActive = false;
		hideSpeedLimitViews();
		hideWarningLayouts();
	}

	@Override
	public final void onCameraDetected() {
		// Shows the camera icon and sign and hides both warning layouts.
		updateCameraIcon();
		hideWarningLayouts();
	}

	@Override
	public final void onCameraDetectedImp() {
		updateCameraIcon();
		// Shows the warning layout that matches the table setting, hides the other one, and writes
		// the current limit into it.
		if (SettingsContext.INSTANCE.getMetricTable()) {
			warningStatLay.setVisibility(View.VISIBLE);
			warningStatLayImp.setVisibility(View.INVISIBLE);
			warningSpeedLimitValue.setText(Integer.toString(ApplicationContext.INSTANCE.getSpeed()));
		} else {
			warningStatLayImp.setVisibility(View.VISIBLE);
			warningStatLay.setVisibility(View.INVISIBLE);
			warningSpeedLimitImpValue.setText(Integer.toString(ApplicationContext.INSTANCE.getSpeed()));
		}
	}
}
