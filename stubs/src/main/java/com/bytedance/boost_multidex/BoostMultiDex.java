package com.bytedance.boost_multidex;

import android.content.Context;

/** Stand-in for BoostMultiDex (not served), used below Android 5 only; the JVM host loads one class path. */
public class BoostMultiDex {
    public static void install(Context context) {
    }
}
