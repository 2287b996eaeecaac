package com.valtetro.androidspeed.utils.map.maptools;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.mg6.android.maps.extensions.SupportMapFragment;

import unnamed.PanListener;

/**
 * Purpose: Detect the touch event on google map view.
 */
public class CustomSupportMapFragment extends SupportMapFragment {

    private View mapView;
    private TouchableWrapper touchableWrapper;
    private PanListener panListener;

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        // The map view is wrapped so touches reach TouchableWrapper first. The wrapper, not the
        // map view, becomes the fragment's root view.
        mapView = super.onCreateView(layoutinflater, viewgroup, bundle);
        touchableWrapper = new TouchableWrapper(getActivity(),getMap(), panListener);
        touchableWrapper.addView(mapView);
        return touchableWrapper;
    }

    @Override
    public View getView() {
        // Returns the inner map view, not the wrapper that onCreateView returned.
        return mapView;
    }

    /**
     * The pan listener to be activated when the map is panned
     *
     * @param listener the listener
     */
    public final void setPanListener(PanListener listener) {
        // Call this only after onCreateView. touchableWrapper is created there and is null before
        // that.
        panListener = listener;
        touchableWrapper.setPanListener(panListener);
    }

     
}
