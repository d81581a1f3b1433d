package app.core.common.utils;

import android.content.Context;

/** Sets up the third-party parts that come after consent. */
public class SdkInitializer {
    public static void init(Context context) {
        // The playback plug-in reaches the app through this context
        com.quatetec.plugin.utils.AppContext.context = context.getApplicationContext();
        // and some of its sources' addresses through its local stream proxy
        com.quatetec.plugin.server.LocalProxyServer.start();
    }
}
