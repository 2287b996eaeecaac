/*
 * Adds an optional "motd" element to the fields inherited from Result.
 */
package com.valtetro.androidspeed.bean;

import org.simpleframework.xml.Element;

public class MotdXml extends Result {
	@Element(required=false, name="motd")
	private Motd motd;

	public Motd getMotd() {
		return motd;
	}

	public void setMotd(Motd motd) {
		this.motd = motd;
	}
	
	
}
