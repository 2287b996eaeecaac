/*
 * Reads a "result" document, ignoring unknown elements, with an optional nested "backup" mapped
 * through UploadBackup.
 */
package com.valtetro.androidspeed.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="result", strict=false)
public class UploadBackupXml extends Result {
	@Element(required=false, name="backup")
	private UploadBackup ulBackup;

	public UploadBackup getUlBackup() {
		return ulBackup;
	}

	public void setUlBackup(UploadBackup ulBackup) {
		this.ulBackup = ulBackup;
	}

}
