/*
 * A process-wide singleton that tracks at most one playback session and reports it as a
 * "Stream_play" event. On first creation it collects network type, device model, memory and
 * storage into DeviceInfo. setChannelInfo stores channel and category labels. startPlay or
 * restartPlay builds a new session from those labels, the device snapshot and the current switch
 * mode. Playback and buffering callbacks go to the current session and do nothing when there is
 * none. stopPlay, releaseSession and reportSession end the session through finishSession, which
 * builds the map, reports it if it is non-null and clears the session.
 */
package com.quatetec.plugin.utils.stats;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import api.live.Stream;

import com.quatetec.plugin.utils.AppContext;

import java.util.Map;

public class PlayTracker {
    private static PlayTracker instance;
    /**
     * Read when each session begins, so a change only affects the next session.
     */
    public static String switchMode = "启播频道";

    /**
     * The channel and category values are copied into the next session that startPlay creates.
     */
    private String channelName = "";
    private String categoryName = "";
    private String categoryId = "";

    private PlaySession session = null;

    /**
     * Device data is gathered only once per process, so later network or storage changes are not
     * reflected.
     */
    private PlayTracker(Context context) {
        collectDeviceInfo(context);
    }

    /**
     * Each of the three sections catches its own exceptions. If one fails, the DeviceInfo fields
     * it would set keep their earlier values, and the other sections still run.
     */
    private void collectDeviceInfo(Context context) {
        String net = "unknown";
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // With no active or available network, the type stays "unknown".
                if (activeNetwork != null && activeNetwork.isAvailable()) {
                    NetworkInfo.State wifiState;
                    NetworkInfo wlan = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    // Wi-Fi wins when it is connected or connecting. Otherwise the phone's radio
                    // type decides the generation.
                    if (wlan != null && (wifiState = wlan.getState()) != null
                            && (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING)) {
                        net = "wifi";
                    } else {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        int networkType = telephonyManager.getNetworkType();
                        if (networkType == TelephonyManager.NETWORK_TYPE_NR) {
                            net = "5g";
                        } else {
                            switch (networkType) {
                                case TelephonyManager.NETWORK_TYPE_GPRS:
                                case TelephonyManager.NETWORK_TYPE_EDGE:
                                case TelephonyManager.NETWORK_TYPE_CDMA:
                                case TelephonyManager.NETWORK_TYPE_1xRTT:
                                case TelephonyManager.NETWORK_TYPE_IDEN:
                                    net = "2g";
                                    break;
                                case TelephonyManager.NETWORK_TYPE_LTE:
                                    net = "4g";
                                    break;
                                case TelephonyManager.NETWORK_TYPE_UMTS:
                                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                case TelephonyManager.NETWORK_TYPE_HSDPA:
                                case TelephonyManager.NETWORK_TYPE_HSUPA:
                                case TelephonyManager.NETWORK_TYPE_HSPA:
                                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                case TelephonyManager.NETWORK_TYPE_EHRPD:
                                case TelephonyManager.NETWORK_TYPE_HSPAP:
                                    net = "3g";
                                    break;
                                default:
                                    net = "unknown";
                                    break;
                            }
                        }
                    }
                }
            }
        } catch (Exception ignore) {
            // This covers failures from the system services, such as one that is missing.
            net = "unknown";
        }

        DeviceInfo.networkType = net;

        DeviceInfo.deviceModel = AppContext.getDeviceModel();

        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(outInfo);

            DeviceInfo.memoryAvailable = Formatter.formatFileSize(context, outInfo.availMem);
            // Available memory comes from ActivityManager, and the total comes from the kernel's
            // memory table.
            DeviceInfo.memoryTotal = DeviceInfo.readTotalMemory(context);
        } catch (Exception ignore) {
        }

        try {
            // API 18 and later provide long getters. Older releases only have int ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
                long blockCount = sf.getBlockCountLong();
                long blockSize = sf.getBlockSizeLong();
                DeviceInfo.diskTotal = Formatter.formatFileSize(context, blockCount * blockSize);
                long availCount = sf.getAvailableBlocksLong();
                DeviceInfo.diskAvailable = Formatter.formatFileSize(context, availCount * sf.getBlockSizeLong());
            } else {
                StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
                int blockCount = sf.getBlockCount();
                // blockSize is long so the product is computed in long. For example, 1,000,000
                // blocks × 4096 is 4,096,000,000, which is past int's range.
                long blockSize = sf.getBlockSize();
                DeviceInfo.diskTotal = Formatter.formatFileSize(context, blockCount * blockSize);
                long availCount = sf.getAvailableBlocks();
                DeviceInfo.diskAvailable = Formatter.formatFileSize(context, availCount * sf.getBlockSize());
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Copies the current device snapshot and switch mode into a new session, replacing any current
     * one without reporting it.
     */
    private void beginSession(Context context) {
        PlaySession newSession = new PlaySession();
        newSession.triggerTime = AppContext.getTriggerTime();
        newSession.memoryMax = DeviceInfo.memoryTotal;
        newSession.memoryLeft = DeviceInfo.memoryAvailable;
        newSession.netType = DeviceInfo.networkType;
        newSession.operate = DeviceInfo.deviceModel;
        newSession.changeSourceWay = switchMode;
        session = newSession;
    }

    /**
     * channelName is cleared on every call. The category fields keep their old values when their
     * keys are absent or the map is null.
     */
    public void setChannelInfo(Map<String, String> dataMap) {
        channelName = "";
        if (dataMap != null && dataMap.containsKey("channelName")) {
            channelName = dataMap.get("channelName");
        }
        if (dataMap != null && dataMap.containsKey("categoryId")) {
            categoryId = dataMap.get("categoryId");
        }
        if (dataMap != null && dataMap.containsKey("categoryName")) {
            categoryName = dataMap.get("categoryName");
        }
    }

    /**
     * Clearing switchReason means that, once watching succeeds, finishSession leaves the reason
     * empty unless stopPlay sets it.
     */
    public void onPlayStart(String channelId) {
        if (null == session) {
            return;
        }

        session.switchReason = null;
        session.startWatch();
    }

    public void onSourceSwitch(String url) {
    }

    public void onBufferEnd() {
        if (null == session) {
            return;
        }

        session.recordBufferEnd();
    }

    /**
     * A reason is filled in only when none was given and playback never started. true gives the
     * channel-switch label and false gives the app-exit label. The session is cleared even when
     * toMap returns null, so each session is reported at most once.
     */
    private synchronized void finishSession(boolean changeSource) {
        try {
            if (session == null) {
                return;
            }
            if (TextUtils.isEmpty(session.switchReason) && !session.succeeded) {
                session.switchReason = changeSource ? "换台" : "退出应用";
            }

            if (session != null) {
                try {
                    Map<String, Object> output = session.toMap();
                    if (null != output) {
                        AppContext.reportEvent("Stream_play", output);
                    }
                } catch (Exception ignored) {
                }
            }
            session = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * An empty or null reason is stored as "". finishSession then treats it as empty and fills in
     * the channel-switch label for a session that never started playing.
     */
    public synchronized void stopPlay(String reason) {
        try {
            if (session != null) {
                if (TextUtils.isEmpty(reason)) {
                    session.switchReason = "";
                } else {
                    session.switchReason = reason;
                }
            }

            finishSession(true);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Ends the current session with the app-exit reason when it never started playing.
     */
    public void reportSession() {
        finishSession(false);
        if (session != null) {
            try {
                Map<String, Object> output = session.toMap();
                if (null != output) {
                    AppContext.reportEvent("Stream_play", output);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Applies only when sourceId matches the session's current source. Two nulls also count as a
     * match under TextUtils.equals.
     */
    public void setErrorUrl(String sourceId, String errorUrl) {
        if (null == session) {
            return;
        }

        if (TextUtils.equals(session.sourceId, sourceId)) {
            session.errorUrl = errorUrl;
        }
    }

    /**
     * The old session is dropped first, unreported. If channelId is empty or source is null, no
     * session exists afterwards and all later callbacks do nothing. To report a previous session,
     * call stopPlay or releaseSession before this.
     */
    public void startPlay(Context context, String channelId, Stream.Source source) {
        session = null;
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        if (source == null) {
            return;
        }
        beginSession(context);
        if (session != null) {
            if (!TextUtils.isEmpty(channelId)) {
                session.channelId = channelId;
                session.channelName = channelName;
                session.streamRate = source.getRate();
                session.channelGroupName = categoryName;
                session.channelGroupId = categoryId;
                session.setSource(source.getSourceId(), source.getUrl());
            }
        }
    }

    public void onBufferStart() {
        if (null == session) {
            return;
        }

        session.onBufferStart();
    }

    /**
     * When smart decoding is turned off, 1 and 2 map to the DSJ labels and every other value maps
     * to system decoding. Otherwise 0 means system decoding and any value other than 0, 1 or 2
     * gets the smart-decoding label. Example: type 3 becomes system decoding when smart decoding
     * is off and smart decoding when it is on.
     */
    public void setDecodeType(int type) {
        if (session == null) {
            return;
        }

        String decodeType;
        if (AppContext.isSmartDecodeDisabled()) {
            if (type == 1) {
                decodeType = "DSJ硬解";
            } else if (type == 2) {
                decodeType = "DSJ软解";
            } else {
                decodeType = "系统解码";
            }
        } else {
            if (type == 0) {
                decodeType = "系统解码";
            } else if (type == 1) {
                decodeType = "DSJ硬解";
            } else if (type == 2) {
                decodeType = "DSJ软解";
            } else {
                decodeType = "智能解码";
            }
        }
        session.decodeType = decodeType;
    }

    /**
     * Reports with the channel-switch reason whatever the argument is, then makes sure no session
     * remains.
     */
    public void releaseSession(String reason) {
        if (TextUtils.isEmpty(reason)) {
            finishSession(true);
        } else {
            finishSession(true);
        }

        session = null;
    }

    /**
     * Runs the same steps as startPlay. Any earlier session is dropped without being reported.
     */
    public void restartPlay(Context context, String channelId, Stream.Source source) {
        session = null;
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        if (source == null) {
            return;
        }
        beginSession(context);
        if (session != null) {
            if (!TextUtils.isEmpty(channelId)) {
                session.channelId = channelId;
                session.channelName = channelName;
                session.streamRate = source.getRate();
                session.channelGroupName = categoryName;
                session.channelGroupId = categoryId;
                session.setSource(source.getSourceId(), source.getUrl());
            }
        }

    }

    /**
     * 1 selects manual source switching and 2 automatic. Any other value restores the default
     * launch label.
     */
    public static void setSwitchMode(int mode) {
        if (mode == 1) {
            switchMode = "手动换源";
        } else if (mode == 2) {
            switchMode = "自动换源";
        } else {
            switchMode = "启播频道";
        }
    }

    /**
     * Only the context passed on the first call is used, to collect device data. Later contexts
     * are ignored.
     */
    public static PlayTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (PlayTracker.class) {
                if (null == instance) {
                    instance = new PlayTracker(context);
                }
            }
        }
        return instance;
    }
}
