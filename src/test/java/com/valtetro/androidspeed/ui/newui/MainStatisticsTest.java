/*
 * Robolectric test of the statistics page. A GPS fix fills its speed, coordinates, camera limit
 * and distance, and a simulated GNSS status lights its satellite icons. Typing in the name field
 * sets the track name, and the new-track icon saves the track and rests the button. Warnings are
 * then shown and cleared on the imperial layout. The state set by each step, such as the
 * coordinate format and the metric flag, holds for the steps after it.
 */
package com.valtetro.androidspeed.ui.newui;

import static com.valtetro.androidspeed.ui.newui.MainTestSupport.fix;
import static com.valtetro.androidspeed.ui.newui.MainTestSupport.tap;
import static com.valtetro.androidspeed.ui.newui.MainTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.contexts.StatisticsContext;
import com.valtetro.androidspeed.fragments.StatisticsFragment;
import com.valtetro.androidspeed.free.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class MainStatisticsTest {

    /**
     * Resource id that the view's drawable was inflated from.
     */
    private static int image(View page, int id) {
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void statisticsShowTheTrackPositionAndCameraAndStartNewTracks() throws Exception {
        MainPager pager = MainTestSupport.launch();
        StatisticsFragment stats = ListenersContext.INSTANCE.getStatisticsFragment();
        View page = stats.getView();
        // Its own top mask, not the map page's view of the same id, is scaled to 90% of the width.
        int width = pager.getWindowManager().getDefaultDisplay().getWidth();
        // The mask bitmap is scaled to the display width less a tenth, using integer division. For
        // example, a width of 480 gives 480 − 48 = 432.
        assertEquals(width - width / 10,
                ((BitmapDrawable) ((ImageView) page.findViewById(R.id.mapTop)).getDrawable()).getBitmap().getWidth());

        // With the simple format off, coordinates are shown as hemisphere, degrees, minutes and
        // seconds.
        SettingsContext.INSTANCE.setSimpleCoordinateSystem(false);
        fix(51.4766, -0.0457, 10f);
        // The fix's 10 m/s is shown as 36 km/h.
        assertEquals("36", text(page, R.id.driveSpeedTxt));
        assertEquals("N 51°28'35.76\"", text(page, R.id.currentLatValue));
        // The longitude's seconds are not pinned, only its hemisphere, degrees and minutes.
        assertTrue(text(page, R.id.currentLongValue), text(page, R.id.currentLongValue).startsWith("W 0°2'"));
        assertEquals("50", text(page, R.id.statSpeedLimit));
        assertEquals("11.15 m", text(page, R.id.statDistanceTxtCenter));

        // Satellites used in the fix light their icons.
        GnssStatus.Builder sky = new GnssStatus.Builder();
        // Three GPS satellites with ids 1 to 3. The usedInFix argument is sv < 3, so satellites 1
        // and 2 are used in the fix and satellite 3 is not.
        for (int sv = 1; sv <= 3; sv++) {
            sky.addSatellite(GnssStatus.CONSTELLATION_GPS, sv, 30f, 40f, 90f, true, true, sv < 3, false, 0f, false, 0f);
        }
        shadowOf((LocationManager) pager.getSystemService("location")).simulateGnssStatus(sky.build());
        ShadowLooper.idleMainLooper();
        // The icon of satellite 2 shows "yes" and the icon of satellite 3 shows "no", matching
        // their usedInFix values.
        assertEquals(R.drawable.isch_1s_icon_satellite_yes_01, image(page, R.id.satellitIconAvailable2));
        assertEquals(R.drawable.isch_1s_icon_satellite_no_01, image(page, R.id.satellitIconAvailable3));

        // The name typed in the field is the track's.
        ((EditText) page.findViewById(R.id.tracknamevalue)).setText("Commute");
        // The name is taken on each text change, with no confirm step.
        assertEquals("Commute", ApplicationContext.INSTANCE.getTrackName());

        // New track: the old one is saved, the counters start again, the button rests for 5 s.
        long trackId = StatisticsContext.INSTANCE.getMaxId();
        tap(page.findViewById(R.id.newTrackIcon));
        assertEquals(View.VISIBLE, page.findViewById(R.id.newtrackimg).getVisibility());
        assertFalse(page.findViewById(R.id.newTrackIcon).isEnabled());
        assertNotEquals(trackId, StatisticsContext.INSTANCE.getMaxId());
        // The button is re-enabled by work posted 5 s ahead, so the clock is advanced by exactly
        // that delay.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(page.findViewById(R.id.newTrackIcon).isEnabled());

        // With imperial signs the imperial warning blinks (the notifier's calls, see MainCompassTest).
        SettingsContext.INSTANCE.setMetricTable(false);
        stats.onWarningShown();
        assertNotNull(page.findViewById(R.id.warningStatLayImp).getAnimation());
        stats.onWarningCleared();
        assertNull(page.findViewById(R.id.warningStatLayImp).getAnimation());
    }
}
