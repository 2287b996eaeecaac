package com.valtetro.androidspeed.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.free.R;

import unnamed.FactoryCameraCache;

/**
 * This fragment is for holding the simple compass
 * screen design.
 * 
 * It has no listeners attached and only initializes
 * its UI elements according to the current camera
 * state and the settings
 */
public class SimpleCompassFragment extends Fragment     {


	/** Represents the type of the camera*/
	private ImageView camTypeImage;

	/** Only visible if a speed camera is detected*/
	private ImageView blueCenterImage;

	/** TextView to show the actual speed limit*/
	private TextView speedLimitText;

	/** Indicates which database is currently used
	 * (factory or custom)
	 */
	private ImageView databaseIcon;

	/** Indicates if the background tracking is 
	 * enabled or disabled
	 */
	private ImageView runInBackIcon;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Same layout as CompassFragment, so the same view ids are found here.
		return inflater.inflate(R.layout.new_home_fragment,container,false);
	}

	@Override
	public void onStart() {
		// Takes a one-time snapshot of camera state and settings on every start. Nothing updates
		// these views later, since no sensors or listeners are registered.
		super.onStart();
		ImageView redArrowImage = (ImageView)getView().findViewById(R.id.centerredarraw);

		camTypeImage = (ImageView)getView().findViewById(R.id.camTypeImg);

		blueCenterImage = (ImageView)getView().findViewById(R.id.centerimgblue);
		RelativeLayout limitIndicatorLayout = (RelativeLayout)getView().findViewById(R.id.limitIndicatorLay);
		TextView distanceText = (TextView)getView().findViewById(R.id.kmTxt);

		speedLimitText = (TextView)getView().findViewById(R.id.speedlimit);
		databaseIcon = (ImageView)getView().findViewById(R.id.databaseIconImg);
		runInBackIcon = (ImageView)getView().findViewById(R.id.runInBackIconImg);
		// The camera branch only sets visibility and the sign background; the speed limit text and
		// camera type image keep the values from the layout.
		if (ApplicationContext.INSTANCE.getCamera()) {
			redArrowImage.setImageResource(R.drawable.new_isch_red_arrow_01);
			blueCenterImage.setVisibility(View.VISIBLE);
			limitIndicatorLayout.setVisibility(View.VISIBLE);
			distanceText.setVisibility(View.VISIBLE);
			camTypeImage.setVisibility(View.VISIBLE);
			// The imperial sign puts the number at the bottom, lifted by a padding from resources;
			// the metric sign centres it.
			if(SettingsContext.INSTANCE.getMetricTable()){
				speedLimitText.setBackgroundResource(R.drawable.new_isch_red_sign_mini_01);
				speedLimitText.setGravity(Gravity.CENTER);
				speedLimitText.setPadding(0, 0, 0, 0);
			}
			else {
				speedLimitText.setBackgroundResource(R.drawable.new_isch_icon_spd_limit_imperial_mini_01);
				speedLimitText.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
				speedLimitText.setPadding(0
						, 0
						, 0
						,(int)getResources().getDimension(R.dimen.home_imperialBottom_padding));
			}


		} 
		else {
			redArrowImage.setImageResource(R.drawable.new_isch_arrow_no_cam_01);
			blueCenterImage.setVisibility(View.INVISIBLE);
			limitIndicatorLayout.setVisibility(View.INVISIBLE);
			distanceText.setVisibility(View.INVISIBLE);
			camTypeImage.setVisibility(View.INVISIBLE);

		}
		
		// Same literal check as CompassFragment: only "factory_database" shows the factory icon.
		if(FactoryCameraCache.getDatabaseName().equals("factory_database")){
			databaseIcon.setImageResource(R.drawable.new_isch_home_btn_database_f_01);
		}
		else {
			databaseIcon.setImageResource(R.drawable.new_isch_home_btn_database_c_01);
		}
		
		// Read once per start; a later toggle shows here only after the next start.
		if(SettingsContext.INSTANCE.getRunInBack()){
			runInBackIcon.setImageResource(R.drawable.new_isch_home_btn_run_in_bgr_01);
		}
		else {
			runInBackIcon.setImageResource(R.drawable.new_isch_home_btn_run_in_bgr_no_01);
		}
	}
}
