/*
 * Maps a "filelist" element: a "baseurl" attribute and any number of "file" children placed
 * directly inside it.
 */
package com.valtetro.androidspeed.bean;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="filelist")
public class FileList {

	@ElementList(inline=true,required=false,entry="file")
	private List<File> files;

	/**
	 * The attribute is required by default, so reading a filelist without baseurl fails.
	 */
	@Attribute(name="baseurl")
	private String baseurl;

	public String getBaseurl() {
		return baseurl;
	}

	public void setBaseurl(String baseurl) {
		this.baseurl = baseurl;
	}	
	
	public List<File> getFiles() {
		return files;
	}

	public void setFiles(List<File> files) {
		this.files = files;
	}
	
}
