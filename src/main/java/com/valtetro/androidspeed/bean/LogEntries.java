/*
 * Collects the "logEntry" elements of a "logEntries" element into one list, with no intermediate
 * wrapper tag.
 */
package com.valtetro.androidspeed.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="logEntries")
public class LogEntries {
	/**
	 * Unlike the sibling lists in this package, this one is not marked optional.
	 */
	@ElementList(inline=true, data=true, entry="logEntry")
	private List<LogEntry> logEntrieList;

	public List<LogEntry> getLogEntries(){
		return logEntrieList;
	}

	public void setLogEntries(List<LogEntry> logEntrieList) {
		this.logEntrieList = logEntrieList;
	}

}
