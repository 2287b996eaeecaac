/*
 * Write-only holder for the platform element of the usage log: callers set id, device and version,
 * and Simple XML writes them as optional text attributes.
 */
package com.valtetro.androidspeed.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Part of the uploaded usage log.
 */
@Root(name="platform")
public class PlatformInfo {

	@Attribute(required=false, name="id")
	private String id;
	@Attribute(required=false, name="device")
	private String device;
	@Attribute(required=false, name="version")
	private String version;

	public void setId(String id) {
		this.id = id;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
