package com.valtetro.androidspeed.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * Server settings as key/value entries; the list is null when the reply has none.
 */
public class Properties extends Result {

	@ElementList(name="properties", entry="entry", required=false)
	private List<Entry> properties;

	public List<Entry> getProperties() {
		return properties;
	}

}
