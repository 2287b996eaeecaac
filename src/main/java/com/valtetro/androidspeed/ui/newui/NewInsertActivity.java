/*
 * Lets the user add a custom point at the device's current position, pick a type and a speed
 * limit, and store it both as a FactoryCamera and as a SkipPoint, after which the activity
 * finishes. The choices live in selectedType and selectedSpeed, and the pin lives in
 * ActivitiesContext's tapped latitude and longitude, which onCreate and fullMap set from the
 * current location; refreshSelection repaints the selector rows and coordinate texts from that
 * state. Unless ActivitiesContext reports the database-filter activity as available, a
 * CountdownTimer auto-saves: onResume, hideFullMap, touches and each selection replace it with a
 * fresh one, onCountdownTick saves once the count is 1 or less, and leaving the screen or opening
 * the full map stops it. The isMapFullScreen flag makes both back handlers close the map through
 * hideFullMap instead of leaving the activity.
 */
package com.valtetro.androidspeed.ui.newui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtetro.androidspeed.bean.FactoryCamera;
import com.valtetro.androidspeed.bean.SkipPoint;
import com.valtetro.androidspeed.contexts.ActivitiesContext;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.free.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DecimalFormat;

import unnamed.CameraTracker;
import unnamed.BackupManager;
import unnamed.CountdownTimer;
import unnamed.CoordinateFormatter;
import unnamed.FactoryCameraCache;
import unnamed.InsertMapClickListener;
import unnamed.SkipPointRepository;

/**
 * Add a new POI under the pointer
 *
 *
 */
public class NewInsertActivity extends SampleFragmentActivity {


	/**************************** LAYOUTS AND CONTROLS ****************************************/
	private RelativeLayout speedLayout;
	/**
	 * speedLayout and speedLayoutPartTwo form the metric speed row, and the two Imp layouts form
	 * the imperial row; onResume shows one row and sets the other to GONE, based on the unit
	 * system.
	 */
	private RelativeLayout speedLayoutPartTwo;
	private RelativeLayout speedLayoutImp;
	private RelativeLayout speedLayoutPartTwoImp;
	/**
	 * Metric-unit sign variants. When the unit system is Metric, these are shown if the
	 * metric-table setting is true and their ImpTable twins are shown if it is false.
	 */
	private RelativeLayout redSignLayUnspec;
	private RelativeLayout redSignLayThirty;
	private RelativeLayout redSignLayFifty;
	private RelativeLayout redSignLaySixty;
	private RelativeLayout redSignLaySeventy;
	private RelativeLayout redRightLayEighty;
	private RelativeLayout redRightLayHundred;
	private RelativeLayout redRightLayHundredTen;
	private RelativeLayout redRightLayHundredThirty;


	/**
	 * The ImpTable layouts form a second sign set. onResume makes exactly one layout of each pair
	 * visible and the other INVISIBLE, chosen by the metric-table setting.
	 */
	private RelativeLayout redSignLayUnspecImpTable;
	private RelativeLayout redSignLayThirtyImpTable;
	private RelativeLayout redSignLayFiftyImpTable;
	private RelativeLayout redSignLaySixtyImpTable;
	private RelativeLayout redSignLaySeventyImpTable;
	private RelativeLayout redRightLayEightyImpTable;
	private RelativeLayout redRightLayHundredImpTable;
	private RelativeLayout redRightLayHundredTenImpTable;
	private RelativeLayout redRightLayHundredThirtyImpTable;


	/**
	 * Imperial-unit sign variants. Their rule is the reverse of the metric set: onResume shows
	 * these when the metric-table setting is false and shows the ImpTable twins when it is true.
	 */
	private RelativeLayout imperialLayUnspec;
	private RelativeLayout imperialLayTwenty;
	private RelativeLayout imperialLayThirty;
	private RelativeLayout imperialLayFourty;
	private RelativeLayout imperialLayFifty;
	private RelativeLayout imperialLaySixty;
	private RelativeLayout imperialLaySeventy;

	private RelativeLayout imperialLayUnspecImpTable;
	private RelativeLayout imperialLayTwentyImpTable;
	private RelativeLayout imperialLayThirtyImpTable;
	private RelativeLayout imperialLayFourtyImpTable;
	private RelativeLayout imperialLayFiftyImpTable;
	private RelativeLayout imperialLaySixtyImpTable;
	private RelativeLayout imperialLaySeventyImpTable;
	/**
	 * Obtained from the insertMapFragment in onCreate; showMarkerAtLocation draws the pin on it.
	 */
	private GoogleMap googleMap;
	private TextView latitudeText;
	private TextView longitudeText;
	private TextView savePoiText;
	private TextView timerText;
	private TextView bracketText;
	private TextView titleText;

	/**
	 * Type code 0 to 4, in the order unspecified, speed camera, red light, mobile, section, as set
	 * by setType and matched by refreshSelection.
	 */
	private int selectedType;
	/**
	 * Speed in the unit currently on screen, km/h for Metric and mph otherwise; it is converted to
	 * km/h only when the point is saved.
	 */
	private int selectedSpeed;

	private FactoryCameraCache cameraStore;
	private SkipPointRepository skipPointStore;

	/**
	 * Null until onResume or restartCountdown first runs, and only ever created when the
	 * database-filter flag is false; each restart stops the old timer and builds a new one instead
	 * of reusing it.
	 */
	private CountdownTimer countdownTimer;

	/**
	 * Selector cells; refreshSelection gives each cell of a group the unselected background and
	 * then gives the chosen cell the selected one.
	 */
	private RelativeLayout unspecifiedLayout;
	private RelativeLayout speedCamLayout;
	private RelativeLayout mobileLayout;
	private RelativeLayout redLightLayout;
	private RelativeLayout sectionLayout;
	private RelativeLayout unknownSpeedLayout;
	private RelativeLayout thirtySpeedLayout;
	private RelativeLayout fiftySpeedLayout;
	private RelativeLayout sixtySpeedLayout;
	private RelativeLayout seventySpeedLayout;
	private RelativeLayout eightySpeedLayout;
	private RelativeLayout hundredSpeedLayout;
	private RelativeLayout hundredTenSpeedLayout;
	private RelativeLayout hundredThirtySpeedLayout;
	private RelativeLayout unknownSpeedLayoutImp;
	private RelativeLayout twentySpeedLayoutImp;
	private RelativeLayout thirtySpeedLayoutImp;
	private RelativeLayout fortySpeedLayoutImp;
	private RelativeLayout fiftySpeedLayoutImp;
	private RelativeLayout sixtySpeedLayoutImp;
	private RelativeLayout seventySpeedLayoutImp;

	/**
	 * Set to GONE by refreshSelection and by hideFullMap.
	 */
	private RelativeLayout fullMapLayout;

	/**
	 * Made visible by fullMap and hidden again by hideFullMap.
	 */
	private RelativeLayout mapLayout;
	/**************************************************************************************************/

	//States if the map is in full screen
	private boolean isMapFullScreen = false;

	/**
	 * Five fixed decimals, e.g. 47.123456 becomes "47.12346"; DecimalFormat uses the default
	 * locale's symbols, so the separator may be a comma.
	 */
	private final DecimalFormat coordinateFormat = new DecimalFormat( "0.00000" );


	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
        // Window features must be requested before the content view is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FULLSCREEN is already set above, so the only effect of this branch is to add
        // KEEP_SCREEN_ON.
        if (SettingsContext.INSTANCE.getAlwaysOnTop()) {
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        
		super.onCreate(savedInstanceState);

		// Makes the hardware volume keys adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.new_add_camera_form);

        // Both stores are held for saveCameraAndPoint, which writes one record to each.
        cameraStore = FactoryCameraCache.getInstance(this);
        skipPointStore = SkipPointRepository.getInstance(this);
		speedLayout = (RelativeLayout)findViewById(R.id.speedLayout);
		speedLayoutPartTwo = (RelativeLayout)findViewById(R.id.speedlayoutparttwo);
		speedLayoutImp = (RelativeLayout)findViewById(R.id.speedLayoutImp);
		speedLayoutPartTwoImp = (RelativeLayout)findViewById(R.id.speedlayoutparttwoImp);
		unspecifiedLayout = (RelativeLayout)findViewById(R.id.unspecifiedLay);
		speedCamLayout = (RelativeLayout)findViewById(R.id.speedcamLay);
		redLightLayout = (RelativeLayout)findViewById(R.id.redlightLay);
		mobileLayout = (RelativeLayout)findViewById(R.id.mobileLay);
		sectionLayout = (RelativeLayout)findViewById(R.id.sectionLay);
		unknownSpeedLayout = (RelativeLayout)findViewById(R.id.unknownSpeedLay);
		thirtySpeedLayout = (RelativeLayout)findViewById(R.id.thirtySpeedLay);
		fiftySpeedLayout = (RelativeLayout)findViewById(R.id.fiftySpeedLay);
		sixtySpeedLayout = (RelativeLayout)findViewById(R.id.sixtySpeedLay);
		seventySpeedLayout = (RelativeLayout)findViewById(R.id.seventySpeedLay);
		eightySpeedLayout = (RelativeLayout)findViewById(R.id.eightySpeedLay);
		hundredSpeedLayout = (RelativeLayout)findViewById(R.id.hundredSpeedLay);
		hundredTenSpeedLayout = (RelativeLayout)findViewById(R.id.hundredtenSpeedLay);
		hundredThirtySpeedLayout = (RelativeLayout)findViewById(R.id.hundredthirtySpeedLay);
		unknownSpeedLayoutImp = (RelativeLayout)findViewById(R.id.unknownSpeedLayImp);
		twentySpeedLayoutImp = (RelativeLayout)findViewById(R.id.twentySpeedLayImp);
		thirtySpeedLayoutImp = (RelativeLayout)findViewById(R.id.thirtySpeedLayImp);
		fortySpeedLayoutImp = (RelativeLayout)findViewById(R.id.fourtySpeedLayImp);
		fiftySpeedLayoutImp = (RelativeLayout)findViewById(R.id.fiftySpeedLayImp);
		sixtySpeedLayoutImp = (RelativeLayout)findViewById(R.id.sixtySpeedLayImp);
		seventySpeedLayoutImp = (RelativeLayout)findViewById(R.id.seventySpeedLayImp);

		redSignLayUnspec = (RelativeLayout)findViewById(R.id.redsignLayUnspec);
		redSignLayThirty = (RelativeLayout)findViewById(R.id.redsignLayThirty);
		redSignLayFifty = (RelativeLayout)findViewById(R.id.redsignLayFifty);
		redSignLaySixty = (RelativeLayout)findViewById(R.id.redsignLaySixty);
		redSignLaySeventy = (RelativeLayout)findViewById(R.id.redsignLaySeventy);
		redRightLayEighty = (RelativeLayout)findViewById(R.id.redrightLayEighty);
		redRightLayHundred = (RelativeLayout)findViewById(R.id.redrightLayHundred);
		redRightLayHundredTen = (RelativeLayout)findViewById(R.id.redrightLayHundredten);
		redRightLayHundredThirty = (RelativeLayout)findViewById(R.id.redrightLayhundredthirty);

		redSignLayUnspecImpTable = (RelativeLayout)findViewById(R.id.redsignLayUnspecImpTable);
		redSignLayThirtyImpTable = (RelativeLayout)findViewById(R.id.redsignLayThirtyImpTable);
		redSignLayFiftyImpTable = (RelativeLayout)findViewById(R.id.redsignLayFiftyImpTable);
		redSignLaySixtyImpTable = (RelativeLayout)findViewById(R.id.redsignLaySixtyImpTable);
		redSignLaySeventyImpTable = (RelativeLayout)findViewById(R.id.redsignLaySeventyImpTable);
		redRightLayEightyImpTable = (RelativeLayout)findViewById(R.id.redrightLayEightyImpTable);
		redRightLayHundredImpTable = (RelativeLayout)findViewById(R.id.redrightLayHundredImpTable);
		redRightLayHundredTenImpTable = (RelativeLayout)findViewById(R.id.redrightLayHundredtenImpTable);
		redRightLayHundredThirtyImpTable = (RelativeLayout)findViewById(R.id.redrightLayhundredthirtyImpTable);



		imperialLayUnspec = (RelativeLayout)findViewById(R.id.imperialLayUnspec);
		imperialLayTwenty = (RelativeLayout)findViewById(R.id.imperialLayTwenty);
		imperialLayThirty = (RelativeLayout)findViewById(R.id.imperialLayThirty);
		imperialLayFourty = (RelativeLayout)findViewById(R.id.imperialLayFourty);
		imperialLayFifty = (RelativeLayout)findViewById(R.id.imperialLayFifty);
		imperialLaySixty = (RelativeLayout)findViewById(R.id.imperialLaySixty);
		imperialLaySeventy = (RelativeLayout)findViewById(R.id.imperialLaySeventy);

		imperialLayUnspecImpTable = (RelativeLayout)findViewById(R.id.imperialLayUnspecImpTable);
		imperialLayTwentyImpTable = (RelativeLayout)findViewById(R.id.imperialLayTwentyImpTable);
		imperialLayThirtyImpTable = (RelativeLayout)findViewById(R.id.imperialLayThirtyImpTable);
		imperialLayFourtyImpTable = (RelativeLayout)findViewById(R.id.imperialLayFourtyImpTable);
		imperialLayFiftyImpTable = (RelativeLayout)findViewById(R.id.imperialLayFiftyImpTable);
		imperialLaySixtyImpTable = (RelativeLayout)findViewById(R.id.imperialLaySixtyImpTable);
		imperialLaySeventyImpTable = (RelativeLayout)findViewById(R.id.imperialLaySeventyImpTable);

		fullMapLayout = (RelativeLayout)findViewById(R.id.fullMap);
		mapLayout = (RelativeLayout)findViewById(R.id.mapLay);

		// Clicks on the map go to an InsertMapClickListener built with this activity.
		SupportMapFragment fragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.insertMapFragment);
		googleMap = fragment.getMap();
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.setOnMapClickListener(new InsertMapClickListener(this));

		// We need always the preselected on default
		selectedSpeed = SettingsContext.INSTANCE.getDefaultSpeed();
		// Either default may fall outside the offered options: refreshSelection replaces an
		// unknown speed with 50 (Metric) or 30 (imperial), while an unknown type code is left as
		// it is and no type cell is highlighted.
		selectedType = SettingsContext.INSTANCE.getDefaultType();

		latitudeText = (TextView)findViewById(R.id.latitudeTxt);
		longitudeText = (TextView)findViewById(R.id.longitudeTxt);
		savePoiText = (TextView)findViewById(R.id.savePoiText);
		timerText = (TextView)findViewById(R.id.timerText);
		bracketText = (TextView)findViewById(R.id.bracketText);
		titleText = (TextView)findViewById(R.id.titleId);

		soundIcon = (ImageView) findViewById(R.id.soundIconImg);
		upgradeIcon = (ImageView) findViewById(R.id.upgradeIconImg);

		//Change text of the save button
		if(ActivitiesContext.INSTANCE.getDatabaseFilterActivityAvailable()) {
			// With the filter flag set, saving is manual only: the countdown texts are hidden, and
			// every place that creates a timer checks the same flag, so no auto-save runs.
			savePoiText.setText("SAVE");
			timerText.setVisibility(View.GONE);
			bracketText.setVisibility(View.GONE);
		}


		//Set pin location
		ActivitiesContext.INSTANCE.setTappedLat(ListenersContext.INSTANCE.getCurrentLatitude());
		// The pin starts at the current position; the tapped values feed the coordinate texts, the
		// map marker and the saved record.
		ActivitiesContext.INSTANCE.setTappedLong(ListenersContext.INSTANCE.getCurrentLongitude());
		
	}

	//Refreshes the selection of POI type and speed based on the cached values
	private void refreshSelection() {


		// the new custom POI, this will have the marker color blue.
		ActivitiesContext.INSTANCE.setBmp(BitmapFactory.decodeResource(getResources(), R.drawable.marker_blue));

		// refreshSelection runs at the end of onResume and after each setType or setSpeed. It
		// writes the coordinate texts from the tapped position, overwriting the current-position
		// texts that onResume wrote just before.
		fullMapLayout.setVisibility(View.GONE);
		// The simple setting uses the fixed five-decimal format; otherwise CoordinateFormatter
		// produces the text.
		if (SettingsContext.INSTANCE.getSimpleCoordinateSystem()) {
			// This shows the pin, the position that is saved, as hideFullMap does. The spaces keep
			// a gap between the two texts.
			latitudeText.setText(coordinateFormat.format(ActivitiesContext.INSTANCE.getTappedLat()) + " ");
			longitudeText.setText(" " + coordinateFormat.format(ActivitiesContext.INSTANCE.getTappedLong()));
		}
		else {
			String latLocation = CoordinateFormatter.format(ActivitiesContext.INSTANCE.getTappedLat());
			String lonLocation = CoordinateFormatter.format(ActivitiesContext.INSTANCE.getTappedLong());
			latitudeText.setText(latLocation + " ");
			longitudeText.setText(" " + lonLocation);
		}

		//Based on speed, set the Speed Icon
		if("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem())) {
			//Set unselected background
			unknownSpeedLayout.setBackgroundResource(R.drawable.new_isch_icon_bgr_01);
			thirtySpeedLayout.setBackgroundResource(R.drawable.new_isch_icon_bgr_01);
			fiftySpeedLayout.setBackgroundResource(R.drawable.new_isch_icon_bgr_01);
			sixtySpeedLayout.setBackgroundResource(R.drawable.new_isch_icon_bgr_01);
			seventySpeedLayout.setBackgroundResource(R.drawable.new_isch_icon_bgr_01);
			eightySpeedLayout.setBackgroundResource(R.drawable.new_isch_icon_bgr_01);
			hundredSpeedLayout.setBackgroundResource(R.drawable.new_isch_icon_bgr_01);
			hundredTenSpeedLayout.setBackgroundResource(R.drawable.new_isch_icon_bgr_01);
			hundredThirtySpeedLayout.setBackgroundResource(R.drawable.new_isch_icon_bgr_01);

			// A speed missing from the metric set, such as 20 or 40 carried over from imperial
			// mode, takes the default branch: 50 is highlighted and selectedSpeed becomes 50,
			// which is what a save then stores.
			switch(selectedSpeed){
			case 0: unknownSpeedLayout.setBackgroundResource(R.drawable.new_isch_icon_bgr_sel_01);  selectedSpeed = 0;   break;
			case 30: thirtySpeedLayout.setBackgroundResource(R.drawable.new_isch_icon_bgr_sel_01);  selectedSpeed = 30;  break;
			case 50: fiftySpeedLayout.setBackgroundResource(R.drawable.new_isch_icon_bgr_sel_01);   selectedSpeed = 50;  break;
			case 60: sixtySpeedLayout.setBackgroundResource(R.drawable.new_isch_icon_bgr_sel_01);   selectedSpeed = 60;  break;
			case 70: seventySpeedLayout.setBackgroundResource(R.drawable.new_isch_icon_bgr_sel_01);  selectedSpeed = 70;  break;
			case 80: eightySpeedLayout.setBackgroundResource(R.drawable.new_isch_icon_bgr_sel_01);   selectedSpeed = 80;  break;
			case 100: hundredSpeedLayout.setBackgroundResource(R.drawable.new_isch_icon_bgr_sel_01);   selectedSpeed = 100;  break;
			case 110: hundredTenSpeedLayout.setBackgroundResource(R.drawable.new_isch_icon_bgr_sel_01);   selectedSpeed = 110;  break;
			case 130: hundredThirtySpeedLayout.setBackgroundResource(R.drawable.new_isch_icon_bgr_sel_01);   selectedSpeed = 130;  break;
			default: fiftySpeedLayout.setBackgroundResource(R.drawable.new_isch_icon_bgr_sel_01);  selectedSpeed = 50;  break; 

			}
		}
		else {
			unknownSpeedLayoutImp.setBackgroundResource(R.drawable.new_isch_icon_bgr_01);
			thirtySpeedLayoutImp.setBackgroundResource(R.drawable.new_isch_icon_bgr_01);
			fiftySpeedLayoutImp.setBackgroundResource(R.drawable.new_isch_icon_bgr_01);
			sixtySpeedLayoutImp.setBackgroundResource(R.drawable.new_isch_icon_bgr_01);
			seventySpeedLayoutImp.setBackgroundResource(R.drawable.new_isch_icon_bgr_01);
			twentySpeedLayoutImp.setBackgroundResource(R.drawable.new_isch_icon_bgr_01);
			fortySpeedLayoutImp.setBackgroundResource(R.drawable.new_isch_icon_bgr_01);
			// Here 80, 100, 110 and 130 have no imperial cell, so e.g. a remembered 100 km/h
			// highlights 30 and selectedSpeed becomes 30.
			switch(selectedSpeed) {
			case 0: unknownSpeedLayoutImp.setBackgroundResource(R.drawable.new_isch_icon_bgr_sel_01);  selectedSpeed = 0;   break;
			case 20: twentySpeedLayoutImp.setBackgroundResource(R.drawable.new_isch_icon_bgr_sel_01);  selectedSpeed = 20;   break;
			case 30: thirtySpeedLayoutImp.setBackgroundResource(R.drawable.new_isch_icon_bgr_sel_01);  selectedSpeed = 30;  break;
			case 40: fortySpeedLayoutImp.setBackgroundResource(R.drawable.new_isch_icon_bgr_sel_01);   selectedSpeed = 40;  break;
			case 50: fiftySpeedLayoutImp.setBackgroundResource(R.drawable.new_isch_icon_bgr_sel_01);   selectedSpeed = 50;  break;
			case 60: sixtySpeedLayoutImp.setBackgroundResource(R.drawable.new_isch_icon_bgr_sel_01);  selectedSpeed = 60;  break;
			case 70: seventySpeedLayoutImp.setBackgroundResource(R.drawable.new_isch_icon_bgr_sel_01);   selectedSpeed = 70;  break;
			default: thirtySpeedLayoutImp.setBackgroundResource(R.drawable.new_isch_icon_bgr_sel_01);   selectedSpeed = 30;  break;

			}
		}

		//Set the POI type icon
		unspecifiedLayout.setBackgroundResource(R.drawable.new_isch_icon_bgr_01);
		speedCamLayout.setBackgroundResource(R.drawable.new_isch_icon_bgr_01);
		redLightLayout.setBackgroundResource(R.drawable.new_isch_icon_bgr_01);
		mobileLayout.setBackgroundResource(R.drawable.new_isch_icon_bgr_01);
		sectionLayout.setBackgroundResource(R.drawable.new_isch_icon_bgr_01);
		// There is no default branch: a type outside 0 to 4 leaves every type cell unselected and
		// selectedType unchanged.
		switch(selectedType) {
		case 0:  unspecifiedLayout.setBackgroundResource(R.drawable.new_isch_icon_bgr_sel_01);   selectedType = 0; break;
		case 1:  speedCamLayout.setBackgroundResource(R.drawable.new_isch_icon_bgr_sel_01);   selectedType = 1; break;
		case 2:  redLightLayout.setBackgroundResource(R.drawable.new_isch_icon_bgr_sel_01);   selectedType = 2; break;
		case 3:   mobileLayout.setBackgroundResource(R.drawable.new_isch_icon_bgr_sel_01);  selectedType = 3; break;
		case 4:   sectionLayout.setBackgroundResource(R.drawable.new_isch_icon_bgr_sel_01); selectedType = 4; break;
		}
		
		updateSoundIcons();
	}

    
    /**
     * Sets the POI type
     *
     * @param view
     */
    public void setType (View view) { 
    	// Restarting first gives the user a full auto-save period again after every selection.
    	restartCountdown();
    	// Called from layout click handlers. Any other view class throws AssertionError, and an
    	// unmatched id leaves selectedType as it was.
    	if (view instanceof RelativeLayout) {
			switch (((RelativeLayout)view).getId()) {
				case R.id.unspecifiedLay:
					selectedType = 0;
					break;
				case R.id.speedcamLay:
					selectedType = 1;
					break;
				case R.id.redlightLay:
					selectedType = 2;
					break;
				case R.id.mobileLay:
					selectedType = 3;
					break;
				case R.id.sectionLay:
					selectedType = 4;
					break;
			}
    	}
    	else throw new AssertionError("Unexpected type: " + view);

		// The repaint runs before the value is saved as the new default, so the next form
		// preselects this type.
		refreshSelection();
    	//Save last selection from the user
    	SettingsContext.INSTANCE.setDefaultType(selectedType);
    }
    

    /**
     * Sets the POI speed limit
     *
     * @param view
     */
    public void setSpeed (View view) {
    	// Restarting first gives the user a full auto-save period again after every selection.
    	restartCountdown();
    	if (view instanceof RelativeLayout) {
    		switch (((RelativeLayout)view).getId()) {
	    		// The metric and imperial cells for 0, 30, 50, 60 and 70 map to the same number;
	    		// whether it means km/h or mph is decided only in saveCameraAndPoint.
	    		case R.id.unknownSpeedLay:
				case R.id.unknownSpeedLayImp:
					selectedSpeed = 0;
					break;
	    		case R.id.thirtySpeedLay:
				case R.id.thirtySpeedLayImp:
					selectedSpeed = 30;
					break;
	    		case R.id.fiftySpeedLay:
				case R.id.fiftySpeedLayImp:
					selectedSpeed = 50;
					break;
	    		case R.id.sixtySpeedLay:
				case R.id.sixtySpeedLayImp:
					selectedSpeed = 60;
					break;
	    		case R.id.seventySpeedLay:
				case R.id.seventySpeedLayImp:
					selectedSpeed = 70;
					break;
	    		case R.id.eightySpeedLay:
					selectedSpeed = 80;
					break;
	    		case R.id.hundredSpeedLay:
					selectedSpeed = 100;
					break;
	    		case R.id.hundredtenSpeedLay:
					selectedSpeed = 110;
					break;
	    		case R.id.hundredthirtySpeedLay:
					selectedSpeed = 130;
					break;
				case R.id.twentySpeedLayImp:
					selectedSpeed = 20;
					break;
				case R.id.fourtySpeedLayImp:
					selectedSpeed = 40;
					break;
	    	}
    	}
    	else throw new AssertionError("Unexpected type: " + view);

		// refreshSelection may replace a value that has no cell in the current unit, and the value
		// it leaves is what gets saved as the default.
		refreshSelection();
    	//Save last selection from the user
    	SettingsContext.INSTANCE.setDefaultSpeed(selectedSpeed);
    }
    
    /**
     * Opens the map view. The auto-save timer is stopped here, and hideFullMap starts a new one.
     */
    public void fullMap(View view) {
    	//Suspend application from closing while here
		if (!ActivitiesContext.INSTANCE.getDatabaseFilterActivityAvailable()) {
			countdownTimer.stop();
		}
    	// The pin is reset to the current position each time the map opens, which discards any
    	// position tapped before.
    	mapLayout.setVisibility(View.VISIBLE);

		//Set pin location
		ActivitiesContext.INSTANCE.setTappedLat(ListenersContext.INSTANCE.getCurrentLatitude());
    	ActivitiesContext.INSTANCE.setTappedLong(ListenersContext.INSTANCE.getCurrentLongitude());
    	
    	//Show full screen map
		isMapFullScreen = true;
		// While the flag is true, backButton and onBackPressed call hideFullMap instead of
		// leaving.
		showMarkerAtLocation();
    }

	/**
	 * Reads the pin from ActivitiesContext, clears the map so exactly one marker is drawn, and
	 * animates the camera to it at zoom level 15.
	 */
	public final void showMarkerAtLocation() {
		double latitude = ActivitiesContext.INSTANCE.getTappedLat();
		double longitude = ActivitiesContext.INSTANCE.getTappedLong();

        // Clearing removes the previous marker; without it each call would add another one.
        googleMap.clear();
        LatLng point = new LatLng(latitude, longitude);

        //Set map type to be normal
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        googleMap.addMarker(new MarkerOptions()
	        .position(point).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));

        //Move camera to animate
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 15));
	}

	/**
	 * Closes the map view and writes the pin coordinates into the form texts, so a position picked
	 * on the map becomes visible and is the one that gets saved.
	 */
	private void hideFullMap() {
		mapLayout.setVisibility(View.GONE);
		fullMapLayout.setVisibility(View.GONE);

		if (SettingsContext.INSTANCE.getSimpleCoordinateSystem()) {
			latitudeText.setText(coordinateFormat.format(ActivitiesContext.INSTANCE.getTappedLat()) + " ");
			longitudeText.setText(" " + coordinateFormat.format(ActivitiesContext.INSTANCE.getTappedLong()));
		}
		else {
			String latLocation = CoordinateFormatter.format(ActivitiesContext.INSTANCE.getTappedLat());
			String lonLocation = CoordinateFormatter.format(ActivitiesContext.INSTANCE.getTappedLong());
			latitudeText.setText(latLocation + " ");
			longitudeText.setText(" " + lonLocation);
		}
		// From here on the back handlers leave the activity again.
		isMapFullScreen = false;

		//Resume application from closing while here
		if (!ActivitiesContext.INSTANCE.getDatabaseFilterActivityAvailable()) {
			// A new timer replaces the one that fullMap stopped; the null check covers the case
			// where none was created.
			if (null != countdownTimer) {countdownTimer.stop();}
			countdownTimer = new CountdownTimer(this);
			countdownTimer.start();
		}
	}
    
    /**
     * Manual save button; when the filter flag is set, this is the only way to save.
     */
    public void savePoi(View view) {
    	saveCameraAndPoint();
    }

	/**
	 * Method for the button located in side bar menu from all over the activities
	 *
	 * @param view
	 */
    @Override
	public void getInfo(View view) {
		// Stops auto-save before the parent opens the info page, so the point is not saved while
		// the user is away.
		if (!ActivitiesContext.INSTANCE.getDatabaseFilterActivityAvailable()) {
			countdownTimer.stop();
		}
		super.getInfo(view);
	}

    /**
     * Builds both records from the pin and the current selections, persists them, updates the
     * camera tracker, flags the backup as modified, and finishes the activity.
     */
    private void saveCameraAndPoint() {
		double latitude = ActivitiesContext.INSTANCE.getTappedLat();
		double longitude = ActivitiesContext.INSTANCE.getTappedLong();

		//Set new ID and increment
    	String newPoiId = getPreferences(MODE_PRIVATE).getString("NEW_CUSTOM_POI_ID", "0");
    	// The counter comes from this activity's private preferences and defaults to "0". For
    	// example, the first save names the point "New 0" and stores "1" as the next id.
    	String poiName = "New " + newPoiId;

    	//Save id of the next POI
    	String nextPoiId = String.valueOf(Integer.parseInt(newPoiId)+1);
    	// commit writes synchronously, so the next id is stored before finish runs.
    	SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
    	editor.putString("NEW_CUSTOM_POI_ID", nextPoiId);
    	editor.commit();

		// The camera and the skip point get the same position, name, type and speed.
		FactoryCamera factoryCamera = new FactoryCamera();
		factoryCamera.setLatitude(latitude);
		factoryCamera.setLongitude(longitude);
		factoryCamera.setName(poiName);
		factoryCamera.setTypeId(selectedType);

		//Convert from MPH if needed
		if("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem())) {
			factoryCamera.setSpeed(selectedSpeed);
		}
		else {
			// In imperial mode the speed is in mph; dividing by 0.621371192237334 (miles per
			// kilometre) gives km/h, e.g. 30 mph becomes about 48.28, stored without rounding.
			factoryCamera.setSpeed((double)selectedSpeed / 0.621371192237334);
		}

        SkipPoint skipPoint = new SkipPoint();
        skipPoint.setLatitude(latitude);
        skipPoint.setLongitude(longitude);
        skipPoint.setName(poiName);
        skipPoint.setTypeId(selectedType);

		//Convert from MPH if needed
		if("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem())) {
			skipPoint.setSpeed(selectedSpeed);
		}
		else {
			skipPoint.setSpeed((double)selectedSpeed / 0.621371192237334);
		}
        // A new point gets fixed starting values: distance 0, direction 0 and removed 0.
        skipPoint.setDistance(0.0);
        skipPoint.setDirection(0.0);
        skipPoint.setRemoved(0);
        
		//Save an POI to the database
		cameraStore.insertCamera(factoryCamera);
		
		//Save the point
		skipPointStore.insertSkipPoint(skipPoint);

		// When the save comes from onCountdownTick, the timer has already been stopped; this
		// covers the manual save path.
		if (!ActivitiesContext.INSTANCE.getDatabaseFilterActivityAvailable()) {
			countdownTimer.stop();
		}
    	
		//Refresh this camera
    	CameraTracker cameraTracker = CameraTracker.getInstance();
        // The camera is added to the tracker's list only when its type id is not a key of the
        // camera filter map, but the tracker refreshes either way, and the backup is then marked
        // modified.
        if (!NewCameraFiltersActivity.getFilters().containsKey(factoryCamera.getTypeId())) {
            cameraTracker.cameras.add(factoryCamera);
        }
        cameraTracker.refresh();
        
    	//Refresh backup
    	BackupManager.getInstance(this).setHaveModification(true);
    	
    	// We don't need this activity anymore
    	finish();    	
    }

	// countdown tick refresh.
	public final void onCountdownTick(int secondsUntilDone) {
    
		// Counts above 1 only update the text. Any value of 1 or less, including 0 or a negative
		// number, shows the number and saves, e.g. ticks 5, 4, 3, 2 update the text and tick 1
		// saves.
		if (secondsUntilDone > 1) {
			timerText.setText(Integer.toString(secondsUntilDone));
		} else {
			
			timerText.setText(Integer.toString(secondsUntilDone));
			// The timer stops before saving so that no later tick can start a second save.
			countdownTimer.stop();
			saveCameraAndPoint();
		}	
		
	}

	/**
	 * Refreshes the camera tracker first. If the map is open it is closed; otherwise the timer is
	 * stopped and the parent's back action runs.
	 */
	@Override
	public void backButton(View view) {
		//Refresh cameras
        CameraTracker cameraTracker = CameraTracker.getInstance();
        cameraTracker.refresh();
    
        //Back to map without pause
		if(isMapFullScreen) {
			hideFullMap();
		}
		else {
			if (!ActivitiesContext.INSTANCE.getDatabaseFilterActivityAvailable()) {
				countdownTimer.stop();
			}
			super.backButton(view);
		}
	}

	/**
	 * Stops auto-save and brings MainPager to the front; REORDER_TO_FRONT reuses an existing
	 * instance, and this activity is not finished.
	 */
	@Override
	public void getHomeView(View view) {
		if (!ActivitiesContext.INSTANCE.getDatabaseFilterActivityAvailable()) {
			countdownTimer.stop();
		}
		Intent intent = new Intent(this, MainPager.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}
    
	/**
	 * Stops auto-save before opening NewFacebookActivity on top of this one.
	 */
	@Override
	public void getFacebookView(View view)  {
		if (!ActivitiesContext.INSTANCE.getDatabaseFilterActivityAvailable()) {
			countdownTimer.stop();
		}
		Intent intent = new Intent(this, NewFacebookActivity.class); 
        startActivity(intent);
	}

	/**
	 * Stops auto-save before opening NewMenuActivity on top of this one.
	 */
	@Override
	public void getMenuView(View view)  {
		if (!ActivitiesContext.INSTANCE.getDatabaseFilterActivityAvailable()) {
			countdownTimer.stop();
		}
		Intent intent = new Intent(this, NewMenuActivity.class);
        startActivity(intent);
	}

    // restart countdown on touch event.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		synchronized (event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				restartCountdown();
			}
		}
		return true;
	}
	
	/**
	 * Resets the visible count to the configured auto-save seconds and replaces the timer with a
	 * new one; it does nothing when the filter flag is set.
	 */
	private void restartCountdown() {
		if (!ActivitiesContext.INSTANCE.getDatabaseFilterActivityAvailable()) {
			if (null != countdownTimer) {
				countdownTimer.stop();
			}
			timerText.setText(Integer.toString(SettingsContext.INSTANCE.getAutoSaveSec()));
			countdownTimer = new CountdownTimer(this);
			countdownTimer.start();
		}
	}
	
	/**
	 * Stops the timer when the activity is destroyed so that it does not keep calling back into
	 * it.
	 */
	@Override
	protected void onDestroy() {
		if (!ActivitiesContext.INSTANCE.getDatabaseFilterActivityAvailable()) {
			countdownTimer.stop();
		}
		super.onDestroy();
	}
	
	/**
	 * Leaving the screen stops auto-save; the null check covers a pause before any timer exists.
	 */
	@Override
	protected void onPause() {
		if (!ActivitiesContext.INSTANCE.getDatabaseFilterActivityAvailable()) {
			if(null !=  countdownTimer) {
				countdownTimer.stop();
			}
		}
	    super.onPause();
	}
	
	/**
	 * Each return to the screen starts a fresh countdown, writes the current position into the
	 * texts, chooses which speed row and sign set to show, and then runs refreshSelection, which
	 * repaints the selection and replaces the coordinate texts with the tapped ones.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!ActivitiesContext.INSTANCE.getDatabaseFilterActivityAvailable()) {
			//Start the countdown timer
			if(null !=  countdownTimer) {
				countdownTimer.stop();
			}
			countdownTimer = new CountdownTimer(this);
			countdownTimer.start();
		}

		titleText.setText(R.string.addcameratitle);

		helpPages = new String[]{ "guide.html", "addcamera.html" };
		
		//Reset timer
	    timerText.setText(Integer.toString(SettingsContext.INSTANCE.getAutoSaveSec()));

		//Update position each time
		if (SettingsContext.INSTANCE.getSimpleCoordinateSystem()) {
			// These texts last only until refreshSelection below writes the tapped coordinates.
			latitudeText.setText(coordinateFormat.format(ListenersContext.INSTANCE.getCurrentLatitude()) + " ");
			longitudeText.setText(" " + coordinateFormat.format(ListenersContext.INSTANCE.getCurrentLongitude()));
		}
		else {
			String latLocation = CoordinateFormatter.format(ListenersContext.INSTANCE.getCurrentLatitude());
			String lonLocation = CoordinateFormatter.format(ListenersContext.INSTANCE.getCurrentLongitude());
			latitudeText.setText(latLocation + " ");
			longitudeText.setText(" " + lonLocation);
		}

        //Based on speed, set the Speed Icon range
		if("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem())) {
			speedLayout.setVisibility(View.VISIBLE);
	        speedLayoutPartTwo.setVisibility(View.VISIBLE);
	        
	        speedLayoutImp.setVisibility(View.GONE);
		    speedLayoutPartTwoImp.setVisibility(View.GONE);
		    // In Metric mode, a true metric-table setting shows the plain sign set.
		    if(SettingsContext.INSTANCE.getMetricTable()) {
		    	redSignLayUnspec.setVisibility(View.VISIBLE);
		        redSignLayThirty.setVisibility(View.VISIBLE);
		        redSignLayFifty.setVisibility(View.VISIBLE);
		        redSignLaySixty.setVisibility(View.VISIBLE);
		        redSignLaySeventy.setVisibility(View.VISIBLE);
		        redRightLayEighty.setVisibility(View.VISIBLE);
		        redRightLayHundred.setVisibility(View.VISIBLE);
		        redRightLayHundredTen.setVisibility(View.VISIBLE);
		        redRightLayHundredThirty.setVisibility(View.VISIBLE);
		        
		        redSignLayUnspecImpTable.setVisibility(View.INVISIBLE);
		        redSignLayThirtyImpTable.setVisibility(View.INVISIBLE);
		        redSignLayFiftyImpTable.setVisibility(View.INVISIBLE);
		        redSignLaySixtyImpTable.setVisibility(View.INVISIBLE);
		        redSignLaySeventyImpTable.setVisibility(View.INVISIBLE);
		        redRightLayEightyImpTable.setVisibility(View.INVISIBLE);
		        redRightLayHundredImpTable.setVisibility(View.INVISIBLE);
		        redRightLayHundredTenImpTable.setVisibility(View.INVISIBLE);
		        redRightLayHundredThirtyImpTable.setVisibility(View.INVISIBLE);
		    }
		    else {
		    	redSignLayUnspec.setVisibility(View.INVISIBLE);
		        redSignLayThirty.setVisibility(View.INVISIBLE);
		        redSignLayFifty.setVisibility(View.INVISIBLE);
		        redSignLaySixty.setVisibility(View.INVISIBLE);
		        redSignLaySeventy.setVisibility(View.INVISIBLE);
		        redRightLayEighty.setVisibility(View.INVISIBLE);
		        redRightLayHundred.setVisibility(View.INVISIBLE);
		        redRightLayHundredTen.setVisibility(View.INVISIBLE);
		        redRightLayHundredThirty.setVisibility(View.INVISIBLE);
		        
		        redSignLayUnspecImpTable.setVisibility(View.VISIBLE);
		        redSignLayThirtyImpTable.setVisibility(View.VISIBLE);
		        redSignLayFiftyImpTable.setVisibility(View.VISIBLE);
		        redSignLaySixtyImpTable.setVisibility(View.VISIBLE);
		        redSignLaySeventyImpTable.setVisibility(View.VISIBLE);
		        redRightLayEightyImpTable.setVisibility(View.VISIBLE);
		        redRightLayHundredImpTable.setVisibility(View.VISIBLE);
		        redRightLayHundredTenImpTable.setVisibility(View.VISIBLE);
		        redRightLayHundredThirtyImpTable.setVisibility(View.VISIBLE);
		    }
		}
		else {
			speedLayout.setVisibility(View.GONE);
	        speedLayoutPartTwo.setVisibility(View.GONE);
	        
	        speedLayoutImp.setVisibility(View.VISIBLE);
		    speedLayoutPartTwoImp.setVisibility(View.VISIBLE);
		    // In imperial mode, a true metric-table setting shows the ImpTable set, the reverse of
		    // the Metric case.
		    if(SettingsContext.INSTANCE.getMetricTable()) {
		    	imperialLayUnspec.setVisibility(View.INVISIBLE);
		    	imperialLayTwenty.setVisibility(View.INVISIBLE);
		    	imperialLayThirty.setVisibility(View.INVISIBLE);
		    	imperialLayFourty.setVisibility(View.INVISIBLE);
		    	imperialLayFifty.setVisibility(View.INVISIBLE);
		    	imperialLaySixty.setVisibility(View.INVISIBLE);
		    	imperialLaySeventy.setVisibility(View.INVISIBLE);
		    	
		    	imperialLayUnspecImpTable.setVisibility(View.VISIBLE);
		    	imperialLayTwentyImpTable.setVisibility(View.VISIBLE);
		    	imperialLayThirtyImpTable.setVisibility(View.VISIBLE);
		    	imperialLayFourtyImpTable.setVisibility(View.VISIBLE);
		    	imperialLayFiftyImpTable.setVisibility(View.VISIBLE);
		    	imperialLaySixtyImpTable.setVisibility(View.VISIBLE);
		    	imperialLaySeventyImpTable.setVisibility(View.VISIBLE);
		    }
		    else {
		    	imperialLayUnspec.setVisibility(View.VISIBLE);
		    	imperialLayTwenty.setVisibility(View.VISIBLE);
		    	imperialLayThirty.setVisibility(View.VISIBLE);
		    	imperialLayFourty.setVisibility(View.VISIBLE);
		    	imperialLayFifty.setVisibility(View.VISIBLE);
		    	imperialLaySixty.setVisibility(View.VISIBLE);
		    	imperialLaySeventy.setVisibility(View.VISIBLE);
		    	
		    	imperialLayUnspecImpTable.setVisibility(View.INVISIBLE);
		    	imperialLayTwentyImpTable.setVisibility(View.INVISIBLE);
		    	imperialLayThirtyImpTable.setVisibility(View.INVISIBLE);
		    	imperialLayFourtyImpTable.setVisibility(View.INVISIBLE);
		    	imperialLayFiftyImpTable.setVisibility(View.INVISIBLE);
		    	imperialLaySixtyImpTable.setVisibility(View.INVISIBLE);
		    	imperialLaySeventyImpTable.setVisibility(View.INVISIBLE);
		    }
		}
        // Runs after the row visibility is set, so the highlight is applied to the row of the
        // active unit.
        refreshSelection();

	}
	
	/**
	 * Same flow as backButton, except that when the map is closed the activity finishes directly
	 * instead of calling the parent's back action.
	 */
	@Override
	public void onBackPressed() {
		//Refresh cameras
        CameraTracker cameraTracker = CameraTracker.getInstance();
        cameraTracker.refresh();
        
        //Back to map without pause
		if(isMapFullScreen) {
			hideFullMap();
		}
		else {
			if (!ActivitiesContext.INSTANCE.getDatabaseFilterActivityAvailable()) {
				countdownTimer.stop();
			}
			finish();
		}
	}
	
}
