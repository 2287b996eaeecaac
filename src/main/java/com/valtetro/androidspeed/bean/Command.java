/*
 * Write-only holder for a command element of the usage log; callers set id and count, and Simple
 * XML writes them as optional text attributes.
 */
package com.valtetro.androidspeed.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Part of the uploaded usage log.
 */
@Root(name="command")
public class Command {

	@Attribute(required=false, name="id")
	private String id;
	@Attribute(required=false, name="count")
	private String count;

	public void setId(String id) {
		this.id = id;
	}

	public void setCount(String count) {
		this.count = count;
	}

}
