/*
 * Write-only holder for a database element of the usage log: setters fill the version, name and
 * usedTime attributes, which Simple XML then writes; all three are strings and optional.
 */
package com.valtetro.androidspeed.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Part of the uploaded usage log.
 */
@Root(name="database")
public class Database {

	@Attribute(required=false, name="version")
	private String version;
	@Attribute(required=false, name="name")
	private String name;
	@Attribute(required=false, name="usedTime")
	private String usedTime;

	public void setVersion(String version) {
		this.version = version;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUsedTime(String usedTime) {
		this.usedTime = usedTime;
	}

}
