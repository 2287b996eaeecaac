/*
 * Maps a "views" element whose "view" children sit directly inside it into an optional list that
 * may be null.
 */
package com.valtetro.androidspeed.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="views")
public class Views{
	@ElementList(inline=true, required=false, entry="view")
	private List<View> viewList;

	public List<View> getViews(){
		return viewList;
	}

	public void setViews(List<View> viewList) {
		this.viewList = viewList;
	}

}
