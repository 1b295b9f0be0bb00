package com.selvovik.okbang.app;

import com.squareup.otto.Bus;

/**
 * The app's one event bus. Otto's default bus takes posts and registrations on the main thread
 * only.
 */
public final class BusProvider {
    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
