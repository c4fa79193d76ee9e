/*
 * Robolectric runner that starts MainActivity, waits for the map, then prints the title, each
 * drawer label, every marker title, the polyline count and the latest toast text. The wait is its
 * only check: if the map never shows, waitForMap throws after its timeout.
 */
package com.fendador.enbici;

import android.widget.ListView;

import com.fendador.enbici.app.MainActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as its host does, waits for the map to load and prints what the screen shows.
 * Kept out of the test run: mvn -q test -Dtest=RunApp -Dmaven.test.redirectTestOutputToFile=false
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        // setup takes the activity through create, start and resume, as launching it would.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitForMap(activity);
        // The map is read only after the wait, when the map fragment and its child map are in
        // place.
        GoogleMap map = TestSupport.map(activity);

        System.out.println("Title: " + activity.getTitle());
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            System.out.println("Drawer row: " + drawer.getAdapter().getItem(i));
        }
        for (Marker marker : map.getMarkers()) {
            System.out.println("Marker: " + marker.getTitle());
        }
        System.out.println("Lanes drawn: " + map.getPolylines().size());
        System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
    }
}
