package app.core.common.global;

import android.app.Application;

/**
 * Global base-library bootstrap: keeps the application and the clock that the guide and the
 * schedules compare programme times with. Runs before consent, so it touches no network.
 */
public class GlobalInitializer {
    private static final GlobalInitializer INSTANCE = new GlobalInitializer();
    private Application application;

    public static GlobalInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    /** The time that programme start and end times are compared with, in milliseconds. */
    public long getServerTime() {
        return System.currentTimeMillis();
    }
}
