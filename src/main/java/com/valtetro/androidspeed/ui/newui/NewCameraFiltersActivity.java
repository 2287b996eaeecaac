/*
 * Shows five camera-type checkboxes backed by a static map, shared by all instances, in which keys
 * 0 to 4 mark the types left unchecked. checkCam flips one row, updates the matching
 * ActivitiesContext flag and the map, then writes all five flags to device preferences. onResume
 * reads the map back to draw the unchecked boxes, so the map and the ActivitiesContext flags must
 * agree for the screen to match the stored preferences. Other code reads or replaces the map
 * through getFilters and setFilters. Leaving by either back path reloads CameraTracker at the
 * current ListenersContext position.
 */
package com.valtetro.androidspeed.ui.newui;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtetro.androidspeed.contexts.ActivitiesContext;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.free.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.CameraTracker;
import unnamed.PreferenceStore;

public class NewCameraFiltersActivity extends SampleActivity {
   
   /**
    * Static, so every instance and every caller of getFilters see one map; addFilter stores only
    * the string "type" as the value, so the keys carry the state.
    */
   private static Map<Integer, String> filterTypes = new HashMap<Integer, String>();
   
   private TextView titleView;

   @Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);

       // Window features must be requested before setContentView, which runs further down.
       requestWindowFeature(Window.FEATURE_NO_TITLE);
       getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
               WindowManager.LayoutParams.FLAG_FULLSCREEN);

       // FLAG_FULLSCREEN is already set above, so what this branch adds is keeping the screen on
       // while the always-on-top setting is enabled.
       if ( SettingsContext.INSTANCE.getAlwaysOnTop() ) {
           getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                   | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
       }

       this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

       setContentView(R.layout.new_camera_filter_form);

       // soundIcon and upgradeIcon are declared in SampleActivity and are bound here from this
       // layout.
       soundIcon = (ImageView) findViewById(R.id.soundIconImg);
       upgradeIcon = (ImageView) findViewById(R.id.upgradeIconImg);

       titleView = (TextView) findViewById(R.id.titleId);
   }


   /**
    * Click handler for a filter row. The view must be a RelativeLayout whose child at index 1 is
    * an ImageView; otherwise the assertion or the cast below throws.
    */
   public void checkCam(View view) {
	  if(!(view instanceof RelativeLayout))
		 throw new AssertionError( "Unexpected type: " + view);
	  
      RelativeLayout lay = (RelativeLayout) view;
      ImageView checkCam = (ImageView) lay.getChildAt(1);
      // checked types are removed from the map, unchecked types are kept in it
      switch (lay.getId()) {
         case R.id.unspecifiedlayout:
               // If getUnspecifiedChecked() is false the row becomes checked and key 0 leaves the
               // map; otherwise it is unchecked and key 0 goes back in. The other cases follow the same pattern with
               // their own getter, setter and key.
               if ( !ActivitiesContext.INSTANCE.getUnspecifiedChecked() ) {
                  checkCam.setImageResource(R.drawable.new_isch_checkbox_big_checked_01);
                  ActivitiesContext.INSTANCE.setUnspecifiedChecked(true);
                  removeFilter(0);
               } else {
                  checkCam.setImageResource(R.drawable.new_isch_checkbox_big_01);
                  ActivitiesContext.INSTANCE.setUnspecifiedChecked(false);
                  addFilter(0);
               }
       break;
         case R.id.speedcamlayout:
               if ( !ActivitiesContext.INSTANCE.getSpeedcamChecked() ) {
                  checkCam.setImageResource(R.drawable.new_isch_checkbox_big_checked_01);
                  ActivitiesContext.INSTANCE.setSpeedcamChecked(true);
                  removeFilter(1);
               } else {
                  checkCam.setImageResource(R.drawable.new_isch_checkbox_big_01);
                  ActivitiesContext.INSTANCE.setSpeedcamChecked(false);
                  addFilter(1);
               }
       break;
         case R.id.redlightlayout:
               if ( !ActivitiesContext.INSTANCE.getRedlightChecked() ) {
                  checkCam.setImageResource(R.drawable.new_isch_checkbox_big_checked_01);
                  ActivitiesContext.INSTANCE.setRedlightChecked(true);
                  removeFilter(2);
               } else {
                  checkCam.setImageResource(R.drawable.new_isch_checkbox_big_01);
                  ActivitiesContext.INSTANCE.setRedlightChecked(false);
                  addFilter(2);
               }
       break;
         case R.id.mobilelayout:
               if ( !ActivitiesContext.INSTANCE.getMobileChecked() ) {
                  checkCam.setImageResource(R.drawable.new_isch_checkbox_big_checked_01);
                  ActivitiesContext.INSTANCE.setMobileChecked(true);
                  removeFilter(3);
               } else {
                  checkCam.setImageResource(R.drawable.new_isch_checkbox_big_01);
                  ActivitiesContext.INSTANCE.setMobileChecked(false);
                  addFilter(3);
               }
       break;
         case R.id.sectionlayout:
               if ( !ActivitiesContext.INSTANCE.getSectionChecked() ) {
                  checkCam.setImageResource(R.drawable.new_isch_checkbox_big_checked_01);
                  ActivitiesContext.INSTANCE.setSectionChecked(true);
                  removeFilter(4);
               } else {
                  checkCam.setImageResource(R.drawable.new_isch_checkbox_big_01);
                  ActivitiesContext.INSTANCE.setSectionChecked(false);
                  addFilter(4);
               }
       break;
      }

      // All five flags are written after every click, not only the one that changed, so a row id
      // that matches no case still rewrites the preferences with the current flags.
      PreferenceStore settings = ApplicationContext.INSTANCE.getDevicePreferences();
      settings.setBoolean("UnknownCameraFilter",ActivitiesContext.INSTANCE.getUnspecifiedChecked());
      settings.setBoolean("MobileCamFilter",ActivitiesContext.INSTANCE.getMobileChecked());
      settings.setBoolean("RedlightCamFilter",ActivitiesContext.INSTANCE.getRedlightChecked());
      settings.setBoolean("SpeedCamFilter",ActivitiesContext.INSTANCE.getSpeedcamChecked());
      settings.setBoolean("SectionCamFilter",ActivitiesContext.INSTANCE.getSectionChecked());
   }

   /**
    * Add filter value to current Filters Settings
    * @param filterValue is the passed filter to add
    */
   private static void addFilter(int filterValue) {
      // The guard makes a repeated add a no-op: calling addFilter(2) twice leaves one entry for
      // key 2.
      if ( !filterTypes.containsKey(filterValue) ) {
         filterTypes.put(filterValue, "type");
      }
   }

   /**
    * Remove filter value from current Filters Settings
    * @param filterValue is the passed filter to remove
    */
   private static void removeFilter(int filterValue) {
      if ( filterTypes.containsKey(filterValue) ) {
         filterTypes.remove(filterValue);
      }
   }

   /**
    * Return current Filters Settings
    */
   public static Map<Integer, String> getFilters() {
      // Returns the live map, not a copy, so changes a caller makes show up in checkCam and
      // onResume.
      return filterTypes;
   }

   /**
    * Set current Filters Settings
    * @param map is the new filters settings to apply
    */
   public static void setFilters(Map<Integer, String> map) {
	// Keeps the caller's map by reference, so later clicks add to and remove from that same
	// object; a null map would make the next containsKey or entrySet call throw a
	// NullPointerException.
	NewCameraFiltersActivity.filterTypes = map;
   }

   @Override
   protected void onResume() {
       titleView.setText(R.string.camerafiltertitle);

       helpPages =  new String[] {"facebook.html","camerafilter.html"};

       // Only keys present in the map, the unchecked types, get an image here; rows whose key is
       // absent keep whatever image the layout or an earlier click gave them, and keys outside 0
       // to 4 are ignored.
       for (Iterator<Map.Entry<Integer, String>> it = filterTypes.entrySet().iterator(); it.hasNext();) {
         Map.Entry<Integer, String> entry = it.next();
         switch(entry.getKey()){
            case 0: ((ImageView) findViewById(R.id.unspecifiedcheck)).setImageResource(R.drawable.new_isch_checkbox_big_01);
               break;
            case 1: ((ImageView) findViewById(R.id.speedcheck)).setImageResource(R.drawable.new_isch_checkbox_big_01);
               break;
            case 2: ((ImageView) findViewById(R.id.redlightcheck)).setImageResource(R.drawable.new_isch_checkbox_big_01);
               break;
            case 3: ((ImageView) findViewById(R.id.mobilecheck)).setImageResource(R.drawable.new_isch_checkbox_big_01);
               break;
            case 4: ((ImageView) findViewById(R.id.sectioncheck)).setImageResource(R.drawable.new_isch_checkbox_big_01);
               break;
         }
      }

       updateSoundIcons();

       super.onResume();
   }

   @Override
   public void backButton(View view) {
      // Both the on-screen back button and the system back key reload CameraTracker with
      // the current ListenersContext position before leaving.
      reloadCameras();
      super.backButton(view);
   }

   @Override
   public void onBackPressed() {
      reloadCameras();
      super.onBackPressed();
   }

   /**
    * Static and uses no activity state, only the ListenersContext coordinates.
    */
   private static void reloadCameras(){
      CameraTracker.getInstance().reloadCameras(ListenersContext.INSTANCE.getCurrentLatitude(), ListenersContext.INSTANCE.getCurrentLongitude());
   }
   
}
