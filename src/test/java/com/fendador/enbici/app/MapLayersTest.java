/*
 * Robolectric tests that start MainActivity with a chosen set of layer names, take the GoogleMap
 * it drew on, and check what was added to it. Lanes are checked as polylines with their colours,
 * widths and points, and shops and racks as markers with title, position, snippet and icon. Each
 * test starts the activity through start, which keeps the controller so that close can take the
 * activity down afterwards. The info-window test also asks the map's adapter for a marker's view
 * and checks that the fields of the snippet fill its rows in order.
 */
package com.fendador.enbici.app;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.fendador.enbici.R;
import com.fendador.enbici.TestSupport;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The layers drawn from the raw files, and the marker details. */
@RunWith(RobolectricTestRunner.class)
public class MapLayersTest {

    /**
     * Set by start and used by color and close, so each test must call start before anything else
     * touches it.
     */
    private ActivityController<MainActivity> controller;

    /**
     * Starts the activity with only the named layers through TestSupport.startMap, keeps its
     * controller, and returns the map it drew on; every lane and marker the tests then count comes
     * from these names.
     */
    private GoogleMap start(String... layers) throws Exception {
        controller = TestSupport.startMap(layers);
        return TestSupport.map(controller.get());
    }

    @After
    public void close() {
        // Runs the activity through pause, stop and destroy, the order the lifecycle needs, so
        // that no activity outlives its test.
        controller.pause().stop().destroy();
    }

    private int color(int colorId) {
        // Turns a colour resource id into the ARGB int a polyline stores, because getColor on a
        // polyline gives that int and not the id.
        return controller.get().getResources().getColor(colorId);
    }

    private void assertMarker(Marker marker, String title, double lat, double lon, String snippet, int icon) {
        assertEquals(title, marker.getTitle());
        // Coordinates are compared within 1e-9 degrees, so a value parsed from a raw file must
        // match the expected decimals almost exactly.
        assertEquals(lat, marker.getPosition().latitude, 1e-9);
        assertEquals(lon, marker.getPosition().longitude, 1e-9);
        assertEquals(snippet, marker.getSnippet());
        // The icon is matched by the drawable resource id it was built from.
        assertEquals(icon, marker.getIcon().resourceId);
    }

    @Test
    public void eachLaneToggleDrawsItsTypesInItsColour() throws Exception {
        GoogleMap map = start("bicisendas", "preferenciales", "manounica");

        // Five lanes in the order the app added them, since the map appends each addPolyline to
        // its list: three in dark blue, then one in dark red, which is the only lane the
        // preferenciales-only test gets, then one in dark yellow.
        int[] colors = {R.color.azul_oscuro, R.color.azul_oscuro, R.color.azul_oscuro,
                R.color.colorado_oscuro, R.color.amarillo_oscuro};
        assertEquals(colors.length, map.getPolylines().size());
        for (int i = 0; i < colors.length; i++) {
            assertEquals(color(colors[i]), map.getPolylines().get(i).getColor());
            assertEquals(2f, map.getPolylines().get(i).getWidth(), 0f); // medium density
        }
        // Checking one lane point by point shows that coordinates from the file reach the map
        // unchanged, beyond the count and the styling.
        PolylineOptions first = map.getPolylines().get(0);
        assertEquals(3, first.getPoints().size());
        assertEquals(-34.5990, first.getPoints().get(0).latitude, 1e-9);
        assertEquals(-58.3845, first.getPoints().get(0).longitude, 1e-9);
    }

    @Test
    public void aLaneToggleOffLeavesItsTypesOut() throws Exception {
        GoogleMap map = start("preferenciales");

        // With preferenciales alone, the blue and yellow lanes of the first test are absent and
        // only its dark-red lane remains.
        assertEquals(1, map.getPolylines().size());
        assertEquals(color(R.color.colorado_oscuro), map.getPolylines().get(0).getColor());
    }

    @Test
    public void bikeShopsAreMarkedFromTheirFile() throws Exception {
        GoogleMap map = start("bicicleterias");

        // getMarkers keeps markers in addMarker order, so index 0 is the first one the app added
        // from the file.
        assertEquals(4, map.getMarkers().size());
        // The snippet packs a kind tag and the detail rows into one semicolon-separated string,
        // which the info window splits again.
        assertMarker(map.getMarkers().get(0), "Bicicletería Palermo", -34.5880, -58.4112,
                "bicicleteria;Av. Santa Fe 3500;4831-1020;www.example.com/palermo;Lun a Sáb de 9 a 19",
                R.drawable.icontool);
    }

    @Test
    public void bikeRacksAreMarkedFromTheirFile() throws Exception {
        GoogleMap map = start("bicicleteros");

        assertEquals(3, map.getMarkers().size());
        // A rack snippet has only two fields, the kind tag and an address.
        assertMarker(map.getMarkers().get(0), "Bicicletero Plaza de Mayo", -34.6083, -58.3722,
                "bicicletero;Av. Rivadavia 500", R.drawable.parking1);
    }

    @Test
    public void partnerShopsAreMarkedFromTheirFile() throws Exception {
        GoogleMap map = start("locales");

        assertEquals(3, map.getMarkers().size());
        // A partner snippet has the localAmigo tag and four detail fields.
        assertMarker(map.getMarkers().get(0), "Café del Centro", -34.6030, -58.3747,
                "localAmigo;Florida 300;www.example.com/cafe;10% de descuento;Lugar para 4 bicicletas",
                R.drawable.localamigo);
    }

    @Test
    public void infoWindowShowsTheMarkersRowsAndThePartnerLineForPartnerShopsAlone() throws Exception {
        // Both files load, giving three partner markers and three racks.
        GoogleMap map = start("locales", "bicicleteros");
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        Marker partner = null;
        Marker rack = null;
        // Keeps the last marker of each kind, telling the two kinds apart by the localAmigo tag at
        // the start of the snippet.
        for (Marker marker : map.getMarkers()) {
            if (marker.getSnippet().startsWith("localAmigo")) {
                partner = marker;
            } else {
                rack = marker;
            }
        }

        // The title goes to nombreInfo, and snippet fields 1 to 4 go to renglon1 to renglon4;
        // field 0 is the kind tag and is not shown, hence rows[i + 1].
        View view = adapter.getInfoContents(partner);
        assertEquals(partner.getTitle(), ((TextView) view.findViewById(R.id.nombreInfo)).getText().toString());
        String[] rows = partner.getSnippet().split(";");
        int[] rowIds = {R.id.renglon1, R.id.renglon2, R.id.renglon3, R.id.renglon4};
        for (int i = 0; i < rowIds.length; i++) {
            TextView row = (TextView) view.findViewById(rowIds[i]);
            assertEquals(rows[i + 1], row.getText().toString());
            assertEquals(View.VISIBLE, row.getVisibility());
        }
        // renglon5 is shown for partner shops only; the rack check below expects it hidden.
        assertEquals(View.VISIBLE, view.findViewById(R.id.renglon5).getVisibility());

        // A rack snippet has just one row, so only renglon1 is filled and the unused rows are GONE
        // rather than left blank.
        view = adapter.getInfoContents(rack);
        assertEquals(rack.getSnippet().split(";")[1], ((TextView) view.findViewById(R.id.renglon1)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.renglon2).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.renglon5).getVisibility());
    }
}
