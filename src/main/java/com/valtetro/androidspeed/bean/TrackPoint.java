/*
 * Plain data holder for one recorded track position, tied to its track by trackId and carrying
 * position, speed, a text timestamp and an integer attributes value.
 */
package com.valtetro.androidspeed.bean;

/**
 * One recorded position of a track (a TrackItem row); speed in km/h.
 */
public class TrackPoint {

	/**
	 * Id of the track this point belongs to; nothing here checks that the track exists.
	 */
	private int trackId;
	private double latitude;
	private double longitude;
	private double speed;
	/**
	 * Kept as unparsed text; no format is enforced here.
	 */
	private String timeStamp;
	private int attributes;

	public int getTrackId() {
		return trackId;
	}
	public void setTrackId(int trackId) {
		this.trackId = trackId;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public double getSpeed() {
		return speed;
	}
	public void setSpeed(double speed) {
		this.speed = speed;
	}
	public String getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
	public int getAttributes() {
		return attributes;
	}
	public void setAttributes(int attributes) {
		this.attributes = attributes;
	}
}
