/*
 * Robolectric test of the icons on MainPager's shared bar. Each icon is tapped and the activity it
 * starts is checked, and the help intent is checked for the pages it lists. The test then removes
 * a nearby speed camera through its confirmation dialog and checks that a later fix does not bring
 * it back. Robolectric queues the started activities, so each check reads the next one in order.
 */
package com.valtetro.androidspeed.ui.newui;

import static com.valtetro.androidspeed.ui.newui.MainTestSupport.fix;
import static com.valtetro.androidspeed.ui.newui.MainTestSupport.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainIconsTest {

    /**
     * Taps the icon and takes the next started activity from the queue, failing unless it is of
     * the given class. It returns the intent so the caller can read its extras. A tap that starts
     * nothing would fail here on a null intent.
     */
    private static Intent opens(MainPager pager, int icon, Class<?> screen) {
        tap(pager.findViewById(icon));
        Intent started = shadowOf(pager).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void iconsOpenTheirScreensAndRemoveTheCamera() throws Exception {
        MainPager pager = MainTestSupport.launch();
        // Free version: the upgrade icon stands where the sound toggle would.
        assertEquals(View.GONE, pager.findViewById(R.id.soundIconImg).getVisibility());
        assertEquals(View.VISIBLE, pager.findViewById(R.id.upgradeIconImg).getVisibility());

        opens(pager, R.id.addCamIconImg, NewInsertActivity.class);
        opens(pager, R.id.upgradeIconImg, NewUpgradeActivity.class);
        opens(pager, R.id.facebookIconImg, NewFacebookActivity.class);
        opens(pager, R.id.menuIconImg, NewMenuActivity.class);
        // Help shows the pages with the current page's last, where it opens.
        ((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(2);
        Intent help = opens(pager, R.id.infoIconImg, NewHelpActivity.class);
        assertArrayEquals(new String[] {"compass.html", "map.html", "statistics.html"},
                help.getStringArrayExtra("htmlToShow"));
        // The hardware menu key opens the same menu screen as the menu icon.
        pager.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(NewMenuActivity.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());

        // By the speed camera, remove it after the confirmation.
        fix(51.4766, -0.0457, 10f);
        // The first entry of the near-point list is the nearest point. Its name shows whether the
        // camera is still known.
        assertEquals("Speed camera 1", ApplicationContext.INSTANCE.getNearPointList().get(0).getName());
        tap(pager.findViewById(R.id.removeCamIconImg));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // After the confirmed removal, the nearest point is no longer the speed camera.
        assertEquals("Unknown 1", ApplicationContext.INSTANCE.getNearPointList().get(0).getName());
        // It stays removed.
        fix(51.4767, -0.0458, 10f);
        assertEquals("Unknown 1", ApplicationContext.INSTANCE.getNearPointList().get(0).getName());
    }
}
