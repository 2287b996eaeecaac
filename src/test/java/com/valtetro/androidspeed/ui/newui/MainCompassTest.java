/*
 * Robolectric test of the compass page, driven only through the app's own inputs.
 * MainTestSupport.launch brings up MainPager, GPS fixes and a simulated orientation event feed the
 * compass fragment, and taps with confirmation dialogs drive its icons. Each assertion reads the
 * views, the notifier singleton or the settings singleton. The steps share one launched app, so
 * their order matters: the camera, the mute state and the run-in-background setting carry over
 * from one step to the next.
 */
package com.valtetro.androidspeed.ui.newui;

import static com.valtetro.androidspeed.ui.newui.MainTestSupport.fix;
import static com.valtetro.androidspeed.ui.newui.MainTestSupport.tap;
import static com.valtetro.androidspeed.ui.newui.MainTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ImageView;

import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.fragments.CompassFragment;
import com.valtetro.androidspeed.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ProximityNotifier;

@RunWith(RobolectricTestRunner.class)
public class MainCompassTest {

    /**
     * Gives the resource id the view's drawable was inflated from, so an icon can be compared to
     * an R.drawable constant. It needs an ImageView whose drawable came from a resource.
     */
    private static int image(View page, int id) {
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void compassPointsAtTheNearestCameraAndItsIconsAct() throws Exception {
        MainPager pager = MainTestSupport.launch();
        View page = ListenersContext.INSTANCE.getCompassFragment().getView();
        // Before any fix there is no nearby camera, so the arrow shows its no-camera image.
        assertEquals(R.drawable.new_isch_arrow_no_cam_01, image(page, R.id.centerredarraw));

        // 36 km/h, 600 m north of the factory database's speed camera (limit 50).
        fix(51.4822, -0.045689, 10f);
        // The fix's speed is in m/s and the page shows km/h: 10 × 3.6 = 36.
        assertEquals("36", text(page, R.id.speedTxt));
        assertEquals("50", text(page, R.id.speedlimit));
        assertEquals("611.57 m", text(page, R.id.kmTxt));
        assertEquals(R.drawable.new_isch_camera_speedcam_mini, image(page, R.id.camTypeImg));
        // Once a camera is known the arrow switches to its red image, and the camera type icon is
        // the speed camera one.
        assertEquals(R.drawable.new_isch_red_arrow_01, image(page, R.id.centerredarraw));

        // The heading turns the rose.
        SensorManager sensors = (SensorManager) pager.getSystemService("sensor");
        // The rose listens to the legacy orientation sensor. The event's first value, 90, is the
        // azimuth.
        Sensor orientation = sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[] {90, 0, 0}).build());
        // The turn is applied as a view animation, so only its presence is checked.
        assertNotNull(page.findViewById(R.id.centerimgcompass).getAnimation());

        // A tap on the centre mutes.
        page.findViewById(R.id.centerLay).performClick();
        assertTrue(ProximityNotifier.getInstance().muted);

        // No private database yet: the import screen is offered.
        tap(page.findViewById(R.id.databaseIconImg));
        // The import screen opens only after the dialog's positive button is pressed. Idling the
        // looper runs the work posted by that click before the started activity is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(NewImportPoiActivity.class.getName(),
                shadowOf(pager).getNextStartedActivity().getComponent().getClassName());

        // Run in background, after its confirmation.
        SettingsContext.INSTANCE.setRunInBack(false);
        tap(page.findViewById(R.id.runInBackIconImg));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(SettingsContext.INSTANCE.getRunInBack());
        // The icon follows the new setting.
        assertEquals(R.drawable.new_isch_home_btn_run_in_bgr_01, image(page, R.id.runInBackIconImg));

        // At the camera, under its limit: the warning sign with the limit.
        fix(51.4766, -0.0457, 10f);
        // At the camera's own position, at 36 km/h under the limit of 50, the warning layout is
        // shown with the camera's limit in it.
        assertEquals(View.VISIBLE, page.findViewById(R.id.warningImgLay).getVisibility());
        assertEquals("50", text(page, R.id.warningSpeedlimit));
        // Speeding, the sign blinks until the warning ends (the notifier's calls; the blinking
        // itself never ends while the warning lasts, so the looper is not run in between).
        CompassFragment compass = ListenersContext.INSTANCE.getCompassFragment();
        compass.onWarningShown();
        assertNotNull(page.findViewById(R.id.warningImgLay).getAnimation());
        compass.onWarningCleared();
        assertNull(page.findViewById(R.id.warningImgLay).getAnimation());
    }
}
