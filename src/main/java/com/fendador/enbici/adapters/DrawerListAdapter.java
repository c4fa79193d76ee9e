package com.fendador.enbici.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fendador.enbici.R;

import java.util.ArrayList;

/**
 * Drawer List adapter
 */
public class DrawerListAdapter extends ArrayAdapter<String> {

    private int[] icons;

    /**
     * icons must hold at least as many entries as menuItems, in the same order; a shorter array
     * makes getView throw ArrayIndexOutOfBoundsException.
     */
    public DrawerListAdapter(Context context, ArrayList<String> menuItems, int[] icons) {
        // Resource id 0 is passed because getView inflates its own row layout.
        super(context, 0, menuItems);
        this.icons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        String menuItem = getItem(position);
        int menuIcon = icons[position];

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.drawer_list_item, parent, false);
        }

        // Lookup view for data population
        TextView tvName = (TextView) convertView.findViewById(R.id.drawer_list_item_text);

        // Populate the data into the template view using the data object
        tvName.setText(menuItem);
        // Only the left drawable is set; the zeros leave top, right and bottom empty.
        tvName.setCompoundDrawablesWithIntrinsicBounds(menuIcon, 0, 0, 0);

        // Return the completed view to render on screen
        return convertView;
    }
}
