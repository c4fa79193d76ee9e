/*
 * Fills the map's marker info window from one view that is inflated once and reused for every
 * marker. The title comes from the marker title, and the rows come from a semicolon-separated
 * snippet whose first field is a tag. Because getInfoWindow returns null, the map draws the
 * default frame and places the result of getInfoContents inside it.
 */
package com.fendador.enbici.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.fendador.enbici.R;

/**
 * Custom InfoWindow
 */
public class MapFragmentInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private final View contents;

    public MapFragmentInfoWindowAdapter(Activity activity) {
        contents = activity.getLayoutInflater().inflate(R.layout.infowindow_custom, null);
    }

    /*
        Returning null uses the default window background,
        with the contents supplied by getInfoContents().
         */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        TextView txtTitle = ((TextView) contents.findViewById(R.id.nombreInfo));
        TextView txtRenglon1 = ((TextView) contents.findViewById(R.id.renglon1));
        TextView txtRenglon2 = ((TextView) contents.findViewById(R.id.renglon2));
        TextView txtRenglon3 = ((TextView) contents.findViewById(R.id.renglon3));
        TextView txtRenglon4 = ((TextView) contents.findViewById(R.id.renglon4));
        TextView txtRenglon5 = ((TextView) contents.findViewById(R.id.renglon5));

        // All rows are cleared and hidden first because the same view is shared by every marker,
        // so a marker with fewer fields would otherwise still show rows from the previous one.
        txtRenglon1.setText("");
        txtRenglon2.setText("");
        txtRenglon3.setText("");
        txtRenglon4.setText("");
        txtRenglon1.setVisibility(View.GONE);
        txtRenglon2.setVisibility(View.GONE);
        txtRenglon3.setVisibility(View.GONE);
        txtRenglon4.setVisibility(View.GONE);
        txtRenglon5.setVisibility(View.GONE);

        txtTitle.setText(marker.getTitle());

        // We parse the string
        String snippet = marker.getSnippet();

        if (snippet != null) {

            // Field 0 is the tag and fields 1 to 4 fill rows 1 to 4, so "localAmigo;Calle
            // 5;Abierto" shows rows 1, 2 and 5. split drops trailing empty fields, so "x;a;;"
            // yields only two fields and shows only row 1.
            String[] palabra = snippet.split(";");

            if (palabra.length > 1) {
                txtRenglon1.setText(palabra[1]);
                txtRenglon1.setVisibility(View.VISIBLE);
            }
            if (palabra.length > 2) {
                txtRenglon2.setText(palabra[2]);
                txtRenglon2.setVisibility(View.VISIBLE);
            }
            if (palabra.length > 3) {
                txtRenglon3.setText(palabra[3]);
                txtRenglon3.setVisibility(View.VISIBLE);
            }
            if (palabra.length > 4) {
                txtRenglon4.setText(palabra[4]);
                txtRenglon4.setVisibility(View.VISIBLE);
            }

            // Row 5 only has its visibility switched here; its text is whatever the layout gives
            // it.
            if (palabra[0].equals("localAmigo")) {
                txtRenglon5.setVisibility(View.VISIBLE);
            }

        }

        return contents;

    }
}
