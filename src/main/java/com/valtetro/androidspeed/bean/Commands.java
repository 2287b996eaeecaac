/*
 * Maps a "commands" element whose "command" children sit directly inside it, with no wrapper tag.
 * The list is optional, so the getter may return null.
 */
package com.valtetro.androidspeed.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="commands")
public class Commands {
	@ElementList(inline=true,required=false, entry="command")
	private List<Command> commandList;

	public List<Command> getCommands(){
		return commandList;
	}

	public void setCommands(List<Command> commandList) {
		this.commandList = commandList;
	}
	
}
