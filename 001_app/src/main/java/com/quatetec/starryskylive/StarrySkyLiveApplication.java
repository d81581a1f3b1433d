/*
 * Sets up the app process: multidex is installed in attachBaseContext, and onCreate sets the
 * global context and loads ads and config. onCreate stops there if the user has not agreed to the
 * privacy terms and AppInfo asks for deferral. Otherwise it sets up UI scaling, lifecycle
 * tracking, AppInfo and stats, then asks checkEquity whether to run the remaining SDK chain in
 * initSdks. checkEquity reads the local equity_key preference and, while that is still true,
 * fetches a channel-specific text document and reads the flag for getChannelId() from it. Crash
 * reporting and push start only once PrivacyChecker reports consent.
 */
package com.quatetec.starryskylive;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.bytedance.boost_multidex.BoostMultiDex;
import com.starry.base.data.DataUploader;
import com.starry.uicompat.UICompatManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.uc.crashsdk.export.CrashApi;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
import com.quatetec.starryskylive.console.XiriService;
import com.quatetec.tvsdk.utils.TvSDKLogger;

import app.core.common.AppContext;
import app.core.common.channel.ChannelUtil;
import app.core.common.component.ComponentInitializer;
import app.core.common.global.GlobalInitializer;
import app.core.common.net.IpAddressManager;
import app.remote.endpoint.AdManager;
import app.remote.endpoint.DeviceInitializer;
import app.remote.endpoint.HttpClient;
import app.remote.endpoint.PushSdk;
import app.core.common.session.SessionManager;
import app.core.common.utils.AnalyticsHelper;
import app.core.common.utils.AppInfo;
import app.core.common.utils.AppSettings;
import app.core.common.utils.ConfigLoader;
import app.core.common.utils.EquityPrefs;
import app.core.common.utils.PrivacyChecker;
import app.core.common.utils.SdkInitializer;
import app.core.common.utils.StartupHelper;
import app.core.common.utils.StatsHelper;
import app.tv.lib.ActivityLifecycleTracker;
import app.tv.lib.AppConstants;
import app.tv.lib.callback.ResultCallback;
import app.tv.lib.monitor.MonitorInitializer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StarrySkyLiveApplication extends Application {
    public static final String TAG = StarrySkyLiveApplication.class.getSimpleName();

    public static String getTag() {
        return TAG;
    }

    /**
     * Maps the channel type to the key looked up in the remote JSON. When ChannelUtil.decode of
     * the embedded string equals the package name, the key is "7" whatever the type. Otherwise
     * type 2 gives "1", 1 gives "2", 6 gives "3", 3 gives "4", 4 gives "5" and 5 gives "6". Any
     * other type, such as 10, gives "-1".
     */
    public static String getChannelId() {
        if (TextUtils.equals(ChannelUtil.decode("Y29tLnZhY2kuZnMuc3RhcnJ5c2t5bGl2ZQ=="),"com.quatetec.starryskylive")){
            return "7";
        }else {
            int channel = ChannelUtil.getChannelType("com.quatetec.starryskylive");
            if (channel == 2) {
                return "1";
            } else if (channel == 1) {
                return "2";
            } else if (channel == 6) {
                return "3";
            } else if (channel == 3) {
                return "4";
            } else if (channel == 4) {
                return "5";
            } else if (channel == 5) {
                return "6";
            } else {
                return "-1";
            }
        }
    }

    // Reports the remote flag for this channel; the request runs on a background thread.
    public static void checkEquity(final Context context, final ResultCallback callback) {
        // A missing equity_key counts as true. Once EquityActivity has stored false, the callback
        // is answered false at once on the caller's thread and no request is made.
        if (!(new EquityPrefs(context, "equity").getBoolean("equity_key", true))) {
            callback.onResult(false);
        } else {
            (new Thread(() -> {
                // A null callback makes the background branch return before any request.
                if (callback == null) return;

                String payload = null;
                boolean isEnabled = false;

                // Any exception while decoding, fetching or parsing leaves isEnabled false, so a
                // failed request is reported the same as a disabled flag.
                try {
                    String url = ChannelUtil.decode(getConfigUrl());
                    payload = HttpClient.get(url, 10000L, 5000L);
                    isEnabled = parseEquityFlag(payload);
                } catch (Exception e) {
                }
                callback.onResult(isEnabled);

            })).start();
        }
    }

    /**
     * Yields true only for a JSON object whose member named by getChannelId() reads as the integer
     * 1. For example, with key "3", a body mapping "3" to 1 gives true. A value of 0, a missing
     * key, null, empty or malformed text all give false.
     */
    public static boolean parseEquityFlag(String response) {
        if (response != null && response.length() != 0 && !response.equals("")) {
            boolean flag = false;
            try {
                JSONObject json = new JSONObject(response);
                flag = json.optInt(getChannelId(), 0) == 1;
            } catch (JSONException e) {
            }
            return flag;
        } else {
            return false;
        }
    }

    /**
     * Returns a string that still has to go through ChannelUtil.decode, as checkEquity does. Types
     * 3, 4 and 5 share one value, 6 and 10 each have their own, and 1, 2 and every other type
     * share the last.
     */
    public static String getConfigUrl() {
        int channel = ChannelUtil.getChannelType("com.quatetec.starryskylive");
        if (channel != 1 && channel != 2) {
            if (channel == 6) {
                return "aHR0cDovL2Nkbi5uZXh0YWlsaWZlLmNvbS9hcHAvYXBrL3BwY29udGVudF9vZmZvbi50eHQ=";
            } else if (channel != 3 && channel != 4 && channel != 5) {
                if (channel == 10) {
                    return "aHR0cDovL2Nkbi50aWdlcnNjb2xvcnMuY29tL2FwcC9hcGsvcHBjb250ZW50X29mZm9uLnR4dA==";
                } else {
                    return "aHR0cDovL2Nkbi5uZXh0YWlmdW4uY29tL2FwcC9hcGsvcHBjb250ZW50X29mZm9uLnR4dA==";
                }
            } else {
                return "aHR0cDovL2Nkbi5mZWlzaGF6Yi5jbi9hcHAvYXBrL3BwY29udGVudF9vZmZvbi50eHQ=";
            }
        } else {
            return "aHR0cDovL2Nkbi5uZXh0YWlmdW4uY29tL2FwcC9hcGsvcHBjb250ZW50X29mZm9uLnR4dA==";
        }
    }

    @Override
    public void attachBaseContext(final Context base) {
        // Multidex has to be installed here, before onCreate, so that classes in the secondary dex
        // files can be loaded. Below Lollipop BoostMultiDex is used on the base context, otherwise
        // MultiDex on this.
        super.attachBaseContext(base);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            BoostMultiDex.install(base);
        } else {
            MultiDex.install(this);
        }
    }

    public final void initCrashReport(final Context context) {
        final CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setUploadProcess(true);
        strategy.setAppChannel(AppInfo.getChannel());
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    /**
     * On Android O and later the service must be started as a foreground service. setDebug(false)
     * comes before TvSDKLogger.init, so the logger reads false.
     */
    public void initSdks(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, XiriService.class));
        } else {
            context.startService(new Intent(context, XiriService.class));
        }
        IpAddressManager.init(this);
        StartupHelper.init(this);
        DeviceInitializer.init(this);
        initSdkIfAgreed();
        SessionManager.getInstance().init(this.getApplicationContext());
        AppSettings.setDebug(false);
        AnalyticsHelper.getInstance().init(this);
        TvSDKLogger.init(this, AppSettings.isDebug());
        PushSdk.init();
        SdkInitializer.init(this);
        MonitorInitializer.init();
        ComponentInitializer.init(this);
    }

    /**
     * preInit runs on the caller's thread, while full init and registration run on a new thread. A
     * Throwable from init or CrashApi is swallowed and registration is still attempted. Success
     * and failure each upload um_push with the result, and success also stores the token and adds
     * a tag.
     */
    public final void initPush(final Context context) {
        UMConfigure.setLogEnabled(false);
        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", AppInfo.getChannel());
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UMConfigure.init(context, "YOUR_UMENG_APP_KEY", AppInfo.getChannel(), 2, "YOUR_UMENG_MESSAGE_SECRET");
                    final Bundle bundle = new Bundle();
                    bundle.putBoolean("mCallNativeDefaultHandler", true);
                    CrashApi.getInstance().updateCustomInfo(bundle);
                } catch (Throwable t) {
                }
                PushAgent.getInstance(context).register(new UPushRegisterCallback() {
                    @Override
                    public void onFailure(final String code, final String message) {
                        final Map<String, Object> map = new HashMap<String, Object>();
                        map.put("result", false);
                        DataUploader.uploadUm(context, "um_push", map);
                    }

                    @Override
                    public void onSuccess(final String deviceToken) {
                        final Map<String, Object> map = new HashMap<String, Object>();
                        map.put("result", true);
                        DataUploader.uploadUm(context, "um_push", map);
                        StatsHelper.setPushToken(deviceToken);
                        PushAgent.getInstance(context).getTagManager().addTags(new TagManager.TCallBack() {
                            @Override
                            public void onMessage(final boolean success, final ITagManager.Result result) {
                                Log.i(getTag(), "Push tag update result : " + success);
                            }
                        }, "multi_type_support");

                    }
                });
            }
        })).start();
    }

    public final void initSdkIfAgreed() {
        if (!PrivacyChecker.isAgreed(this)) {
            return;
        }
        initCrashReport(this);
        initPush(this);
    }

    public final void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.application = this;
        GlobalInitializer.getInstance().init(this);
        AdManager.getInstance().init(this);
        ConfigLoader.getInstance().load(this, AdManager.getInstance().getConfig());
        // This path leaves the rest of setup undone; EquityActivity.initAppSdks performs it after
        // agreement.
        if (!PrivacyChecker.isAgreed(this) && AppInfo.shouldDeferInit(this)) {
            return;
        }
        UICompatManager.init(this).useAutoScale();
        this.registerLifecycleCallbacks();
        AppInfo.init(this, "com.quatetec.starryskylive", "1.0.139", 201, "default", "release", "YOUR_APP_KEY", "YOUR_UMENG_APP_KEY");
        StatsHelper.init("YOUR_APP_KEY","com.quatetec.starryskylive", "1.0.139", 201, AppConstants.FLAVOR, "release");

        // initSdks runs when the answer is false. That happens synchronously on the main thread
        // once equity_key is false, or on the background thread when the remote flag is not 1 or
        // the request failed. A true answer starts nothing here.
        checkEquity(this, new ResultCallback() {
            @Override
            public void onResult(boolean isEnabled) {
                if (!isEnabled) {
                    initSdks(getApplicationContext());
                }
            }
        });
    }
}
