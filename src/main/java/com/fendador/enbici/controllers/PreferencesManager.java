/*
 * Process-wide singleton over one private SharedPreferences file that holds two countdown
 * settings: whether to send a notification, and how many hours to count. initializeInstance must
 * run first; until then getInstance throws IllegalStateException, and calling initializeInstance
 * again replaces the instance. Setters use apply, so a new value can be read at once while the
 * disk write finishes in the background.
 */
package com.fendador.enbici.controllers;

import android.content.Context;
import android.content.SharedPreferences;

import com.fendador.enbici.utils.Constants;

/**
 * Global access to the app's saved countdown choices. initializeInstance runs once, from the
 * Application, before any getInstance call.
 */
public class PreferencesManager {

    private static PreferencesManager instance;
    private final SharedPreferences preferences;

    private PreferencesManager(Context context) {
        preferences = context.getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void initializeInstance(Context context) {
        // Takes the application context, so the singleton holds no Activity.
        instance = new PreferencesManager(context.getApplicationContext());
    }

    public static synchronized PreferencesManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(PreferencesManager.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    public boolean getSendNotification() {
        return preferences.getBoolean(Constants.PREFERENCES_COUNTDOWN_SEND_NOTIFICATION, false);
    }

    public void setSendNotification(boolean sendNotification) {
        preferences.edit().putBoolean(Constants.PREFERENCES_COUNTDOWN_SEND_NOTIFICATION, sendNotification).apply();
    }

    /**
     * One hour unless two were chosen.
     */
    public int getHoursCountdownSelected() {
        // Defaults to 1 when nothing is saved; any stored int comes back unchanged.
        return preferences.getInt(Constants.PREFERENCES_COUNTDOWN_HOURS, 1);
    }

    public void setHoursCountdownSelected(int hours) {
        preferences.edit().putInt(Constants.PREFERENCES_COUNTDOWN_HOURS, hours).apply();
    }
}
