/*
 * Implements every Application.ActivityLifecycleCallbacks method with an empty body, so
 * registering it costs each activity transition one no-op call.
 */
package app.tv.lib;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** The application's activity callbacks; nothing in this program reads the activities' states. */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * All seven of these are abstract in the interface, so each must stay even though it is empty;
     * dropping one stops the class compiling.
     */
    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
