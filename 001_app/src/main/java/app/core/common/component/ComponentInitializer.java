package app.core.common.component;

import android.content.Context;

/** Sets up the app's components after the SDKs. */
public class ComponentInitializer {
    private static Context context;

    public static void init(Context context) {
        ComponentInitializer.context = context.getApplicationContext();
    }
}
