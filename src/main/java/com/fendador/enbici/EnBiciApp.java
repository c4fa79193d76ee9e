/*
 * Application subclass that runs once per process before any activity is created, setting up the
 * shared preferences and analytics singletons that screens later reach through their static
 * accessors.
 */
package com.fendador.enbici;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;
import com.fendador.enbici.controllers.AnalyticsManager;
import com.fendador.enbici.controllers.PreferencesManager;

public class EnBiciApp extends Application {

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();

        // Create a Global Preferences Manager and a Global Analytics Manager
        PreferencesManager.initializeInstance(this);
        AnalyticsManager.INSTANCE.initialize(this);

    }

}
