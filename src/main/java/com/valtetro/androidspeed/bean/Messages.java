/*
 * Holds one required element, tagged "message" after the field name.
 */
package com.valtetro.androidspeed.bean;

import org.simpleframework.xml.Element;

public class Messages {
	@Element
	private Message message;

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}
}
