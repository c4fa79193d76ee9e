/*
 * Runs a one- or two-hour countdown as a started service. It broadcasts the remaining milliseconds
 * every second and, if the user opted in, posts one reminder notification once under ten minutes
 * remain. Preferences are read only in onCreate, so a change takes effect on the next start. The
 * timer stops the service when it runs out, and onDestroy cancels it.
 */
package com.fendador.enbici.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.fendador.enbici.R;
import com.fendador.enbici.app.MainActivity;
import com.fendador.enbici.controllers.PreferencesManager;

public class CountDownService extends Service {

	/**
	 * Static, so it holds the timer of the most recently created instance.
	 */
	private static CountDownTimer cdt = null;
    /**
     * The same intent is reused for every tick; putExtra overwrites the countdown value before
     * each broadcast.
     */
    Intent bi = new Intent(COUNTDOWN_BR);
    public static final String COUNTDOWN_BR = "com.fendador.enbici.countdown_br";
    private static final long TWO_HOURS_IN_MILLIS = 7200000L;
    private static final long ONE_HOUR_IN_MILLIS = 3600000L;
    private static final long MINUTES_NOTIFICATION = 600000L;
    private long hoursInMillis;
    /**
     * Set after the first reminder so that it fires only once per countdown.
     */
    private boolean notificationSent;
    private boolean sendNotification;

    public CountDownService() {}

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        sendNotification = PreferencesManager.getInstance().getSendNotification();
        
        // Any value other than 2, including an unset one, gives one hour.
        if (PreferencesManager.getInstance().getHoursCountdownSelected() == 2) {
        	hoursInMillis = TWO_HOURS_IN_MILLIS;
        } else {
        	hoursInMillis = ONE_HOUR_IN_MILLIS;
        }
        cdt = new CountDownTimer(hoursInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            	// Ticks come every second from 7200000 ms for two hours. The first tick below
            	// 600000 ms, around 599000, sends the reminder, and the flag stops later ticks
            	// from sending it again.
            	if (sendNotification && !notificationSent && millisUntilFinished < MINUTES_NOTIFICATION) {
            		notificationSent = true;
            		sendNotification();
            	}
                bi.putExtra("countdown", millisUntilFinished);
                sendBroadcast(bi);
            }

            @Override
            public void onFinish() {
                stopSelf();
            }
        };
        cdt.start();
    }
    
    /**
     * Tapping the notification opens the main activity and dismisses the notification. Posting
     * under id 0 replaces any earlier reminder still shown.
     */
    public void sendNotification() {
    	Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
    	Notification n  = new Notification.Builder(getApplicationContext())
        .setContentTitle("EnBici")
        .setContentText(getString(R.string.chronometer_notification))
        .setSmallIcon(R.drawable.notification)
        .setContentIntent(pIntent)
        .setAutoCancel(true)
        .setLights(Color.BLUE, 1000, 1000)
        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        .getNotification();

          NotificationManager notificationManager = 
            (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
          notificationManager.notify(0, n);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks and broadcasts when the service is stopped early.
        cdt.cancel();
    }
}
