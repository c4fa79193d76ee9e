/*
 * Checks MainActivity's drawer routing. The app starts on the map, with its title and six drawer
 * rows that each have an icon. Rows 0 and 1 swap the map and countdown sections, and the four info
 * rows load their links into the WebView while the container is emptied. choose clicks a row and
 * runs the main looper, so the fragment transaction is applied before the checks.
 */
package com.fendador.enbici.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendador.enbici.R;
import com.fendador.enbici.TestSupport;
import com.fendador.enbici.utils.Constants;
import com.fendador.enbici.utils.WebViewHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start, the drawer and the info pages. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private void choose(int row) {
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // Position and id are both the row index; onItemClick ignores the view, so null is enough.
        drawer.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsMapSectionAndDrawerRowsWithIcons() throws Exception {
        assertTrue(TestSupport.section(activity) instanceof MapFragment);
        assertEquals("Mapa", activity.getTitle().toString());
        assertNotNull(activity.getSupportActionBar());

        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // Six rows: map, countdown and four info pages.
        assertEquals(6, drawer.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            TextView row = (TextView) drawer.getAdapter().getView(i, null, drawer);
            assertEquals(drawer.getAdapter().getItem(i), row.getText().toString());
            // Index 0 of getCompoundDrawables is the left drawable, where each row's icon must be.
            assertNotNull(row.getCompoundDrawables()[0]);
        }
        // Also requires the map to finish loading and show before the test ends.
        TestSupport.waitForMap(activity);
    }

    @Test
    public void drawerRowsSwapTheSectionAndTitle() {
        choose(1);
        assertTrue(TestSupport.section(activity) instanceof CountDownFragment);
        assertEquals("Cronómetro", activity.getTitle().toString());

        choose(0);
        assertTrue(TestSupport.section(activity) instanceof MapFragment);
        assertEquals("Mapa", activity.getTitle().toString());
    }

    @Test
    public void infoRowsLoadTheirLinksInTheWebView() {
        String[] links = {Constants.INFO_REGISTER_LINK, Constants.INFO_TOURISTS_LINK,
                Constants.INFO_USE_SERVICE_LINK, Constants.INFO_FAQ_LINK};
        WebView webView = (WebView) activity.findViewById(R.id.info_webview);
        for (int i = 0; i < links.length; i++) {
            // Row i + 2 must load links[i], the same order as INFO_LINKS.
            choose(i + 2);
            assertEquals(View.VISIBLE, webView.getVisibility());
            assertEquals(links[i], shadowOf(webView).getLastLoadedUrl());
            // The fragment was removed, so the container holds nothing while a page shows.
            assertEquals(null, TestSupport.section(activity));
        }
        // The last row picked was 5, so the title is sections[5].
        assertEquals("Preguntas frecuentes", activity.getTitle().toString());
        assertTrue(shadowOf(webView).getWebViewClient() instanceof WebViewHelper);

        choose(0);
        // Going back to a fragment row hides the WebView again.
        assertEquals(View.GONE, webView.getVisibility());
    }
}
