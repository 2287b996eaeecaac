/*
 * Holds user settings in one enum singleton with built-in defaults: timeouts, sound options,
 * default speed and camera type, warning and delete ranges, and display switches. Each setting is
 * a plain field read and written through final accessors without range checks, so any int, float
 * or boolean passed in is kept as is. The zero-speed date is the one exception: it has no default,
 * and its getter returns a copy.
 */
package com.valtetro.androidspeed.contexts;

import java.util.Date;

public enum SettingsContext {

	INSTANCE;

	/** Auto save timeout in seconds */
	private int autosavesec = 20;
	
	/** Start new track timeout */
	private int startnewtracktime = 12;
	
	/** Sound volume */
	private float soundvolume = 0;
	
	/** Default speed */
	private int defaultspeed = 50;
	
	/** Sound settings */
	private int soundsettings = 1;
	
	/** Default camera type */
	private int defaulttype = 0;
	
	/** Warning area range */
	private int warningarearange = 500;
	
	/** Warning area range in case of imperial units */
	private int warningareaimperialrange = 250;
	
	/** Delete camera range */
	private int deletecamerarange = 5;
	
	/**
	 * Has no initializer, so it stays null until setZeroSpeedDate runs; getZeroSpeedDate must not
	 * be called before that.
	 */
	private Date zerospeeddate;
	
	/**
	 * The boolean settings from here down default to true, except saveasdefaultchecked and
	 * runinback, which start false.
	 */
	private boolean cameraConfirmationDelete = true;
	
	private boolean alwaysOnTop = true;
	
	private boolean saveasdefaultchecked = false;
	
	private boolean startsound = true;
	
	private boolean proximitysound = true;
	
	private boolean editingStartSound = true;
	
	/** run in background */
	private boolean runinback = false;
	
	/** simple coordinate system */
	private boolean simpleCoordinateSystem = true;
	
	/** metric table*/
	private boolean metricTable = true;

	public final boolean getMetricTable() {
		return metricTable;
	}
	
	public final void setMetricTable(boolean metric) {
		metricTable = metric;
	}

	public final int getDefaultSpeed() {
		return defaultspeed;
	}
	
	public final void setDefaultSpeed(int defaultSpeed) {
		this.defaultspeed = defaultSpeed;
	}
	
	public final int getAutoSaveSec() {
		return autosavesec;
	}

	public final void setAutoSaveSec(int autoSaveSec) {
		this.autosavesec = autoSaveSec;
	}

	public final int getStartNewTrackTime() {
		return startnewtracktime;
	}
	
	public final void setStartNewTrackTime(int startnewtracktime) {
		this.startnewtracktime = startnewtracktime;
	}

	public final float getSoundVolume() {
		return soundvolume;
	}
	
	/**
	 * Starts at 0 and accepts any float; no clamping is done here.
	 */
	public final void setSoundVolume(float soundvolume) {
		this.soundvolume = soundvolume;
	}
	
	public final int getSoundSettings() {
		return soundsettings;
	}
	
	public final void setSoundSettings(int soundsettings) {
		this.soundsettings = soundsettings;
	}
	
	public final int getDefaultType() {
		return defaulttype;
	}
	
	public final void setDefaultType(int defaulttype) {
		this.defaulttype = defaulttype;
	}

	public final int getWarningAreaRange() {
		return warningarearange;
	}
	
	public final void setWarningAreaRange(int warningarearange) {
		this.warningarearange = warningarearange;
	}

	/**
	 * Stored separately from warningarearange. Nothing here picks between the two ranges by unit
	 * system, so callers decide which getter to use.
	 */
	public final int getWarningAreaImperialRange() {
		return warningareaimperialrange;
	}
	
	public final void setWarningAreaImperialRange(int range) {
		this.warningareaimperialrange = range;
	}
	
	public final boolean getAlwaysOnTop() {
		return alwaysOnTop;
	}
	
	public final void setAlwaysOnTop(boolean alwaysOnTop) {
		this.alwaysOnTop = alwaysOnTop;
	}
	
	public final boolean getStartSound() {
		return startsound;
	}
	
	public final void setStartSound(boolean startsound) {
	
		this.startsound = startsound;
	}

	public final boolean getProximitySound() {
		return proximitysound;
	}
	
	public final void setProximitySound(boolean proximitysound) {
		this.proximitysound = proximitysound;
	}
	
	public final boolean getEditingStartSound() {
		return editingStartSound;
	}
	public final void setEditingStartSound(boolean editingStartSound) {
		this.editingStartSound = editingStartSound;
	}
	
	public final boolean getRunInBack() {
		return runinback;
	}
	public final void setRunInBack(boolean background) {
		runinback = background;
	}
	
	public final int getDeleteCameraRange() {
		return deletecamerarange;
	}
	
	public final void setDeleteCameraRange(int deleteCameraRange) {
		this.deletecamerarange = deleteCameraRange;
	}

	public final Date getZeroSpeedDate() {
		// Returns a clone, so a caller that changes the returned Date does not change the stored
		// value. If the field is still null, calling clone throws NullPointerException.
		return (Date) zerospeeddate.clone();
	}
	
	public final void setZeroSpeedDate(Date zerospeeddate) {
		// Stores the caller's Date object itself, so if the caller changes that Date afterwards,
		// the stored value changes too.
		this.zerospeeddate = zerospeeddate;
	}
	
	public final boolean getCameraConfirmationDelete() {
		return cameraConfirmationDelete;
	}
	
	public final void setCameraConfirmationDelete(boolean confirm) {
		cameraConfirmationDelete = confirm;
	}

	public final boolean getSimpleCoordinateSystem() {
		return simpleCoordinateSystem;
	}

	public final void setSimpleCoordinateSystem(boolean simpleCoordinateSystem) {
		this.simpleCoordinateSystem = simpleCoordinateSystem;
	}

}
