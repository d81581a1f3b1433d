package app.core.common.net;

import android.content.Context;

/** The device's address on the local network. */
public class IpAddressManager {
    private static Context context;

    public static void init(Context context) {
        IpAddressManager.context = context.getApplicationContext();
    }
}
