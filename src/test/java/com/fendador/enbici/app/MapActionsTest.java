/*
 * Tests the map section's toolbar actions on a live MainActivity: the layer filter dialog,
 * refresh, and the location permission request. Each test starts either with the default filter or
 * with TestSupport.startMap saving only chosen layers. It then waits for the map and counts
 * polylines and markers on the GoogleMap. Every test stores its controller in the field so close
 * can destroy it; the location test also calls close between its two starts.
 */
package com.fendador.enbici.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.fendador.enbici.R;
import com.fendador.enbici.TestSupport;
import com.google.android.gms.maps.GoogleMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The filter, the refresh and my location. */
@RunWith(RobolectricTestRunner.class)
public class MapActionsTest {

    private ActivityController<MainActivity> controller;

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void filterShowsTheSavedChoicesAndOkSavesThemAndRedraws() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TestSupport.waitForMap(activity);
        // With the default filter the lanes layer is on, and it draws three polylines.
        assertEquals(3, TestSupport.map(activity).getPolylines().size());

        shadowOf(activity).clickMenuItem(R.id.action_map_filter);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        int[] boxes = {R.id.checkBoxEstaciones, R.id.checkBoxLocal, R.id.checkBoxBicicleterias,
                R.id.checkBoxBicicleteros, R.id.checkBoxBicicendas, R.id.checkCPreferenciales,
                R.id.checkCMUnica, R.id.checkRefs};
        // Defaults in box order: stations, lanes and references on; the rest off.
        boolean[] defaults = {true, false, false, false, true, false, false, true};
        for (int i = 0; i < boxes.length; i++) {
            assertEquals(defaults[i], ((CheckBox) dialog.findViewById(boxes[i])).isChecked());
        }
        ((CheckBox) dialog.findViewById(R.id.checkBoxEstaciones)).setChecked(false);
        ((CheckBox) dialog.findViewById(R.id.checkBoxBicicendas)).setChecked(false);
        ((CheckBox) dialog.findViewById(R.id.checkBoxBicicleteros)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.checkRefs)).setChecked(false);
        // OK saves the boxes to mispreferencias and reloads the map, so the test waits again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitForMap(activity);

        GoogleMap map = TestSupport.map(activity);
        // Lanes and stations off, racks on: no polylines and three rack markers.
        assertEquals(0, map.getPolylines().size());
        assertEquals(3, map.getMarkers().size());
        // Each marker snippet starts with a layer tag before the first semicolon.
        assertEquals("bicicletero", map.getMarkers().get(0).getSnippet().split(";")[0]);
        // The references panel is hidden while its box is off.
        assertEquals(View.GONE, activity.findViewById(R.id.refLayout).getVisibility());
        SharedPreferences saved = activity.getSharedPreferences("mispreferencias", Context.MODE_PRIVATE);
        // Each default passed is the opposite of the expected value, so a missing key fails the
        // check.
        assertFalse(saved.getBoolean("bicisendas", true));
        assertTrue(saved.getBoolean("bicicleteros", false));
        assertFalse(saved.getBoolean("referencias", true));
    }

    @Test
    public void turningEveryLayerOffStillShowsTheMap() throws Exception {
        // Only racks are on, so unchecking that one box leaves no layer at all.
        controller = TestSupport.startMap("bicicleteros");
        MainActivity activity = controller.get();
        shadowOf(activity).clickMenuItem(R.id.action_map_filter);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.checkBoxBicicleteros)).setChecked(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A plain idle is enough: with nothing to load, the map must show at once with the
        // progress bar gone.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.findViewById(R.id.map_progress).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.map_container).getVisibility());
        assertTrue(TestSupport.map(activity).getMarkers().isEmpty());
    }

    @Test
    public void refreshShowsProgressClearsAndDrawsTheSameLayersOnce() throws Exception {
        controller = TestSupport.startMap("bicisendas", "bicicleteros");
        MainActivity activity = controller.get();
        GoogleMap map = TestSupport.map(activity);
        assertEquals(3, map.getPolylines().size());
        assertEquals(3, map.getMarkers().size());

        shadowOf(activity).clickMenuItem(R.id.action_map_refresh);
        // Checked right after the click, before the looper runs: progress shows, the map is hidden
        // and markers are already cleared.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.map_progress).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.map_container).getVisibility());
        assertTrue(map.getMarkers().isEmpty());

        TestSupport.waitForMap(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.map_progress).getVisibility());
        // The counts match those before the refresh, so each layer is drawn once and not added on
        // top of the old drawing.
        assertEquals(3, map.getPolylines().size());
        assertEquals(3, map.getMarkers().size());
    }

    /** Starts the map and answers its location request as the user would. */
    private GoogleMap answerLocationRequest(int result) throws Exception {
        controller = TestSupport.startMap("bicicleteros");
        MainActivity activity = controller.get();
        // The location request has been made by the time the map loads; the shadow keeps the
        // latest one.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // My location stays off until an answer arrives.
        assertFalse(TestSupport.map(activity).isMyLocationEnabled());
        // Passes the result straight to the activity, as the system does once the user answers.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        return TestSupport.map(activity);
    }

    @Test
    public void locationIsAskedOnceLoadedAndOnlyAGrantTurnsMyLocationOn() throws Exception {
        assertFalse(answerLocationRequest(PackageManager.PERMISSION_DENIED).isMyLocationEnabled());
        // Destroys the first activity before the second start overwrites the controller field.
        close();
        // Only PERMISSION_GRANTED turns my location on.
        assertTrue(answerLocationRequest(PackageManager.PERMISSION_GRANTED).isMyLocationEnabled());
    }
}
