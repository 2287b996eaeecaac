/*
 * Models one log record: a date and a day offset as attributes, an integer runtime, and optional
 * nested location, commands, views and databases sections.
 */
package com.valtetro.androidspeed.bean;

import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class LogEntry {

	@Attribute(name="date", required=false)
	private Date date;
	/**
	 * Required attribute, so an entry without dayOffset fails to deserialize.
	 */
	@Attribute(name="dayOffset")
	private String dayOffset;
	/**
	 * Optional; when the element is absent, the primitive keeps its default of 0.
	 */
	@Element(required=false, name="runtime")
	private int runtime;
	@Element(required=false, name="location")
	private Location location;
	@Element(required=false, name="commands")
	private Commands commands;
	@Element(required=false, name="views")
	private Views views;
	@Element(required=false, name="databases")
	private Databases databases;
	
	public String getDayOffset() {
		return dayOffset;
	}
	public void setDayOffset(String dayOffset) {
		this.dayOffset = dayOffset;
	}	
	
	/**
	 * Hands out a copy, so callers cannot change the stored date; null stays null.
	 */
	public Date getDate() {
		return date != null ? (Date) date.clone() : null;
	}
	/**
	 * Stores the given instance itself, so later changes the caller makes to it show through the
	 * getter's copies.
	 */
	public void setDate(Date date) {
		this.date = date;
	}

	public int getRuntime() {
		return runtime;
	}
	public void setRuntime(int runtime) {
		this.runtime = runtime;
	}

	public Location getLocation() {
		return location;
	}
	public void setLocation(Location location) {
		this.location = location;
	}

	public Commands getCommands() {
		return commands;
	}
	public void setCommands(Commands commands) {
		this.commands = commands;
	}

	public Views getViews() {
		return views;
	}
	public void setViews(Views views) {
		this.views = views;
	}

	public Databases getDatabases() {
		return databases;
	}
	public void setDatabases(Databases databases) {
		this.databases = databases;
	}

}
