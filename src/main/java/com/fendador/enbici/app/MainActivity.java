/*
 * Hosts the app's one screen: a toolbar with a drawer toggle, a six-row drawer list, a fragment
 * container and a WebView that share the same space. Every row choice goes through selectItem.
 * Rows 0 and 1 hide the WebView and swap a fragment into the container. Rows 2 and up remove the
 * current fragment, load an info link into the WebView and set the title from the sections array.
 * Row 0 is picked only on a fresh start.
 */
package com.fendador.enbici.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fendador.enbici.R;
import com.fendador.enbici.adapters.DrawerListAdapter;
import com.fendador.enbici.utils.Constants;
import com.fendador.enbici.utils.WebViewHelper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Main Activity: a navigation drawer over the map, the countdown and the info pages.
 */
public class MainActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {

    // Drawer rows in order: the map, the countdown, then the info pages, each shown in the WebView.
    private static final int[] ICONS = {R.drawable.ic_drawer_map, R.drawable.ic_drawer_countdown,
            R.drawable.ic_drawer_info, R.drawable.ic_drawer_info, R.drawable.ic_drawer_info,
            R.drawable.ic_drawer_info};
    /**
     * Indexed by drawer position minus 2, so the order must follow rows 2 to 5; position 5 loads
     * INFO_FAQ_LINK.
     */
    private static final String[] INFO_LINKS = {Constants.INFO_REGISTER_LINK, Constants.INFO_TOURISTS_LINK,
            Constants.INFO_USE_SERVICE_LINK, Constants.INFO_FAQ_LINK};

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    private WebView webView;
    /**
     * Drawer labels from R.array.sections, given to the adapter together with ICONS;
     * onSectionAttached indexes it by section number minus 1.
     */
    private String[] sections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle puts the drawer icon on the toolbar, and adding it as a listener lets that
        // icon follow the drawer as it opens and closes.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);

        sections = getResources().getStringArray(R.array.sections);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        drawerList.setAdapter(new DrawerListAdapter(this, new ArrayList<String>(Arrays.asList(sections)), ICONS));
        drawerList.setOnItemClickListener(this);

        webView = (WebView) findViewById(R.id.info_webview);
        webView.setWebViewClient(new WebViewHelper());

        // On recreation the fragment manager restores the previous fragment, and selecting row 0
        // again would replace it with the map.
        if (savedInstanceState == null) {
            selectItem(0);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the drawer state is restored, so the toggle icon matches whether the drawer
        // is open.
        drawerToggle.syncState();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectItem(position);
    }

    private void selectItem(int position) {
        // Only positions 0 and 1 are fragment sections; every other position takes the WebView
        // branch.
        if (position < 2) {
            Fragment fragment = position == 0 ? MapFragment.newInstance(1) : CountDownFragment.newInstance(2);
            // The WebView overlaps the container, so it is hidden before the fragment shows.
            webView.setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        } else {
            // findFragmentById returns null when the container is already empty, for example when
            // two info rows are picked one after the other.
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
            if (current != null) {
                getSupportFragmentManager().beginTransaction().remove(current).commit();
            }
            webView.setVisibility(View.VISIBLE);
            // Valid positions here are 2 to 5: position 2 loads INFO_LINKS[0] and position 5 loads
            // INFO_LINKS[3].
            webView.loadUrl(INFO_LINKS[position - 2]);
            // position + 1 turns the 0-based row into the 1-based section number, so the title
            // becomes sections[position]; row 5 shows sections[5].
            onSectionAttached(position + 1);
        }
        // The drawer is closed after every choice, including the first selectItem(0) from
        // onCreate.
        drawerLayout.closeDrawer(drawerList);
    }

    /**
     * Sets the title of the section numbered from 1, in the order of the drawer rows.
     */
    public void onSectionAttached(int number) {
        // Number 1 reads sections[0]; a number of 0, or one above the array length, throws
        // ArrayIndexOutOfBoundsException.
        setTitle(sections[number - 1]);
    }
}
