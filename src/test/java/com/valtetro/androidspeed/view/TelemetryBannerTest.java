/*
 * Launches the app through AppSession, collects every CommercialBanner in the first activity's
 * view tree, and checks that at least three exist and that each one is shown. It then clicks the
 * first child of the first banner, a button labelled Cancel, and reads back the next activity the
 * application started to confirm it is NewUpgradeActivity.
 */
package com.valtetro.androidspeed.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valtetro.androidspeed.AppSession;
import com.valtetro.androidspeed.ui.newui.NewUpgradeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TelemetryBannerTest {

    @Test
    public void theFreeVersionsPagesShowABannerWhoseCancelButtonOpensTheUpgradeScreen() throws Exception {
        Activity pager = AppSession.launch().get();
        List<CommercialBanner> banners = new ArrayList<CommercialBanner>();
        // The search begins at the window's root view, so no part of the layout is left out.
        find(pager.getWindow().getDecorView(), banners);
        // Compass, statistics and map pages.
        assertTrue(banners.size() >= 3);
        for (CommercialBanner banner : banners) {
            assertTrue(banner.isShown());
        }

        // The cast assumes the banner's child at index 0 is a Button. Any other first child would
        // throw ClassCastException before the text is checked.
        Button cancel = (Button) banners.get(0).getChildAt(0);
        assertEquals("Cancel", cancel.getText().toString());
        cancel.performClick();
        // Robolectric records started intents instead of launching them, so the click's effect is
        // read back from the application's shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewUpgradeActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Depth-first walk. A banner is collected without descending into it, so a banner nested
     * inside another banner is not counted. Other view groups are searched child by child.
     */
    private static void find(View view, List<CommercialBanner> banners) {
        if (view instanceof CommercialBanner) {
            banners.add((CommercialBanner) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), banners);
            }
        }
    }
}
