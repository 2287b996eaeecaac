/*
 * Robolectric test of what MainPager arranges with system services. It covers the prompt shown
 * when GPS is off on resume, the repeating alarms of the two background services, and the ongoing
 * notification posted when the app leaves the foreground. Each part runs the activity's lifecycle
 * through MainTestSupport.controller and then reads the matching Robolectric shadow.
 */
package com.valtetro.androidspeed.ui.newui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.services.AlarmService;
import com.valtetro.androidspeed.services.NewTrackService;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainServicesTest {

    @Test
    public void gpsPromptNotificationAndAlarms() throws Exception {
        MainPager pager = MainTestSupport.launch();

        // GPS switched off while away: back in the app, Yes leads to the location settings.
        ApplicationContext.INSTANCE.setEnableGpsConfirmation(-1);
        MainTestSupport.controller.pause();
        shadowOf(ApplicationContext.INSTANCE.getLocationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainTestSupport.controller.resume();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive answer starts the system's location-source settings screen, which is
        // checked by its action string.
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(pager).getNextStartedActivity().getAction());

        // Both services are on their alarms: old tracks every 10 days, a new track every N hours.
        Map<String, Long> intervals = new HashMap<>();
        // Alarms are keyed by the service class of their pending intent. If one service had two
        // alarms, the later one would overwrite the earlier in the map.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) pager.getSystemService("alarm")).getScheduledAlarms()) {
            intervals.put(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName(), alarm.interval);
        }
        assertEquals(Long.valueOf(AlarmManager.INTERVAL_DAY * 10), intervals.get(AlarmService.class.getName()));
        // The setting is in hours and the alarm interval in milliseconds. For example, 2 hours
        // gives 2 × 3600 × 1000 = 7,200,000.
        assertEquals(Long.valueOf(SettingsContext.INSTANCE.getStartNewTrackTime() * 3600 * 1000L),
                intervals.get(NewTrackService.class.getName()));

        // Left for another app: the ongoing notification brings MainPager back.
        MainTestSupport.controller.pause().stop();
        // The notification is posted under id 100, and the intent it carries holds the same id in
        // its extra.
        Notification n = shadowOf((NotificationManager) pager.getSystemService("notification")).getNotification(100);
        Intent back = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainPager.class.getName(), back.getComponent().getClassName());
        assertEquals(100, back.getIntExtra("NOTIFICAION_ID", 0));
    }
}
