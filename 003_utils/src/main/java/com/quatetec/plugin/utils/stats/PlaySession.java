/*
 * Records one playback attempt of a channel source and turns it into a flat report map. A tracker
 * first calls setSource. It then calls startWatch when playback begins, and pairs onBufferStart
 * with recordBufferEnd for each stall. toMap is called last, and it closes any open stall first.
 * Every time here comes from a monotonic millisecond clock, so only differences between times mean
 * anything. toMap returns null for sessions whose timings fall outside fixed limits, and those
 * sessions are not reported.
 */
package com.quatetec.plugin.utils.stats;

import java.util.HashMap;
import java.util.Map;

import com.quatetec.plugin.h.UrlConfigManager;
import com.quatetec.plugin.utils.AppContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The public fields are set directly by the tracker and copied into the map unchanged. sourceType,
 * errorUrl and decodeType keep their defaults unless someone overwrites them.
 */
public class PlaySession {
    public boolean succeeded;
    public String memoryLeft;
    public String memoryMax;
    public String operate;
    public long startTime;
    public float streamRate;
    public int bufferCount;
    public String sourceId;
    public String netType;
    public String channelId;
    public String channelName;
    public long triggerTime;
    public String sourceType = "其他";
    public String errorUrl = "-";
    public String channelGroupId;
    public String channelGroupName;
    public String decodeType = "-";
    public String switchReason;
    public String changeSourceWay;
    /**
     * These are monotonic-clock readings in milliseconds. Zero means the event has not happened
     * yet.
     */
    private long sourceStartTime = 0;
    private long createTime = 0;
    private long sourcePlayDuration = 0;
    private JSONArray bufferTimes = null;
    private JSONArray bufferDatas = null;
    /**
     * A value of -1 means no stall is open. Any value above zero is the time the current stall
     * began.
     */
    private long bufferStartTime = -1;

    public PlaySession() {
        createTime = nowMillis();
    }

    /**
     * Runs only until it produces a positive value, so the first real measurement stays fixed. The
     * end point is the watch start, or now if playback hasn't begun. The start point is the source
     * time, or the creation time if setSource was never called. Example: the source is set at 1000
     * and startWatch runs at 3500, giving 2500.
     */
    private void computeSourceDuration() {
        if (sourcePlayDuration > 0) {
            return;
        }

        long endMs = startTime > 0 ? startTime : nowMillis();
        if (sourceStartTime > 0) {
            sourcePlayDuration = endMs - sourceStartTime;
        } else if (createTime > 0) {
            sourcePlayDuration = endMs - createTime;
        }
    }

    private long nowMillis() {
        // nanoTime keeps counting forward even if the wall clock changes, so differences stay
        // correct. Its absolute value has no fixed origin.
        return System.nanoTime() / 1000000L;
    }

    /**
     * The source clock starts here, so it resets each time the source changes. If neither URL
     * check matches, sourceType stays unchanged. Any Throwable from the checks also leaves the
     * type as it was.
     */
    public void setSource(String id, String url) {
        sourceId = id;
        sourceStartTime = nowMillis();
        try {
            if (UrlConfigManager.isSceUrl(url)) {
                this.sourceType = "SCE";
            } else {
                if (url.startsWith("p2p://") || url.startsWith("wbs://")) {
                    this.sourceType = "TVBUS";
                }
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Does nothing before startWatch or when no stall is open. It appends the stall length to the
     * flat list and to a list of objects that also hold the global trigger time. Resetting to -1
     * makes a second call without a new onBufferStart a no-op.
     */
    public void recordBufferEnd() {
        if (!succeeded) {
            return;
        }
        if (bufferStartTime <= 0) {
            return;
        }
        if (bufferTimes == null) {
            bufferTimes = new JSONArray();
        }

        if (bufferDatas == null) {
            bufferDatas = new JSONArray();
        }

        long length = nowMillis() - bufferStartTime;
        bufferTimes.put(length);
        try {
            JSONObject obj = new JSONObject();
            obj.put("trigger", AppContext.getTriggerTime());
            obj.put("time", length);

            bufferDatas.put(obj);
        } catch (Exception e) {
        }
        bufferStartTime = -1;
    }

    /**
     * The 14-second and 31-second checks run before the open stall is closed further down. So only
     * stalls already ended are checked against the limit.
     */
    public Map<String, Object> toMap() {
        computeSourceDuration();
        try {
            // Sessions with implausible timings are not reported
            if (sourcePlayDuration > 14 * 1000 || sourcePlayDuration < 0) {
                return null;
            }
            if (bufferTimes != null && bufferTimes.length() > 0) {
                boolean normal = true;
                for (int i = 0; i < bufferTimes.length(); ++i) {
                    long bt = bufferTimes.optLong(i);
                    if (bt > 31 * 1000 || bt < 0) {
                        normal = false;
                        break;
                    }
                }

                if (!normal) {
                    return null;
                }
            }
        } catch (Exception e) {
        }

        Map<String, Object> output = new HashMap<>();
        output.put("sourceType", sourceType);
        output.put("sourceId", sourceId);
        output.put("streamRate", streamRate);
        output.put("errorUrl", errorUrl);
        output.put("isSucess", succeeded ? "成功" : "失败");
        output.put("changesourceWay", changeSourceWay);
        output.put("sourcestartplayDura", sourcePlayDuration);
        if (succeeded) {
            // watchTime runs from startWatch to now, in milliseconds.
            long endTime = nowMillis();
            if (endTime > 0 && startTime > 0) {
                output.put("watchTime", endTime - startTime);
            } else {
                output.put("watchTime", 0);
            }
            recordBufferEnd();
        } else {
            output.put("watchTime", 0);
        }
        if (bufferTimes != null) {
            long bufferTotal = 0;
            for (int i = 0; i < bufferTimes.length(); ++i) {
                bufferTotal += bufferTimes.optLong(i);
            }

            // bufferTotal is left out when there were no stalls or all of them were zero. The two
            // stall lists may be null in the map.
            if (bufferTotal > 0) {
                output.put("bufferTotal", bufferTotal);
            }
        }
        output.put("bufferDatas", bufferDatas);
        output.put("bufferTime", bufferTimes);
        output.put("triggerTime", triggerTime);
        output.put("decodeType", decodeType);
        output.put("bufferCount", bufferCount);
        output.put("switchReason", switchReason);
        output.put("DiskMax", DeviceInfo.diskTotal);
        output.put("DiskAvailable", DeviceInfo.diskAvailable);
        output.put("memoryMax", memoryMax);
        output.put("memoryLeft", memoryLeft);
        output.put("operate", operate);
        output.put("netType", netType);
        output.put("channelId", channelId);
        output.put("channelName", channelName);
        output.put("channelgroupId", channelGroupId);
        output.put("channelgroupName", channelGroupName);
        output.put("version", 117);

        return output;
    }

    /**
     * Only the first call counts. It fixes startTime and also freezes the source duration,
     * measured up to this moment.
     */
    public void startWatch() {
        if (succeeded) {
            return;
        }
        succeeded = true;
        startTime = nowMillis();
        computeSourceDuration();
    }

    /**
     * Stalls before playback starts are not counted. A second call before recordBufferEnd bumps
     * the count again and restarts the open stall's clock.
     */
    public void onBufferStart() {
        if (!succeeded) {
            return;
        }
        ++bufferCount;
        bufferStartTime = nowMillis();
    }
}
