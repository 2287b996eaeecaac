/*
 * Maps a "backup" element that carries the device timestamp and backup type as required
 * attributes. Optional "poiadded" and "poideleted" children follow directly inside it and are read
 * into two separate typed lists, either of which may be null.
 */
package com.valtetro.androidspeed.bean;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "backup")
public class UploadBackup {

	@Attribute(name = "devicetimestamp")
	private String devicetimestamp;
	@Attribute(name = "type")
	private String type;

	@ElementList(inline = true, required=false, entry = "poiadded", type = POIAdded.class)
	private List<POIAdded> poiAdded;

	@ElementList(inline = true, required=false, entry = "poideleted", type = POIDeleted.class)
	private List<POIDeleted> poiDeleted;
	
	/**
	 * Reads and writes the devicetimestamp attribute field under a shorter accessor name.
	 */
	public String getTimestamp() {
		return devicetimestamp;
	}

	public void setTimestamp(String devicetimestamp) {
		this.devicetimestamp = devicetimestamp;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<POIAdded> getPoiAdded() {
		return poiAdded;
	}

	public void setPoiAdded(List<POIAdded> poiAdded) {
		this.poiAdded = poiAdded;
	}

	public List<POIDeleted> getPoiDeleted() {
		return poiDeleted;
	}

	public void setPoiDeleted(List<POIDeleted> poiDeleted) {
		this.poiDeleted = poiDeleted;
	}

}
