/*
 * Holds statistics for the current track in one enum singleton: speed sums and averages with and
 * without stops, maximum speed, length, the trackNr counters, the last position, the duration and
 * the Track itself. Callers write every value through setters. Nothing here derives averages from
 * sums, so callers must keep them consistent. resetStatistics returns the numeric values to zero
 * before a new track starts.
 */
package com.valtetro.androidspeed.contexts;

import com.valtetro.androidspeed.bean.Track;

public enum StatisticsContext {
	INSTANCE;

	private double speedSum = 0;

	private double withoutStopsSpeedSum;

	private double maxSpeed;

	private double trackLength = 0;

	private Track track;

	private String startTime;

	private String endTime;

	private double avgSpeed;

	private double avgSpeedWithoutStops;

	private int trackNr;

	private int trackNrWithoutStops;

	/**
	 * lastLatitude and lastLongitude start at 0 and resetStatistics zeroes them again, so right
	 * after a reset a caller reads the pair (0, 0).
	 */
	private double lastLatitude = 0;

	private double lastLongitude = 0;

	/**
	 * resetStatistics does not touch maxId, so it keeps its value from one track to the next.
	 */
	private int maxId = 0;

	public final double getSpeedSum() {
		return speedSum;
	}

	public final void setSpeedSum(double speedSum) {
		this.speedSum = speedSum;
	}

	public final double getWithoutStopsSpeedSum() {
		return withoutStopsSpeedSum;
	}

	public final void setWithoutStopsSpeedSum(double withoutStopsSpeedSum) {
		this.withoutStopsSpeedSum = withoutStopsSpeedSum;
	}

	public final double getMaxSpeed() {
		return maxSpeed;
	}

	public final void setMaxSpeed(double maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	public final double getTrackLength() {
		return trackLength;
	}

	public final void setTrackLength(double trackLength) {
		this.trackLength = trackLength;
	}

	public final Track getTrack() {
		return track;
	}

	public final void setTrack(Track track) {
		this.track = track;
	}

	public final String getStartTime() {
		return startTime;
	}

	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public final double getAvgSpeed() {
		return avgSpeed;
	}

	public final void setAvgSpeed(double avgSpeed) {
		this.avgSpeed = avgSpeed;
	}

	public final double getAvgSpeedWithoutStops() {
		return avgSpeedWithoutStops;
	}

	public final void setAvgSpeedWithoutStops(double avgSpeedWithoutStops) {
		this.avgSpeedWithoutStops = avgSpeedWithoutStops;
	}

	public final int getTrackNr() {
		return trackNr;
	}

	public final void setTrackNr(int trackNr) {
		this.trackNr = trackNr;
	}

	public final int getTrackNrWithoutStops() {
		return trackNrWithoutStops;
	}

	public final void setTrackNrWithoutStops(int trackNrWithoutStops) {
		this.trackNrWithoutStops = trackNrWithoutStops;
	}

	public final double getLastLatitude() {
		return lastLatitude;
	}

	public final void setLastLatitude(double latitude) {
		this.lastLatitude = latitude;
	}

	public final double getLastLongitude() {
		return lastLongitude;
	}

	public final void setLastLongitude(double longitude) {
		this.lastLongitude = longitude;
	}

	/**
	 * Zeroes every numeric statistic, including trackDuration, but leaves track, startTime,
	 * endTime and maxId unchanged; those keep the previous track's values until they are set
	 * again.
	 */
	public final void resetStatistics() {
		speedSum = 0;
		withoutStopsSpeedSum = 0;
		avgSpeed = 0;
		avgSpeedWithoutStops = 0;
		maxSpeed = 0;
		trackLength = 0;
		trackNr = 0;
		trackNrWithoutStops = 0;
		lastLatitude = 0;
		lastLongitude = 0;
		// trackDuration is declared further down the enum; a method body may use a field declared
		// later, so this compiles.
		trackDuration = 0;
	}

	public final int getMaxId() {
		return maxId;
	}

	public final void setMaxId(int maxId) {
		this.maxId = maxId;
	}

	/**
	 * Starts at 0, and resetStatistics sets it back to 0.
	 */
	private long trackDuration = 0;

	public final long getTrackDuration() {
		return trackDuration;
	}

	public final void setTrackDuration(long trackDuration) {
		this.trackDuration = trackDuration;
	}

}
