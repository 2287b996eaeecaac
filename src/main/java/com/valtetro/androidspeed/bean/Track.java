/*
 * Holds a track summary with no XML mapping: identity, name, start time and duration strings, and
 * recorded distance, speed, acceleration, brake and direction figures. The constructor fills the
 * three string fields with defaults. Their getters return the same defaults when a setter has
 * stored null, so callers never get null from them. The numeric fields start at 0 until their
 * setters are called.
 */
package com.valtetro.androidspeed.bean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Track {

	private int trackId;
	private String trackName;
	private String startTime;
	private String trackDuration;
	private double distance;
	private double avgspeed;
	private double maxacceleration;
	private double maxbrake;
	private double maxspeed;
	private double lastDirection;
	private double avgspeedWithoutStops;
	private int dontDelete;

	public Track(){
		Calendar cal = Calendar.getInstance();
		// Locale.US keeps the abbreviated month name in English whatever the device locale, giving
		// year-Mon-day hour:minute:second with a 24-hour clock.
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.US);
		String currentDate = sdfDate.format(cal.getTime());

		trackName = "track";
		startTime = currentDate;
		trackDuration = "00:00:00";

	}

	public int getTrackId() {
		return trackId;
	}
	public void setTrackId(int trackId) {
		this.trackId = trackId;
	}
	public String getTrackName() {
		// Falls back to "track", the constructor's default, when null was set.
		return trackName!=null?trackName:"track";
	}
	public void setTrackName(String trackName) {
		this.trackName = trackName;
	}
	public String getStartTime() {
		if (startTime!=null)
			return startTime;
		else{
			// With no stored start time, the current moment is formatted afresh on every call and
			// nothing is saved, so repeated calls can return different values.
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.US);
			return sdfDate.format(cal.getTime());
		}
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getTrackDuration() {
		// "00:00:00" matches the constructor's default duration string.
		return trackDuration!=null?trackDuration:"00:00:00";
	}
	public void setTrackDuration(String trackDuration) {
		this.trackDuration = trackDuration;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}

	public double getAvgspeed() {
		return avgspeed;
	}

	public void setAvgspeed(double avgspeed) {
		this.avgspeed = avgspeed;
	}

	public double getMaxacceleration() {
		return maxacceleration;
	}

	public void setMaxacceleration(double maxacceleration) {
		this.maxacceleration = maxacceleration;
	}

	public double getMaxbrake() {
		return maxbrake;
	}

	public void setMaxbrake(double maxbrake) {
		this.maxbrake = maxbrake;
	}

	public double getMaxspeed() {
		return maxspeed;
	}

	public void setMaxspeed(double maxspeed) {
		this.maxspeed = maxspeed;
	}


	public double getLastDirection() {
		return lastDirection;
	}
	public void setLastDirection(double lastDirection) {
		this.lastDirection = lastDirection;
	}

	public double getAvgspeedWithoutStops() {
		return avgspeedWithoutStops;
	}

	public void setAvgspeedWithoutStops(double avgspeedWithoutStops) {
		this.avgspeedWithoutStops = avgspeedWithoutStops;
	}

	public int getDontDelete() {
		return dontDelete;
	}

	public void setDontDelete(int dontDelete) {
		this.dontDelete = dontDelete;
	}	



}
