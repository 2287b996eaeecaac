package com.valtetro.androidspeed.bean;

import org.simpleframework.xml.Text;

/**
 * The text of the PIN element.
 */
public class PinCodeValue {

	@Text(required=false)
	private String value;

	public String getValue() {
		return value;
	}

}
