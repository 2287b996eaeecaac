package com.valtetro.androidspeed.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.valtetro.androidspeed.ui.newui.NewUpgradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TelemetryBannerTest {

    @Test
    public void aReceivedAdGivesACancelButtonThatOpensTheUpgradeScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout layout = new RelativeLayout(activity);
        activity.setContentView(layout);

        // As the compass, statistics and map pages add their banner.
        AdView adView = new CommercialBanner(activity, AdSize.BANNER, "ca-app-pub-0000000000000000/0000000000");
        layout.addView(adView);
        AdRequest adRequest = new AdRequest();
        adRequest.setTesting(true);
        adView.loadAd(adRequest);

        assertTrue(adView.isShown());
        assertEquals(1, adView.getChildCount());
        Button cancel = (Button) adView.getChildAt(0);
        assertEquals("Cancel", cancel.getText().toString());
        cancel.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewUpgradeActivity.class.getName(), started.getComponent().getClassName());
    }
}
