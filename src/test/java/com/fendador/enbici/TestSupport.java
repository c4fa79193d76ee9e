/*
 * Helpers shared by the Robolectric tests. waitFor polls a condition while running the main
 * looper. section and map pull the current fragment and its GoogleMap out of MainActivity.
 * startMap saves a layer filter before it builds the activity, so only the named layers are on
 * when the activity starts.
 */
package com.fendador.enbici;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.fendador.enbici.app.MainActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * Waits and lookups shared by the tests and the runner.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Idles the main looper until the condition holds, for at most 15 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 150 rounds with a 100 ms sleep make the 15-second limit; each round first runs pending
        // main-thread work, so results posted by background work get delivered.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // A real sleep gives background threads time to move on between idles.
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    public static Fragment section(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public static GoogleMap map(MainActivity activity) {
        // Expects the current section to be the map fragment holding a SupportMapFragment with id
        // mapa; called on another section it throws.
        return ((SupportMapFragment) section(activity).getChildFragmentManager().findFragmentById(R.id.mapa)).getMap();
    }

    /** Waits until every map layer has loaded and the map is shown. */
    public static void waitForMap(final MainActivity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isShown is true only when the view and all its ancestors are visible and
                // attached.
                return section(activity).getView().findViewById(R.id.map_container).isShown();
            }
        });
    }

    /** Starts the app with only the named map layers on and waits for the map. */
    public static ActivityController<MainActivity> startMap(String... layers) throws Exception {
        layersOn(layers);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitForMap(controller.get());
        return controller;
    }

    /** Saves the map filter with only the named layers on. */
    private static void layersOn(String... layers) {
        // Same file and keys that MapActionsTest reads back after the filter dialog saves.
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("mispreferencias", Context.MODE_PRIVATE).edit();
        // All eight layers are switched off first, so no default or earlier value stays on.
        for (String layer : new String[]{"estaciones", "locales", "bicicleterias", "bicicleteros",
                "bicisendas", "preferenciales", "manounica", "referencias"}) {
            editor.putBoolean(layer, false);
        }
        for (String layer : layers) {
            editor.putBoolean(layer, true);
        }
        // commit writes synchronously, so the values are stored before the activity is built.
        editor.commit();
    }
}
