package com.uc.crashsdk.export;

import android.os.Bundle;

/** Stand-in for the UC crash SDK (not served): keeps the custom info that crash reports would carry. */
public class CrashApi {
    private static final CrashApi INSTANCE = new CrashApi();
    private final Bundle customInfo = new Bundle();

    public static CrashApi getInstance() {
        return INSTANCE;
    }

    public void updateCustomInfo(Bundle info) {
        synchronized (customInfo) {
            customInfo.putAll(info);
        }
    }
}
