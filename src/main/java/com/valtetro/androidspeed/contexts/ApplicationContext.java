/*
 * Keeps application-wide runtime state in one enum singleton: the current position and speed,
 * nearby points and camera markers, display metrics, location services, helper threads,
 * preferences and a few timing values. Most members are plain getter and setter pairs with no
 * checks, so components exchange values by writing and reading the same INSTANCE fields. Three
 * methods do more. loadProperties fills prop from the raw datas resource. getDevicePreferences
 * builds a PreferenceStore on first use from the activity stored in ListenersContext.
 * setNextMapReplaceTime moves the stored deadline forward. Fields without initializers start at
 * null, false or 0 until their setter runs.
 */
package com.valtetro.androidspeed.contexts;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

import com.valtetro.androidspeed.bean.CameraMarker;
import com.valtetro.androidspeed.bean.FactoryCamera;
import com.valtetro.androidspeed.bean.SkipPoint;
import com.valtetro.androidspeed.free.R;
import com.google.android.gms.maps.model.Marker;
import com.google.android.maps.GeoPoint;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import unnamed.PositionTrackerThread;
import unnamed.PreferenceStore;

public enum ApplicationContext {
	
	INSTANCE;
	/**
	 * The fully qualified class name serves as the Android log tag for the loadProperties failure
	 * message.
	 */
	private static final String logTag = ApplicationContext.class.getName();
	
	/** TrackName which is set for previous track */
	private String trackname;
	
	/** Properties loaded from the raw datas resource */
	private Properties prop;

	private boolean showpoichecked = true;
	private boolean autopositionchecked = true;
	
	/** System is currently in simulation mode? */
	private boolean simulatorMode = false;

	/** ApplicationContext distance between before and actual position */
	private double distance;

	/** Holding currenty selected view */
	private int view = 1;
	private int currentPage = 0;

	private GeoPoint currentpoint;
	
	/**
	 * Starts at 1, and setArea replaces it with any int, since no range is checked.
	 */
	private int area = 1;

	/** Current unit system (Metric/Imperial) */
	private String unitsystem = "Metric";
	
	private boolean defaultnamevalue = true;
	
	private int speed;
	
	/** Actual name of Camera */
	private String camname;

	private int drivespeed;
	
	/** current point of interests */
	private List<SkipPoint> nearPointList;

	private boolean isCamera;
	
	/** if before point was camera */
	private boolean beforIsCamera;

	/** Device width */
	private int widthpx;
	
	/** Device height */
	private int heightpx;

	/** Device resolution */
	private int dpi;

	/** LocationManager */
	private LocationManager locationManager;

	private List<CameraMarker> cameraMarkers;

	/** copy DB thread */
	private Thread copyDbThread;

	/** device settings holder */
	private PreferenceStore devicePreferences;

	/** location simulator thread */
	private PositionTrackerThread simulatorNew;
	
	/** if freeVersion set to true */
	private boolean freeVersion = true;

	/** Actual time */
	private Date actualDate;

	/** Current position marker */
	private Marker currentPositionMarker;

	private Date startStateDate;

	/** Previous camera */
	private FactoryCamera previousCam;
	
	/** location listener */
	private LocationListener locationListenerNew;
	
	/** application preferences */
	private SharedPreferences mPref;
	
	/**
	 * Starts at -1 rather than the int default of 0 and keeps that value until
	 * setEnableGpsConfirmation is called.
	 */
	private int enableGPSConfirmation = -1;

	/** timer used for db backup */
	private Thread backUpTimerThread;

	private int camType;

	/**
	 * Holds a deadline that is already shifted: setNextMapReplaceTime adds the offset before
	 * storing, so getNextMapReplaceTime returns the field unchanged.
	 */
	private long nextMapReplaceTime;

	private boolean isDbImported = false;

	public final boolean getShowPoiChecked() {
		return showpoichecked;
	}

	public final void setShowPoiChecked(boolean showpoichecked) {
		this.showpoichecked = showpoichecked;
	}

	public final boolean getAutoPositionChecked() {
		return autopositionchecked;
	}

	public final void setAutoPositionChecked(boolean autopositionchecked) {
		this.autopositionchecked = autopositionchecked;
	}

	public final GeoPoint getCurrentPoint() {
		return currentpoint;
	}

	public final void setCurrentPoint(GeoPoint currentPoint) {
		this.currentpoint = currentPoint;
	}

	public final boolean getDefaultNameValue() {
		return defaultnamevalue;
	}

	public final void setDefaultNameValue(boolean defaultNameValue) {
		this.defaultnamevalue = defaultNameValue;
	}

	public final String getTrackName() {
		return trackname;
	}

	public final void setTrackName(String trackName) {
		this.trackname = trackName;
	}

	
	/**
	 * Null until loadProperties has been called. Each later call to loadProperties replaces the
	 * object, so a reference obtained earlier keeps the old contents.
	 */
	public final Properties getProp() {
		return prop;
	}

	public final void loadProperties(Context context) {
		
		// A fresh Properties object is created before loading, so a reload never merges keys from
		// an earlier load, and prop is non-null even if loading fails.
		prop = new Properties();
		// try-with-resources closes the raw resource stream whether load succeeds or throws.
		try (InputStream datas = context.getResources().openRawResource(
				R.raw.datas)) {
			prop.load(datas);
		} catch (IOException e) {
				// An IOException is only logged at verbose level. prop then keeps whatever keys
				// were read before the failure, possibly none, and the caller gets no signal.
				Log.v(logTag, "setProp " + e);
		}
		
	}

	public final boolean getSimulatorMode() {
		return simulatorMode;
	}
	
	public final void setSimulatorMode(boolean enabled) {
		simulatorMode = enabled;
	}
	
	public final boolean getCamera() {
		return isCamera;
	}

	public final void setCamera(boolean inRange) {
		this.isCamera = inRange;
	}
	

	public final List<SkipPoint> getNearPointList() {
		return nearPointList;
	}

	public final void setNearPointList(List<SkipPoint> nearPoints) {
		this.nearPointList = nearPoints;
	}
	
	public final double getDistance() {
		return distance;
	}
	
	public final void setDistance(double distance) {
		this.distance = distance;
	}

	public final int getSpeed() {
		return speed;
	}
	
	public final void setSpeed(int speed) {
		this.speed = speed;
	}
	
	public final void setCamName(String camname) {
		this.camname = camname;
	}
	
	public final int getDriveSpeed() {
		return drivespeed;
	}
	
	public final void setDriveSpeed(int driveSpeed) {
		this.drivespeed = driveSpeed;
	}
	
	public final LocationManager getLocationManager() {
		return locationManager;
	}

	public final void setLocationManager(LocationManager locationManager) {
		this.locationManager = locationManager;
	}
	
	public final int getArea() {
		return area;
	}
	
	public final void setArea(int area) {
		this.area = area;
	}

	public final String getUnitSystem() {
		return unitsystem;
	}

	public final void setUnitSystem(String unitsystem) {
		this.unitsystem = unitsystem;
	}

	public final int getWidthPx() {
		return widthpx;
	}
	
	public final void setWidthPx(int widthpx) {
		this.widthpx = widthpx;
	}
	
	public final int getHeightPx() {
		return heightpx;
	}
	
	public final void setHeightPx(int heightpx) {
		this.heightpx = heightpx;
	}
	
	public final PreferenceStore getDevicePreferences() {
		
		// Lazy creation. On the first call, unless setDevicePreferences stored a store earlier,
		// ListenersContext.INSTANCE.getNewMapActivity() must already be set; otherwise
		// getApplicationContext is called on null and throws NullPointerException. Later calls
		// return the cached store.
		if (devicePreferences == null) {
			
			devicePreferences = PreferenceStore.getInstance(ListenersContext.INSTANCE.getNewMapActivity().getApplicationContext());
		 
		}
		return devicePreferences;
		
	}
	
	/**
	 * Whatever is stored here decides what getDevicePreferences does next: a non-null store is
	 * returned as is, and null makes the next call build it again.
	 */
	public final void setDevicePreferences(PreferenceStore devicePreferences) {
		this.devicePreferences = devicePreferences;
	}
	
	public final PositionTrackerThread getSimulatorNew() {
		return simulatorNew;
	}

	public final void setSimulatorNew(PositionTrackerThread simulator) {
		this.simulatorNew = simulator;
	}
	
	public final LocationListener getLocationListenerNew() {
		return locationListenerNew;
	}

	public final void setLocationListenerNew(LocationListener locationListener) {
		this.locationListenerNew = locationListener;
	}
	
	public final int getCamType() {
		return camType;
	}

	public final void setCamType(int camType) {
		this.camType = camType;
	}
	
	public final int getCurrentPage() {
		return currentPage;
	}
	
	public final void setCurrentPage(int page) {
		currentPage = page;
	}
	
	public final int getDpi() {
		return dpi;
	}
	
	public final void setDpi(int dpi) {
		this.dpi = dpi;
	}

	/**
	 * Only ever sets the flag to true; this enum offers no way to set it back to false.
	 */
	public final void markBeforeIsCamera() {
		beforIsCamera = true;
	}

	public final Thread getCopyDbThread() {
		return copyDbThread;
	}

	public final void setCopyDbThread(Thread copyDbThread) {
		this.copyDbThread = copyDbThread;
	}

	public final SharedPreferences getPref() {
		return mPref;
	}

	public final void setPref(SharedPreferences pref) {
		this.mPref = pref;
	}
	
	/**
	 * freeVersion starts true and no method here writes it, so this returns true.
	 */
	public final boolean getFreeVersion() {
		return freeVersion;
	}

	public final Date getActualDate() {
		return actualDate;
	}

	public final void setActualDate(Date actualDate) {
		this.actualDate = actualDate;
	}

	public final Date getStartStateDate() {
		return startStateDate;
	}

	public final void setStartStateDate(Date startStateDate) {
		this.startStateDate = startStateDate;
	}

	public final Marker getCurrentPositionMarker() {
		return currentPositionMarker;
	}

	public final void setCurrentPositionMarker(Marker currentPositionMarker) {
		this.currentPositionMarker = currentPositionMarker;
	}

	public final void setCameraMarkers(List<CameraMarker> cameraMarkers) {
		this.cameraMarkers = cameraMarkers;
	}

	/**
	 * Returns the stored list itself, so changes made through it are seen by every other reader;
	 * null until setCameraMarkers runs.
	 */
	public final List<CameraMarker> getCameraMarkers() {
		return cameraMarkers;
	}

	public final int getEnableGpsConfirmation() {
		return enableGPSConfirmation;
	}

	public final void setEnableGpsConfirmation(int enableGpsConfirmation) {
		this.enableGPSConfirmation = enableGpsConfirmation;
	}
	
	public final long getNextMapReplaceTime() {
		return nextMapReplaceTime;
	}

	/** Stores the given time plus 45 minutes */
	public final void setNextMapReplaceTime(long nextMapReplaceTime) {
		// 45*60*1000 = 2,700,000 milliseconds. For an input of 1,000,000 the stored deadline is
		// 3,700,000. The int product fits easily, and adding it to the long argument is done in
		// long arithmetic.
		this.nextMapReplaceTime = nextMapReplaceTime + 45*60*1000;
	}

	public final Thread getBackUpTimerThread() {
		return backUpTimerThread;
	}

	public final void setBackUpTimerThread(Thread backUpTimerThread) {
		this.backUpTimerThread = backUpTimerThread;
	}

}
