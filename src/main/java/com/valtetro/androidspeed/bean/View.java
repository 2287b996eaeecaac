/*
 * Write-only holder for a view element of the usage log; id and usedtime (lower case, unlike the
 * database element's usedTime) are written as text attributes.
 */
package com.valtetro.androidspeed.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Part of the uploaded usage log.
 */
@Root(name="view")
public class View {

	@Attribute(required=false, name="id")
	private String id;
	@Attribute(required=false, name="usedtime")
	private String usedtime;

	public void setId(String id) {
		this.id = id;
	}

	public void setUsedtime(String usedtime) {
		this.usedtime = usedtime;
	}

}
