package com.valtetro.androidspeed.bean;

/**
 * A camera point as the warning code sees it: distance (km, or miles when not Metric) and
 * direction (degrees) from the current position. Removed is 0 for a camera the user added and 1
 * for a factory camera the user hid.
 */
public class SkipPoint {

	private int id;
	private String name;
	private double latitude;
	private double longitude;
	private double speed;
	private double distance;
	private double direction;
	private int typeId;
	private int removed;

	/**
	 * The same place and name make the same point.
	 */
	public boolean isEqualWith(SkipPoint other) {
		return other != null && latitude == other.latitude && longitude == other.longitude
				&& (name == null ? other.name == null : name.equals(other.name));
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public double getDirection() {
		return direction;
	}
	public void setDirection(double direction) {
		this.direction = direction;
	}
	public int getTypeId() {
		return typeId;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	public int getRemoved() {
		return removed;
	}
	public void setRemoved(int removed) {
		this.removed = removed;
	}
}
