/*
 * An ad view that listens to its own ad events. When an ad arrives it adds one Cancel button, and
 * tapping that button opens the upgrade screen. When the ad's screen is dismissed, the button is
 * removed again.
 */
package com.valtetro.androidspeed.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.valtetro.androidspeed.ui.newui.NewUpgradeActivity;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class CommercialBanner extends AdView implements View.OnClickListener, AdListener {

    /**
     * Kept from construction because the button and the upgrade Intent both need a Context; the
     * Activity constructor stores the activity here.
     */
    private final Context context;
    private Button button;    
    /**
     * True while the Cancel button is attached, so repeated onReceiveAd calls do not stack extra
     * buttons.
     */
    private boolean buttonAdded = false;
    
    public CommercialBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setAdListener(this);
    }
    
    
	public CommercialBanner(Activity activity, AdSize adSize, String adUnitId) {
		super(activity, adSize, adUnitId);
		this.context = activity;
		setAdListener(this);
	}

	public CommercialBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context; 
        setAdListener(this);
    }
    
    public void onClick(View v) {
        // Starts the upgrade activity from the stored context each time the button is tapped.
        context.startActivity(new Intent(context, NewUpgradeActivity.class));
    }

    public void onDismissScreen(Ad ad) {
        // The button goes with the flag, so the next received ad adds a single one again.
        if (buttonAdded) {
            removeView(button);
            buttonAdded = false;
        }
    }

    public void onFailedToReceiveAd(Ad ad, ErrorCode error) {
    }

    public void onLeaveApplication(Ad ad) {
    }

    public void onPresentScreen(Ad ad) {
    }

    public void onReceiveAd(Ad ad) {
        if (!buttonAdded) {
            button = new Button(context);
            button.setText("Cancel");
            addView(button);
            button.setOnClickListener(this);
            buttonAdded = true;
        }
    }    
}
