package com.valtetro.androidspeed.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The message of the day; the id changes whenever the text does.
 */
@Root(name="motd")
public class Motd {

	@Attribute(required=false, name="id")
	private String id;
	@Element(required=false, name="message")
	private String message;

	public String getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

}
