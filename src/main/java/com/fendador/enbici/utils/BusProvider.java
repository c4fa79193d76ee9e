/*
 * Hands out one shared Otto Bus through a static getter; the private constructor stops anyone
 * making instances.
 */
package com.fendador.enbici.utils;

import com.squareup.otto.Bus;

/**
 * BusProvider.java
 * The one Otto bus of the UI; it posts and delivers on the main thread.
 */
public final class BusProvider {

    /**
     * A Bus made with no arguments enforces main-thread use on register and post.
     */
    private static final Bus UI_BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getUIBusInstance() {
        return UI_BUS;
    }
}
