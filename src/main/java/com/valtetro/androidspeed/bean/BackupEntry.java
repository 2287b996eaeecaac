/*
 * Holds one backup element read by Simple XML; strict is false, so unknown attributes and children
 * are skipped, and every attribute is optional, so its getter returns null when the element lacks
 * it.
 */
package com.valtetro.androidspeed.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One stored backup in a backup list; devicetimestamp is yyyy-MM-dd HH:mm:ss.
 */
@Root(name="backup", strict=false)
public class BackupEntry {

	@Attribute(required=false, name="id")
	private String id;
	@Attribute(required=false, name="type")
	private String type;
	@Attribute(required=false, name="devicetimestamp")
	private String devicetimestamp;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getDevicetimestamp() {
		return devicetimestamp;
	}

}
