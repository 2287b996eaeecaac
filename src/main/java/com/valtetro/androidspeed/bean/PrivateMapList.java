/*
 * Reads a "result" document that must contain a nested "filelist". Strict is off, so unknown
 * elements are ignored.
 */
package com.valtetro.androidspeed.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="result", strict=false)
public class PrivateMapList extends Result {

	@Element(name="filelist")
	private FileList files;

	public FileList getFiles() {
		return files;
	}

	public void setFiles(FileList files) {
		this.files = files;
	}



}
