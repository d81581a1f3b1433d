package com.starry.base.data;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/** Sends the app's analytics events through the Umeng analytics library. */
public class DataUploader {

    public static void uploadUm(Context context, String event, Map<String, Object> params) {
        MobclickAgent.onEventObject(context, event, params == null ? new HashMap<>() : params);
    }

    /** Same as uploadUm; the flag asked the vendor library to send at once, and events go as they come. */
    public static void uploadMb(Context context, String event, Map<String, Object> params, boolean immediately) {
        uploadUm(context, event, params);
    }
}
