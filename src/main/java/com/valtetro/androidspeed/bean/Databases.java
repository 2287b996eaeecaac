/*
 * Maps a "databases" element whose children, also tagged "databases", are inlined into an optional
 * list. That list may be null when no child is present.
 */
package com.valtetro.androidspeed.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="databases")
public class Databases {

	@ElementList(entry="databases",inline=true,required=false)
	private List<Database> databaseList;

	public List<Database> getDatabases(){
		return databaseList;
	}

	public void setDatabases(List<Database> databaseList) {
		this.databaseList = databaseList;
	}

}
