/*
 * One point of a backup, with name, position, speed, angle, type and timestamp held as optional
 * string attributes for Simple XML.
 */
package com.valtetro.androidspeed.bean;

import org.simpleframework.xml.Attribute;

/**
 * A point of a backup, every value kept as text.
 */
public class POI {

	@Attribute(required=false, name="name")
	private String name;
	@Attribute(required=false, name="lat")
	private String lat;
	@Attribute(required=false, name="lon")
	private String lon;
	/**
	 * Speed and angle stay text, so callers must parse them; an absent attribute leaves null.
	 */
	@Attribute(required=false, name="speed")
	private String speed;
	@Attribute(required=false, name="angle")
	private String angle;
	@Attribute(required=false, name="type")
	private String type;
	/**
	 * There is no getter, so code outside this class can only set the timestamp; Simple XML still
	 * reads and writes the field directly.
	 */
	@Attribute(required=false, name="timestamp")
	private String timestamp;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public String getAngle() {
		return angle;
	}

	public void setAngle(String angle) {
		this.angle = angle;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

}
