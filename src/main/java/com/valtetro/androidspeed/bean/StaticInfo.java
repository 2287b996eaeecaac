/*
 * Maps a "staticInfo" element that must contain environment details. The field's "environmentInfo"
 * tag takes the place of that class's own root name.
 */
package com.valtetro.androidspeed.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="staticInfo")
public class StaticInfo {
	@Element(required=true,name="environmentInfo")
	private EnvironmentInfo environmentInfo;

	public EnvironmentInfo getEnvironmentInfo() {
		return environmentInfo;
	}

	public void setEnvironmentInfo(EnvironmentInfo environmentInfo) {
		this.environmentInfo = environmentInfo;
	}
}
