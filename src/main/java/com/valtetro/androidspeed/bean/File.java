package com.valtetro.androidspeed.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One private map file of a file list, named relative to the list's baseurl.
 */
@Root(name="file", strict=false)
public class File {

	@Attribute(required=false, name="name")
	private String name;

}
