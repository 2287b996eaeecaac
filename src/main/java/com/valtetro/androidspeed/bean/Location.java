/*
 * Write-only holder for the location element of the usage log; latitude and longitude are set and
 * written as text attributes, not as numbers.
 */
package com.valtetro.androidspeed.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Part of the uploaded usage log.
 */
@Root(name="location")
public class Location {

	@Attribute(required=false, name="lat")
	private String lat;
	@Attribute(required=false, name="lon")
	private String lon;

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

}
