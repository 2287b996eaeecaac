/*
 * Shares live location data and screen references through one enum singleton, for use by location
 * listeners, the simulator and the UI. Latitude, longitude, speed and bearing start at 0 and are
 * overwritten by their setters. The simulator reader and its start and end positions start null.
 * ApplicationContext.getDevicePreferences also reads the stored NewFragmentMapActivity, so that
 * activity must be set before preferences are first needed there.
 */
package com.valtetro.androidspeed.contexts;

import com.valtetro.androidspeed.fragments.CompassFragment;
import com.valtetro.androidspeed.fragments.MapFragment;
import com.valtetro.androidspeed.fragments.StatisticsFragment;
import com.valtetro.androidspeed.ui.newui.NewFragmentMapActivity;
import com.valtetro.androidspeed.ui.newui.NewRestoreActivity;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;

public enum ListenersContext {

	INSTANCE;
	
	private double currentLatitude = 0;
	
	private double currentLongitude = 0;
	
	/**
	 * The reader is stored here but never opened or closed here; the code that calls
	 * setSimulatorReader is responsible for closing it.
	 */
	private BufferedReader simulatorReader;

	private double speed = 0;

	private boolean intrerupted;

	private boolean pausedAppl = false;

	private int h;

	private int min;

	private int sec;
	
	private CompassFragment compassFragment;
	
	private NewFragmentMapActivity newMapActivity;
	private NewRestoreActivity newrestoreactivity;
	
	private StatisticsFragment statisticsFragment;

	private MapFragment mapFragment;
	
	private double bearing = 0;

	private boolean approvedPoint;

	/**
	 * Both simulator endpoints start null and nothing here supplies a default, so readers must
	 * check for null before using them.
	 */
	private LatLng startSimulatorPosition = null;
	
	private LatLng endSimulatorPosition = null;
	
	public final BufferedReader getSimulatorReader() {
		return simulatorReader;
	}

	public final void setSimulatorReader(BufferedReader simulatorReader) {
		this.simulatorReader = simulatorReader;
	}
	
	public final double getCurrentLatitude() {
		return currentLatitude;
	}
	
	/**
	 * Latitude and longitude are separate fields with separate setters. A caller updating a
	 * position must call both, and until the second call the pair mixes old and new values.
	 */
	public final void setCurrentLatitude(double latitude) {
		this.currentLatitude = latitude;
	}
	
	public final double getCurrentLongitude() {
		return currentLongitude;
	}
	
	public final void setCurrentLongitude(double longitude) {
		this.currentLongitude = longitude;
	}
	
	public final double getSpeed() {
		return speed;
	}
	
	public final void setSpeed(double speed) {
		this.speed = speed;
	}
	
	public final CompassFragment getCompassFragment() {
		return compassFragment;
	}

	public final void setCompassFragment(CompassFragment fragment) {
		compassFragment = fragment;
	}

	/**
	 * Returns null until setNewMapActivity runs; ApplicationContext.getDevicePreferences
	 * dereferences this result on its first call.
	 */
	public final NewFragmentMapActivity getNewMapActivity() {
		return newMapActivity;
	}

	public final void setNewMapActivity(NewFragmentMapActivity newMapActivity) {
		this.newMapActivity = newMapActivity;
	}
	
	public final StatisticsFragment getStatisticsFragment() {
		return statisticsFragment;
	}

	public final void setStatisticsFragment(StatisticsFragment fragment) {
		this.statisticsFragment = fragment;
	}	
	
	public final NewRestoreActivity getNewRestoreActivity() {
		return newrestoreactivity;
	}

	public final void setNewRestoreActivity(NewRestoreActivity newrestoreactivity) {
		this.newrestoreactivity = newrestoreactivity;
	}	
	
	public final void setMapFragment(MapFragment mapFragment) {
		this.mapFragment = mapFragment;
	}

	public final double getBearing() {
		return bearing;
	}

	public final void setBearing(double bearing) {
		this.bearing = bearing;
	}

	public final boolean getApprovedPoint() {
		return approvedPoint;
	}

	public final void setApprovedPoint(boolean approvedPoint) {
		this.approvedPoint = approvedPoint;
	}

	public final LatLng getStartSimulatorPosition() {
		return startSimulatorPosition;
	}

	public final void setStartSimulatorPosition(LatLng position) {
		this.startSimulatorPosition = position;
	}

	public final LatLng getEndSimulatorPosition() {
		return endSimulatorPosition;
	}

	public final void setEndSimulatorPosition(LatLng position) {
		this.endSimulatorPosition = position;
	}

}
