/*
 * Tests the countdown section of MainActivity under Robolectric, where time moves only when the
 * test advances the main looper's clock. Each test opens drawer row 1 and, where needed, creates
 * CountDownService itself with runService, because starting it from the UI only records an intent.
 * The tests then step the clock by exact seconds and check the shown time, the saved preferences
 * and the notifications.
 */
package com.fendador.enbici.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fendador.enbici.R;
import com.fendador.enbici.TestSupport;
import com.fendador.enbici.controllers.PreferencesManager;
import com.fendador.enbici.services.CountDownService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

/** The countdown section, its service and its notification. */
@RunWith(RobolectricTestRunner.class)
public class CountDownTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private TextView time;
    /**
     * idle runs work that is due now; idleFor moves the fake clock forward and runs every task
     * that falls due along the way.
     */
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    @Before
    public void openCountdown() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
        // The replace transaction is committed asynchronously, so the looper must run it before
        // the section can be checked.
        looper.idle();
        assertTrue(TestSupport.section(activity) instanceof CountDownFragment);
        time = (TextView) activity.findViewById(R.id.countdown_time);
    }

    @After
    public void close() {
        // Takes the activity all the way to destroy, so no test leaves a live activity behind.
        controller.pause().stop().destroy();
    }

    private ServiceController<CountDownService> runService() {
        // Built and created directly, because a startService call under Robolectric only records
        // the intent and does not run the service.
        ServiceController<CountDownService> service = Robolectric.buildService(CountDownService.class).create();
        // Runs what the service posted to the main thread during create, before any time is
        // checked.
        looper.idle();
        return service;
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void startTicksEverySecondAndStopResets() {
        View start = activity.findViewById(R.id.countdown_start);
        View stop = activity.findViewById(R.id.countdown_stop);
        // One hour is shown before start, matching the saved hours default of 1.
        assertEquals("1:00:00", time.getText().toString());

        start.performClick();
        assertEquals(View.GONE, start.getVisibility());
        assertEquals(View.VISIBLE, stop.getVisibility());
        // The click only records the start request; the service is created below by hand.
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(CountDownService.class.getName(), started.getComponent().getClassName());

        ServiceController<CountDownService> service = runService();
        // Creating the service leaves the text unchanged until the first second has passed.
        assertEquals("1:00:00", time.getText().toString());
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals("0:59:59", time.getText().toString());
        // 61 more seconds: 0:59:59 minus 1:01 gives 0:58:58, so ticks keep coming every second
        // across a minute boundary.
        looper.idleFor(Duration.ofSeconds(61));
        assertEquals("0:58:58", time.getText().toString());

        stop.performClick();
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(CountDownService.class.getName(),
                shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals("1:00:00", time.getText().toString());
        // Destroyed by hand, since the stop click only recorded a stop request.
        service.destroy();

        // The box starts unchecked because the saved default is false, so one click saves true.
        activity.findViewById(R.id.countdown_checkBox).performClick();
        assertTrue(PreferencesManager.getInstance().getSendNotification());
    }

    @Test
    public void twoHourChoiceSetsTheTextAndTheServiceTime() {
        // The settings action opens a dialog whose radio group picks one or two hours.
        shadowOf(activity).clickMenuItem(R.id.action_countdown_settings);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RadioGroup hours = (RadioGroup) dialog.findViewById(R.id.radioHours);
        // One hour is preselected, matching the default of 1.
        assertEquals(R.id.radioButton1, hours.getCheckedRadioButtonId());
        hours.check(R.id.radioButton2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        looper.idle();
        // Pressing OK both updates the shown time and saves 2.
        assertEquals("2:00:00", time.getText().toString());
        assertEquals(2, PreferencesManager.getInstance().getHoursCountdownSelected());

        // A new service reads the saved 2 hours, so its first tick shows 1:59:59.
        ServiceController<CountDownService> service = runService();
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals("1:59:59", time.getText().toString());
        service.destroy();
    }

    @Test
    public void notificationComesOnceUnderTenMinutesAndTheServiceStopsAtZero() {
        PreferencesManager.getInstance().setSendNotification(true);
        ServiceController<CountDownService> service = runService();
        // After 3000 of 3600 seconds, 600 remain and nothing has been posted; one more second, at
        // 599, brings the notification.
        looper.idleFor(Duration.ofSeconds(3000)); // exactly ten minutes left
        assertEquals(0, notifications().size());
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(1, notifications().size());
        Notification notification = notifications().getAllNotifications().get(0);
        // Tapping the notification must lead back to MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // After cancelling, 598 more seconds bring the count to 1 second with no new notification,
        // so it is posted once and not on every tick under ten minutes.
        looper.idleFor(Duration.ofSeconds(598));
        assertEquals(0, notifications().size());
        assertEquals("0:00:01", time.getText().toString());
        // Two more seconds pass zero, and the service must stop itself.
        looper.idleFor(Duration.ofSeconds(2));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    @Test
    public void noNotificationWhenTheAlarmIsOff() {
        PreferencesManager.getInstance().setSendNotification(false);
        ServiceController<CountDownService> service = runService();
        // 3300 seconds leave 300, well under ten minutes, yet with the setting off nothing is
        // posted.
        looper.idleFor(Duration.ofSeconds(3300));
        assertEquals(0, notifications().size());
        service.destroy();
    }
}
