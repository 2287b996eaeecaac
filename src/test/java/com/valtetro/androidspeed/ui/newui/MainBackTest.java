/*
 * Checks the three outcomes of the back key on MainPager, in the order the test needs them. A
 * full-screen map is closed first. With run-in-back on, back goes to the home screen and posts
 * notification 100; with it off, an exit dialog appears. Confirming the dialog stores the current
 * position and finishes the pager, which also removes the notification posted by the previous
 * step.
 */
package com.valtetro.androidspeed.ui.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.contexts.SettingsContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainBackTest {

    @Test
    public void backClosesTheFullMapGoesHomeOrAsksToExit() throws Exception {
        MainPager pager = MainTestSupport.launch();
        NotificationManager nm = (NotificationManager) pager.getSystemService("notification");

        NewFragmentMapActivity map = ListenersContext.INSTANCE.getNewMapActivity();
        map.fullMap(null);
        ShadowLooper.idleMainLooper();
        assertTrue(map.isFullMapMode());
        // While the full map is shown, back only leaves that mode and the pager stays open.
        pager.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(map.isFullMapMode());

        SettingsContext.INSTANCE.setRunInBack(true);
        pager.onBackPressed();
        Intent home = shadowOf(pager).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertNotNull(shadowOf(nm).getNotification(100));

        SettingsContext.INSTANCE.setRunInBack(false);
        ListenersContext.INSTANCE.setCurrentLatitude(51.5);
        ListenersContext.INSTANCE.setCurrentLongitude(-0.1);
        // The position set just above is what the exit stores, as strings under LastLat and
        // LastLong.
        pager.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("51.5", ApplicationContext.INSTANCE.getDevicePreferences().getString("LastLat"));
        assertEquals("-0.1", ApplicationContext.INSTANCE.getDevicePreferences().getString("LastLong"));
        assertTrue(pager.isFinishing());
        assertNull(shadowOf(nm).getNotification(100));
    }
}
