package com.valtetro.androidspeed.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Base of every server reply: the result root with its messages. strict=false lets the same reply
 * be read as a plain Result before it is read as a subclass.
 */
@Root(name="result", strict=false)
public class Result {

	@ElementList(name="messages", entry="message")
	private List<Message> messages;

	public List<Message> getMessages() {
		return messages;
	}

	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}

}
