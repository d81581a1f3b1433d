package app.core.common.global;

import android.app.Application;

/**
 * Global base-library bootstrap: the clock that the guide and the
 * schedules compare programme times with. Runs before consent, so it touches no network.
 */
public class GlobalInitializer {
    private static final GlobalInitializer INSTANCE = new GlobalInitializer();

    public static GlobalInitializer getInstance() {
        return INSTANCE;
    }

    /** The clock needs nothing at start; the base library keeps no other state. */
    public void init(Application application) {
    }

    /** The time that programme start and end times are compared with, in milliseconds. */
    public long getServerTime() {
        return System.currentTimeMillis();
    }
}
