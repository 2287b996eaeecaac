/*
 * Holds an optional list of backup entries, read from "backup" elements, on top of the fields
 * inherited from Result.
 */
package com.valtetro.androidspeed.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class BackupList extends Result{
	@ElementList(entry = "backup",required = false)
	private List<BackupEntry> backups;

	public List<BackupEntry> getBackups() {
		return backups;
	}

	public void setBackups(List<BackupEntry> backups) {
		this.backups = backups;
	}
	
}
