/*
 * Key/value pair read by Simple XML; a missing key makes parsing fail, while a missing value
 * leaves null.
 */
package com.valtetro.androidspeed.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name="entry")
public class Entry {

	@Attribute(name="key")
	private String key;
	@Attribute(required=false, name="value")
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

}
