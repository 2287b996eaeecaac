/*
 * One message of a server reply, read by Simple XML from its optional code and description child
 * elements.
 */
package com.valtetro.androidspeed.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="message")
public class Message {

	@Element(required=false, name="code")
	private String code;
	@Element(required=false, name="description")
	private String description;

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		// Either part may be null because neither element is required, which gives for example the
		// text "null null".
		return code + " " + description;
	}

}
