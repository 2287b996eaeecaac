/*
 * Maps the root "log" document for upload: a static environment block followed by the log entries.
 * Both are required, so a document missing either fails to deserialize.
 */
package com.valtetro.androidspeed.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "log")
public class UploadLog {
	@Element(required=true, name="staticInfo")
	private StaticInfo staticInfo;

	@Element(required=true, name="logEntries")
	private LogEntries logentries;


	public StaticInfo getStaticInfo() {
		return staticInfo;
	}
	public void setStaticInfo(StaticInfo staticInfo) {
		this.staticInfo = staticInfo;
	}

	public LogEntries getLogentries() {
		return logentries;
	}

	public void setLogentries(LogEntries logentries) {
		this.logentries = logentries;
	}

}
