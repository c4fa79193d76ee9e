// Stand-in for the Google Maps callback of the same name (the real renderer lives in Google Play services).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
