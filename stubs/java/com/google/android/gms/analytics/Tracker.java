// Stand-in for the Google Analytics Tracker (the served package does not resolve). It tracks nothing.
package com.google.android.gms.analytics;

public class Tracker {
}
