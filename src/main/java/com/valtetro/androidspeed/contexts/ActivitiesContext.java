/*
 * Holds one process-wide set of screen state that activities, fragments and background threads
 * share: map flags, the selected and tapped points, bitmaps, database filter choices, and
 * references to the running import and upload threads. The enum has the single constant INSTANCE,
 * so the JVM creates it once and every caller of ActivitiesContext.INSTANCE sees the same fields.
 * Each value is a plain field behind a final getter and setter with no checks. One component
 * stores a value and another reads it later; nothing is computed here.
 */
package com.valtetro.androidspeed.contexts;

import android.graphics.Bitmap;

import com.valtetro.androidspeed.bean.SkipPoint;
import com.valtetro.androidspeed.fragments.SimpleStatisticsFragment;
import com.valtetro.androidspeed.ui.newui.MainPager;
import com.google.android.gms.maps.model.LatLng;

import unnamed.ImportPoiThread;
import unnamed.ManageDbThread;

/**
 * Contexts holding informations for activities<br/><br/>
 * 
 */

public enum ActivitiesContext {
	/**
	 * INSTANCE is the only constant, so all reads and writes go through this one object; adding a
	 * second constant would create an independent copy of every field.
	 */
	INSTANCE;

	/** Map shows all POIs */
	private boolean showAllPoi = false;
	
	/** Map is available */
	private boolean mapavailable;
	
	/**
	 * Null until setBmpActual is called; getBmpActual returns the same Bitmap object that was
	 * stored, not a copy.
	 */
	private Bitmap bmpActual;
	
	/**
	 * Only a reference is kept here: this enum never starts, joins or stops the thread, so the
	 * code that calls setUploadThread owns its lifecycle.
	 */
	private ManageDbThread uploadThread;
	
	/** Actual POI */
	private SkipPoint actualpoint;
	
	/**
	 * Independent of actualpoint; the two setters are separate, so updating one leaves the other
	 * as it was.
	 */
	private LatLng point;
	
	/** Database filter: unspecified checked */
	private boolean unspecifiedchecked = true;

	/** Database filter: speed camera checked */
	private boolean speedcamchecked = true;
	
	/** Database filter: red light camera checked */
	private boolean redlightchecked = true;
	
	/** Database filter: mobile checked */
	private boolean mobilechecked = true;
	
	/** Database filter: section checked */
	private boolean sectionchecked = true;

	/**
	 * The five category filters above start true, but this flag starts false.
	 */
	private boolean dontNotifyChecked = false;
	private boolean databasefilteractivityavailable;
	private Bitmap bmp;

	/** Tapped latitude */
	private double tappedlat;
	
	/** Tapped longitude */
	private double tappedlong;
	
	/**
	 * As with uploadThread, only the reference is stored, and getImportPoiThread returns null
	 * until setImportPoiThread has run.
	 */
	private ImportPoiThread importPoiThread;
	
	/** MainPager*/
	private MainPager mainPager;
	
	/** If simpleStatisticsFragment chronometer is running */
	private boolean chronometerRunning = false;

	/** simpleStatisticsFragment */
	private SimpleStatisticsFragment simpleStatisticsFragment;
	

	public final boolean getShowAllPoi() {
		return showAllPoi;
	}

	public final void setShowAllPoi(boolean showAllPoi) {
		this.showAllPoi = showAllPoi;
	}
	
	public final boolean getMapAvailable() {
		return mapavailable;
	}
	
	public final void setMapAvailable(boolean mapAvailable) {
		this.mapavailable = mapAvailable;
	}
	
	public final Bitmap getBmpActual() {
		return bmpActual;
	}
	
	public final void setBmpActual(Bitmap bitmap) {
		this.bmpActual = bitmap; 
	}
	
	public final SkipPoint getActualPoint() {
		return actualpoint;
	}
	
	public final void setActualPoint(SkipPoint actualPoint) {
		this.actualpoint = actualPoint;
	}
	
	public final LatLng getPoint() {
		return point;
	}
	
	public final void setPoint(LatLng point) {
		this.point = point;
	}
	
	public final boolean getUnspecifiedChecked() {
		return unspecifiedchecked;
	}
	
	public final void setUnspecifiedChecked(boolean unspecifiedchecked) {
		this.unspecifiedchecked = unspecifiedchecked;
	}
	
	public final boolean getSpeedcamChecked() {
		return speedcamchecked;
	}
	
	public final void setSpeedcamChecked(boolean checked) {
		speedcamchecked = checked;
	}

	public final boolean getRedlightChecked() {
		return redlightchecked;
	}
	
	public final void setRedlightChecked(boolean checked) {
		redlightchecked = checked;
	}
	
	public final boolean getMobileChecked() {
		return mobilechecked;
	}
	
	public final void setMobileChecked(boolean checked) {
		mobilechecked = checked;
	}
	
	public final boolean getSectionChecked() {
		return sectionchecked;
	}
	
	public final void setSectionChecked(boolean checked) {
		sectionchecked = checked;
	}
	
	public final boolean getDontNotifyChecked() {
		return dontNotifyChecked;
	}
	
	public final void setDontNotifyChecked(boolean checked) {
		dontNotifyChecked = checked;
	}
	
	public final boolean getDatabaseFilterActivityAvailable() {
		return databasefilteractivityavailable;
	}
	
	public final void setDatabaseFilterActivityAvailable(boolean available) {
		databasefilteractivityavailable = available;
	}
	
	public final void setBmp(Bitmap bitmap) {
		this.bmp = bitmap;
	}

	/**
	 * Returns 0.0 until setTappedLat runs, because the field has no initializer. The longitude has
	 * its own setter, so a tap position needs both setters to be called.
	 */
	public final double getTappedLat() {
		return tappedlat;
	}
	
	public final void setTappedLat(double tappedLat) {
		this.tappedlat = tappedLat;
	}
	
	public final double getTappedLong() {
		return tappedlong;
	}
	
	public final void setTappedLong(double tappedLong) {
		this.tappedlong = tappedLong;
	}
	
	public final ImportPoiThread getImportPoiThread() {
		return importPoiThread;
	}

	public final void setImportPoiThread(ImportPoiThread importPoiThread) {
		this.importPoiThread = importPoiThread;
	}

	public final MainPager getMainPager() {
		return mainPager;
	}

	public final void setMainPager(MainPager mainPager) {
		this.mainPager = mainPager;
	}

	public final boolean getChronometerRunning() {
		return chronometerRunning;
	}

	public final void setChronometerRunning(boolean running) {
		this.chronometerRunning = running;
	}

	public final void setSimpleStatisticsFragment(SimpleStatisticsFragment fragment) {
		this.simpleStatisticsFragment = fragment;
	}

	public final ManageDbThread getUploadThread() {
		return uploadThread;
	}

	public final void setUploadThread(ManageDbThread uploadThread) {
		this.uploadThread = uploadThread;
	}
	
}
