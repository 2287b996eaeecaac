/*
 * Wraps the map view in a FrameLayout that sees each touch before passing it on. A press turns off
 * paging in the main pager so a drag moves the map. A release turns paging back on and may
 * recenter the camera.
 */
package com.valtetro.androidspeed.utils.map.maptools;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.valtetro.androidspeed.contexts.ActivitiesContext;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import unnamed.PanListener;

public class TouchableWrapper extends FrameLayout {
	private PanListener panListener;
	private final GoogleMap map;
	
	public TouchableWrapper(Context context, GoogleMap map, PanListener panListener) {
		super(context);
		this.map = map;
		this.panListener = panListener;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Masking off the pointer index bits lets multi-touch events match these action codes.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			ActivitiesContext.INSTANCE.getMainPager().disablePaging();
			break;
		case MotionEvent.ACTION_UP:
			ActivitiesContext.INSTANCE.getMainPager().enablePaging();
			// With auto position on, each release moves the camera back to the current point; an
			// E6 value such as 52370000 divided by 1E6 gives 52.37 degrees.
			if(ApplicationContext.INSTANCE.getAutoPositionChecked())
			{
				LatLng position = new LatLng(ApplicationContext.INSTANCE.getCurrentPoint().getLatitudeE6()/1E6, ApplicationContext.INSTANCE.getCurrentPoint().getLongitudeE6()/1E6);
				map.animateCamera(CameraUpdateFactory.newLatLng(position));
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(panListener != null) {
				PanListener listener = panListener;
			}
			break;
		}
		// Every event still reaches the wrapped map, whichever case ran.
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * The panlistener to be activated when the map is panned
	 * 
	 * @param listener the listener
	 */
	public void setPanListener(PanListener listener) {
		panListener = listener;
	}
}
