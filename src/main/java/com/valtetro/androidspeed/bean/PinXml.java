/*
 * Adds a required, upper-case "PIN" element to Result; XML tag matching is case-sensitive.
 */
package com.valtetro.androidspeed.bean;

import org.simpleframework.xml.Element;

public class PinXml extends Result {
	@Element(name="PIN")
	private PinCodeValue pin;

	public PinCodeValue getPin() {
		return pin;
	}

	public void setPin(PinCodeValue pin) {
		this.pin = pin;
	}

	
}
