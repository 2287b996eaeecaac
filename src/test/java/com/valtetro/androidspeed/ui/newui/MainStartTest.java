/*
 * Robolectric test of a cold start. A saved page of 2 is set before launch, then the checks cover
 * the app's start-up effects and that MainPager opens on that page. The checked effects are seeded
 * preferences, a device id, a running backup thread and a near-point list.
 */
package com.valtetro.androidspeed.ui.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.TestFlight;

@RunWith(RobolectricTestRunner.class)
public class MainStartTest {

    @Test
    public void launcherLoadsAndOpensMainPagerOnTheLastPage() throws Exception {
        // The saved page is read during launch, so it is set first.
        ApplicationContext.INSTANCE.setCurrentPage(2);

        MainPager pager = MainTestSupport.launch();

        // The placeholder token is refused and the SDK stays off, but the app goes on.
        assertFalse(TestFlight.isTakenOff());
        // Settings seeded (DataInitializer), device id written, backup thread started (startBackupThread).
        assertNotNull(ApplicationContext.INSTANCE.getDevicePreferences().getString("UnitSystem"));
        assertNotNull(ApplicationContext.INSTANCE.getDevicePreferences().getString("DeviceId"));
        // The backup timer thread must still be alive once launch returns.
        assertTrue(ApplicationContext.INSTANCE.getBackUpTimerThread().isAlive());
        assertNotNull(ApplicationContext.INSTANCE.getNearPointList());
        assertEquals(2, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
        // The right dot is blue because page 2 is the current page.
        assertEquals(R.drawable.new_isch_home_dot_blue_01,
                shadowOf(((ImageView) pager.findViewById(R.id.dotsRightImg)).getDrawable()).getCreatedFromResId());
    }
}
