/*
 * Plain data row of a camera database holding its id, position, speed limit, name and type; it is
 * read and written only through its getters and setters.
 */
package com.valtetro.androidspeed.bean;

/**
 * One row of a camera database: speed in km/h, type 0 unknown, 1 speed camera, 2 red light,
 * 3 mobile, 4 section.
 */
public class FactoryCamera {

	private int id;
	private double latitude;
	private double longitude;
	private double speed;
	private String name;
	/**
	 * Type code as listed in the class comment; values outside 0 to 4 are not rejected here.
	 */
	private int typeId;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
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
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getTypeId() {
		return typeId;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
}
