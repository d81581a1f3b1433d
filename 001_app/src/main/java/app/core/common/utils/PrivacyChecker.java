package app.core.common.utils;

import android.content.Context;

/** Whether the user has agreed to data being sent: the "send_key" flag the consent screen stores. */
public class PrivacyChecker {
    public static boolean isAgreed(Context context) {
        return new EquityPrefs(context, "equity").getBoolean("send_key", false);
    }
}
