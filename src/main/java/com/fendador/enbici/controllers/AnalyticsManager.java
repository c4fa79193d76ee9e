/*
 * Enum singleton whose only state is the application context handed to initialize.
 */
package com.fendador.enbici.controllers;

import android.content.Context;

/**
 * Global analytics holder, set up once by the Application. Nothing is tracked yet.
 */
public enum AnalyticsManager {
    INSTANCE;

    private Context context;

    public void initialize(Context context) {
        // Keeping the application context means a passed Activity is not held by the singleton.
        this.context = context.getApplicationContext();
    }
}
