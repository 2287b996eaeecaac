/*
 * Fills the simple statistics screen when the fragment starts, reading its values from the shared
 * ApplicationContext and SettingsContext singletons. It registers itself in ActivitiesContext so
 * code outside the fragment can reach it. The camera group (type icon, distance and speed-limit
 * sign) is shown only when ApplicationContext reports a camera. SettingsContext then decides
 * whether the metric or the imperial sign carries the limit.
 */
package com.valtetro.androidspeed.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtetro.androidspeed.contexts.ActivitiesContext;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.free.R;

public class SimpleStatisticsFragment extends Fragment {
	private TextView speedLimitText;
	private TextView speedLimitImpText;
	private TextView distanceText;
	private TextView driveSpeedText;
	private ImageView camTypeImgLeft;
	private RelativeLayout speedImgLayImp;
	private RelativeLayout speedImgLay;
	private EditText trackNameValue;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		return inflater.inflate(R.layout.new_statistic_fragment, container, false);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		//cam icons
		speedImgLay = (RelativeLayout) getView().findViewById(R.id.statSpeedImgLay);
		speedImgLayImp = (RelativeLayout) getView().findViewById(R.id.statSpeedImgLayImp);
		
		speedLimitText = (TextView) getView().findViewById(R.id.statSpeedLimit);
		speedLimitImpText = (TextView) getView().findViewById(R.id.statSpeedLimitImp);
		
		camTypeImgLeft = (ImageView) getView().findViewById(R.id.statCamTypeImgLeft);
		
		//distance
		distanceText = (TextView) getView().findViewById(R.id.statDistanceTxtCenter);
		// The track name field and the speed text are looked up in the activity's hierarchy, not
		// in this fragment's view, so the activity must already hold both views when onStart runs.
		trackNameValue = (EditText) getActivity().findViewById(R.id.tracknamevalue);
		
		driveSpeedText = (TextView) getActivity().findViewById(R.id.driveSpeedTxt);
		
		// Registers this instance in the shared ActivitiesContext; every onStart stores it again.
		ActivitiesContext.INSTANCE.setSimpleStatisticsFragment(this);
		
		// Fixes the speed text width to three digits plus horizontal padding, so values up to
		// three digits keep the layout steady; e.g. "000" measuring 60 px with 8 px padding on
		// each side gives 76.
		float max = driveSpeedText.getPaint().measureText("000") + (driveSpeedText.getPaddingLeft()+driveSpeedText.getPaddingRight());
		driveSpeedText.setWidth((int)max);
		trackNameValue.setText("Track");
		
		if (ApplicationContext.INSTANCE.getCamera()) {
			camTypeImgLeft.setVisibility(View.VISIBLE);
			distanceText.setVisibility(View.VISIBLE);
			
			// Both signs are made visible, then the one not matching the table setting is hidden
			// again, leaving exactly one shown.
			speedImgLay.setVisibility(View.VISIBLE);
			speedImgLayImp.setVisibility(View.VISIBLE);
			
			if (SettingsContext.INSTANCE.getMetricTable()) {
				speedImgLayImp.setVisibility(View.INVISIBLE);
				speedImgLay.setVisibility(View.VISIBLE);		
				speedLimitText.setText(Integer.toString(ApplicationContext.INSTANCE.getSpeed()));
			} else {
				speedImgLay.setVisibility(View.INVISIBLE);
				speedImgLayImp.setVisibility(View.VISIBLE);			
				speedLimitImpText.setText(Integer.toString(ApplicationContext.INSTANCE.getSpeed()));
			}
		} else {
			// Without a camera all four camera views are hidden, and the speed-limit texts keep
			// whatever they held before.
			camTypeImgLeft.setVisibility(View.INVISIBLE);
			distanceText.setVisibility(View.INVISIBLE);
			speedImgLay.setVisibility(View.INVISIBLE);
			speedImgLayImp.setVisibility(View.INVISIBLE);
		}
	}
}
