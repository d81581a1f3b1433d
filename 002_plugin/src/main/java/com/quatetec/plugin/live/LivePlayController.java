/*
 * Plays a live channel by turning its list of stream sources into a playable URL and handing it to
 * PlayerBridge. playChannel resets state, then either uses sources queued by setFallbackUrls or
 * asks StreamLoader for them; setSources picks the first entry with a URL and starts it. Each
 * start releases the previous attempt, arms the load timeout, and runs a ParseTask on a worker
 * thread that resolves the link through SpiderAgent into a PlayDataSource. The result comes back
 * to the main-looper handler, which chooses the player and sets the video path, or moves to the
 * next source on failure. switchToNextSource cycles through the list and reports the stream
 * invalid once PlaybackFlags says the round limit is reached.
 */
package com.quatetec.plugin.live;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import api.live.Stream;

import com.quatetec.plugin.live.config.PlayerConfig;
import com.quatetec.plugin.live.controller.BasePlayController;
import com.quatetec.plugin.live.data.PlayDataSource;
import com.quatetec.plugin.live.decoder.DecoderAction;
import com.quatetec.plugin.live.decoder.DecoderSelector;
import com.quatetec.plugin.live.listener.StreamLoadListener;
import com.quatetec.plugin.live.playback.LoadTimeoutHandler;
import com.quatetec.plugin.live.playback.PlaybackFlags;
import com.quatetec.plugin.live.playback.PlaybackStateGuard;
import com.quatetec.plugin.live.playback.RetryMonitor;
import com.quatetec.plugin.live.playback.StallMonitor;
import com.quatetec.plugin.live.playback.StreamLoader;
import com.quatetec.plugin.live.report.PlayReporter;
import com.quatetec.plugin.p2p.P2PManager;
import com.quatetec.plugin.spider.SpiderAgent;
import com.quatetec.plugin.spider.channels.SpiderSession;
import com.quatetec.plugin.utils.AppContext;
import com.quatetec.plugin.utils.PluginLogger;
import com.quatetec.plugin.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LivePlayController extends BasePlayController {
    /**
     * Codes for the main-looper handler: MSG_PLAY starts playback with the preferred decoder, and
     * the two parse codes carry ParseTask results; releaseResources removes all three so none from
     * an earlier attempt fires after a switch.
     */
    private static final int MSG_PLAY = 1;
    private static final int MSG_PARSE_FAIL = 2;
    private static final String TAG = "b";
    private static final int MSG_PARSE_SUCCESS = 3;
    private DecoderSelector decoderSelector;
    private StreamLoader streamLoader;
    private LoadTimeoutHandler loadTimeoutHandler;
    private StallMonitor stallMonitor;
    private PlaybackStateGuard playbackStateGuard;
    private RetryMonitor retryMonitor;
    private ParseTask parseTask;

    /**
     * Built by setFallbackUrls and used once by the next playChannel, which then clears it;
     * playChannelAt does not look at it.
     */
    private List<Stream.Source> pendingSources;
    private List<Stream.Source> sources;
    /**
     * Index of the first source with a non-empty URL; switchToNextSource counts one round each
     * time the index wraps back to it.
     */
    private int firstValidIndex;
    private Stream.Source currentSource;
    /**
     * Stays inside the list bounds except briefly inside switchToNextSource, where 1000 marks the
     * round limit and is set back to 0 before the method returns.
     */
    private int currentIndex;//下标0开始
    /**
     * Link after any decryption, as last passed to ParseTask; stopPlay2 passes it to P2PManager.
     */
    private String currentUrl;
    /**
     * Set by onParserSuccess; onResume reads its duration and seek position.
     */
    private PlayDataSource currentDataSource;
    private PlayerConfig playerConfig;
    /**
     * Counts video render starts while mode is not 1 and the current decoder is 0; on the sixth
     * start (6 > 5) onInfo saves mode 1 with the current build stamp, and every later start saves
     * it again.
     */
    private int renderStartCount = 0;

    /**
     * A non-empty list goes to setSources and playback starts; a null or empty list, or a load
     * error, reports the stream invalid instead.
     */
    private final StreamLoadListener streamListener = new StreamLoadListener() {
        @Override
        public void onLoadSuccess(String channelId, List<Stream.Source> sources) {
            if (!TextUtils.isEmpty(LivePlayController.this.channelId) && LivePlayController.this.channelId.equals(channelId)) {//确认仍是当前频道
                if (sources != null && !sources.isEmpty()) {
                    PluginLogger.i("load streams success...");
                    setSources(sources);
                } else {
                    PluginLogger.i("load streams, streams is null/empty...");
                    PluginLogger.i("handleError============>");
                    PlayerBridge.onStreamInvalid();
                }
            }
        }

        @Override
        public void onLoadError(String channelId, Throwable e) {
            if (!TextUtils.isEmpty(LivePlayController.this.channelId) && LivePlayController.this.channelId.equals(channelId)) {
                PluginLogger.i("load streams onError, channelId:" + channelId + ",exp:" + Log.getStackTraceString(e));
                PluginLogger.i("handleError============>");
                PlayerBridge.onStreamInvalid();
            }
        }
    };

    /**
     * initControllers must run first because the monitors and decoderSelector are used by every
     * other method; initConfig then loads the saved mode, resetting it if the system build
     * changed.
     */
    public LivePlayController() {
        initControllers();
        initConfig();
    }

    @Override
    public int getDecoderMode() {
        return decoderSelector.getDecoderMode();
    }

    @Override
    public boolean isDecoderFixed() {
        return decoderSelector.isDecoderFixed();
    }

    /**
     * Stops both timers so a finished stream is not treated as a load timeout or a stall, then
     * leaves the outcome to playbackStateGuard.
     */
    @Override
    public void onPlayCompletion() {
        PluginLogger.i(TAG, "onCompletion");
        loadTimeoutHandler.cancel();
        stallMonitor.stop();
        playbackStateGuard.onCompletion();
    }

    /**
     * In any mode other than 1, resuming counts as playback started, so the timeout and stall
     * timers stop here; in mode 1 this happens instead at the first rendered frame in onInfo. A
     * stored seek position is applied only when both duration and seekTo are positive.
     */
    @Override
    public void onResume() {
        PlaybackFlags.resetRound();
        if (playerConfig.getMode() != 1) {
            PlayerBridge.onPlayStarted();
            stallMonitor.stop();
            loadTimeoutHandler.cancel();
        }

        if (currentDataSource != null && currentDataSource.getDuration() > 0 && currentDataSource.getSeekTo() > 0) {
            PlayerBridge.seekTo((int) currentDataSource.getSeekTo());
        }
    }

    /**
     * Wraps around: with 3 sources and currentIndex 2 the next index is 0. hasNoSources already
     * reports the stream invalid when the list is null or empty.
     */
    @Override
    public void playNext() {
        if (hasNoSources()) {
            return;
        }

        int nextIndex = currentIndex + 1;
        if (nextIndex >= sources.size()) {
            nextIndex = 0;
        }

        playSourceAt(nextIndex);
    }

    /**
     * Wraps around: with 3 sources and currentIndex 0 the previous index is 2.
     */
    @Override
    public void playPrevious() {
        if (hasNoSources()) {
            return;
        }

        int previousIndex = currentIndex - 1;
        if (previousIndex < 0) {
            previousIndex = sources.size() - 1;
        }

        playSourceAt(previousIndex);
    }

    /**
     * The decoder is read before releasing so the restart keeps the decoder in use, rather than
     * the preferred one that startPlayback would pick.
     */
    @Override
    public void restartPlay() {
        int decoderMode = decoderSelector.getCurrentDecoder();
        releaseResources();
        startPlay(decoderMode);
    }

    /**
     * Does nothing when no channel is set. pendingSources and currentDataSource are left as they
     * are, so fallback URLs queued before playChannel survive the reset it performs.
     */
    @Override
    public void reset() {
        if (!TextUtils.isEmpty(channelId)) {
            releaseResources();
            channelId = "";
            currentIndex = 0;
            sources = null;
            currentSource = null;
            PlaybackFlags.resetRound();
            stallMonitor.reset();
            loadTimeoutHandler.reset();
            playbackStateGuard.reset();
            retryMonitor.reset();
        }
    }

    /**
     * Stops the local player, then tells P2PManager to stop the link that startPlay last used.
     */
    @Override
    public void stopPlay2() {
        releaseResources();
        P2PManager.getInstance().stopPlay(currentUrl);
    }

    /**
     * Restarts the current source with the decoder chosen after switching; the same index is kept.
     */
    @Override
    public void switchDecoder() {
        decoderSelector.switchDecoder();
        int decoderMode = decoderSelector.getCurrentDecoder();
        releaseResources();
        startPlay(decoderMode);
    }

    /**
     * Buffering start and end drive the stall monitor. The first rendered frame marks playback
     * started only in mode 1. Every case returns true.
     */
    @Override
    public boolean onInfo(int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                stallMonitor.start();
                PlayerBridge.onBufferingStart();
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                stallMonitor.stop();
                PlayerBridge.onBufferingEnd();
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (playerConfig.getMode() == 1) {
                    PlayerBridge.onPlayStarted();
                    stallMonitor.stop();
                    loadTimeoutHandler.cancel();
                } else if (decoderSelector.getCurrentDecoder() == 0) {
                    if (++renderStartCount > 5) {
                        playerConfig.saveMode(1,Build.TIME+"_"+Build.VERSION.RELEASE);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Reports the error with the current source index, stops both timers, then lets retryMonitor
     * react.
     */
    @Override
    public void onError(int what, int extra) {
        PlayerBridge.playError(channelId, currentIndex, "media error:what:" + what + ",extra:" + extra);
        loadTimeoutHandler.cancel();
        stallMonitor.stop();
        retryMonitor.onError();
    }

    @Override
    public int getDecoderModeValue() {
        return decoderSelector.getCurrentDecoder();
    }

    /**
     * Returns 0 when playback of the given source starts and -100 when there are no sources or pos
     * is outside 0..size-1. The report passes 0 here, while switchToNextSource passes 1.
     */
    @Override
    public int playSourceAt(int pos) {
        PlayReporter.onSwitchSource(0);

        if (hasNoSources()) {
            return -100;
        }

        if (pos >= 0 && pos < sources.size()) {
            currentIndex = pos;
            currentSource = sources.get(currentIndex);
            startPlayback();
            return 0;
        }
        return -100;
    }

    /**
     * reset runs before the new id is stored, so it clears the previous channel only; the id must
     * be set before loading because streamListener drops results for any other channel.
     */
    @Override
    public void playChannel(String channelId) {
        PluginLogger.i("LivePlayController playChannel:" + channelId);
        PlayReporter.onChangeChannel();
        reset();
        decoderSelector.setChannel(channelId);
        this.channelId = channelId;
        // Queued fallback sources take the place of a stream load and are used only once.
        if (pendingSources != null && !pendingSources.isEmpty()) {
            setSources(pendingSources);
            pendingSources = null;
        } else {
            PluginLogger.i("start load streams...");
            streamLoader.load(channelId, streamListener);
        }
    }

    /**
     * Unlike playChannel, this always loads from streamLoader and ignores queued fallback sources.
     */
    @Override
    public void playChannelAt(String channelId, long current) {
        PlayReporter.onChangeChannel();
        reset();
        decoderSelector.setChannel(channelId);
        this.channelId = channelId;
        //默认从第一路开始
        streamLoader.load(channelId, streamListener);
    }

    /**
     * Only the "url" key is read; empty URLs are skipped, so the queued list can itself be empty,
     * which playChannel treats as nothing queued.
     */
    @Override
    public void setFallbackUrls(Map<String, List<String>> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        List<String> urls = map.get("url");
        if (urls == null || urls.isEmpty()) {
            return;
        }
        List<Stream.Source> sources = new ArrayList<>();
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                sources.add(Stream.Source.newBuilder().setUrl(url).build());
            }
        }
        this.pendingSources = sources;
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Returns three parallel lists for a source picker, or null when there are no sources. Titles
     * number by list position, so with sources [a, null, c] the titles are 源1 and 源3; a missing
     * source id becomes an empty string so the lists stay aligned.
     */
    @Override
    public Map<String, List<String>> getSourceOptions() {
        if (sources == null || sources.isEmpty()) return null;
        List<String> title = new ArrayList<>();
        List<String> name = new ArrayList<>();
        List<String> streamIds = new ArrayList<>();
        for (int i = 0; i < sources.size(); i++) {
            Stream.Source source = sources.get(i);
            if (source == null) {
                continue;
            }
            title.add("源" + (i + 1));
            name.add(source.getName());
            String id = source.getSourceId();
            if (TextUtils.isEmpty(id)) {
                streamIds.add("");
            } else {
                streamIds.add(id);
            }
        }

        Map<String, List<String>> options = new HashMap<>();
        options.put("title", title);
        options.put("name", name);
        options.put("ids", streamIds);
        return options;
    }

    /**
     * Example: with 3 sources, firstValidIndex 0 and currentIndex 2, the index wraps to 0, which
     * equals firstValidIndex, so one round is added; if that reaches the limit, playback ends with
     * the stream reported invalid instead of starting source 0.
     */
    @Override
    public void switchToNextSource(String reason) {
        PluginLogger.i("negativeNextStream,reason:" + reason);
        PlayReporter.onSwitchSource(1);
        if (hasNoSources()) {
            return;
        }

        currentIndex = currentIndex + 1;
        if (currentIndex >= sources.size()) {
            currentIndex = 0;
        }

        if (currentIndex >= sources.size()) {
            currentIndex = 0;
        }

        if (currentIndex == firstValidIndex) {//已切换一圈
            PlaybackFlags.increaseRound();
            if (PlaybackFlags.isRoundLimitReached()) {
                currentIndex = 1000;
            }
        }

        // The flag is checked again so that once the limit has been reached, every later call also
        // stops, without waiting for another wrap.
        if (currentIndex == 1000 || PlaybackFlags.isRoundLimitReached()) {
            currentIndex = 0;
            stallMonitor.stop();
            loadTimeoutHandler.cancel();
            PlayerBridge.onStreamInvalid();
        } else {
            currentSource = sources.get(currentIndex);
            startPlayback();
        }
    }

    @Override
    public void setDecoderMode(int mode) {
        decoderSelector.setDecoderMode(mode);
    }

    /**
     * Playback restarts only when the action changed the current decoder, so an action that leaves
     * it unchanged does not interrupt the stream.
     */
    @Override
    public void onDecoderAction(DecoderAction action) {
        int oldDecoder = decoderSelector.getCurrentDecoder();
        switch (action) {
            case SWITCH_DECODER:
                decoderSelector.applySwitchDecoder();
                break;
            case LOW_LATENCY:
                decoderSelector.applyLowLatency();
                break;
            case SD:
                decoderSelector.applySd();
                break;
            case HD:
                decoderSelector.applyHd();
                break;
        }
        if (oldDecoder != decoderSelector.getCurrentDecoder()) {
            int decoderMode = decoderSelector.getCurrentDecoder();
            releaseResources();
            startPlay(decoderMode);
        }
    }

    @Override
    public void reportSourceError(String error) {
        PlayerBridge.playError(channelId, currentIndex, error);
    }

    @Override
    public void setSourceDecoder(int type) {
        decoderSelector.setSourceDecoder(channelId, type);
    }

    /**
     * Besides returning the result, reports the stream invalid, so callers only need to return.
     */
    private boolean hasNoSources() {
        if (sources == null || sources.isEmpty()) {
            PlayerBridge.onStreamInvalid();
            return true;
        }
        return false;
    }

    /**
     * The monitors take this controller as their callback target; decoderSelector reads its
     * settings through the application context.
     */
    private void initControllers() {
        streamLoader = new StreamLoader();
        loadTimeoutHandler = new LoadTimeoutHandler(this);
        stallMonitor = new StallMonitor(this);
        playbackStateGuard = new PlaybackStateGuard(this);
        retryMonitor = new RetryMonitor(this);
        decoderSelector = new DecoderSelector(AppContext.getContext());
    }

    /**
     * The stamp compared here has the same Build.TIME plus release format that onInfo saves with
     * mode 1, so a learned mode lasts only until the system build changes.
     */
    private void initConfig() {
        playerConfig = new PlayerConfig(AppContext.getContext());
        //系统版本变化后重置配置
        if (!(Build.TIME+"_"+Build.VERSION.RELEASE).equals(playerConfig.getBuildStamp())) {
            playerConfig.reset();
        }
    }

    /**
     * The player stops first. Then the queued MSG_PLAY and parse results are dropped and the parse
     * task is cancelled so a late result is never posted. Exceptions are swallowed so callers can
     * go on to startPlay.
     */
    private void releaseResources() {
        try {
            PlayerBridge.stopPlayback();
            handler.removeMessages(MSG_PLAY);
            handler.removeMessages(MSG_PARSE_SUCCESS);
            handler.removeMessages(MSG_PARSE_FAIL);
            //停止正在进行的直播源解析
            if (parseTask != null) {
                parseTask.cancel();
                parseTask = null;
            }
            loadTimeoutHandler.cancel();
            stallMonitor.stop();
            SpiderSession.release();
        } catch (Throwable e) {
        }
    }

    /**
     * Example: for sources with URLs "", "u1", "u2", firstValidIndex and currentIndex become 1.
     * When no entry has a URL, currentSource keeps its earlier value, which is null after reset,
     * and the stream is reported invalid.
     */
    private void setSources(List<Stream.Source> sources) {
        this.sources = sources;

        int count = sources == null ? 0 : sources.size();
        if (count != 0) {
            for (int i = 0; i < count; i++) {
                Stream.Source source = this.sources.get(i);
                if (TextUtils.isEmpty(source.getUrl())) {
                    continue;
                }
                firstValidIndex = i;
                currentIndex = i;
                currentSource = source;
                break;
            }
        }
        if (currentSource != null) {
            startPlayback();
        } else {
            PlayerBridge.onStreamInvalid();
        }
    }

    /**
     * Runs on the main looper, so ParseTask results posted from the worker thread reach
     * PlayerBridge on the main thread. A parse failure moves to the next source only while
     * isReleased() is false.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            PluginLogger.i("handleMessage, msg.what:"+msg.what);
            switch (msg.what) {
                case MSG_PLAY:
                    int decoder = decoderSelector.getPreferredDecoder();
                    startPlay(decoder);
                    break;
                case MSG_PARSE_FAIL:
                    if (!isReleased()) {
                        switchToNextSource("获取播放地址失败，下一个");
                    }
                    break;
                case MSG_PARSE_SUCCESS:
                    onParserSuccess((PlayDataSource) msg.obj);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    /**
     * Links without "://" are taken as Base64 text and decrypted with the channel id bytes; a null
     * result becomes an empty link, and an empty link moves straight to the next source instead of
     * starting a parse.
     */
    private void startPlay(int decoderMode) {
        String streamId = null;
        String playLink = null;
        if (currentSource != null) {
            streamId = currentSource.getSourceId();
            playLink = currentSource.getUrl();
            if (!TextUtils.isEmpty(playLink) && !playLink.contains("://")) {
                byte[] decodeBytes = AppContext.decrypt(Base64.decode(playLink, Base64.DEFAULT), channelId.getBytes());
                playLink = (decodeBytes == null) ? "" : new String(decodeBytes);
            }
        }
        if (TextUtils.isEmpty(playLink)) {
            switchToNextSource("stream url empty, switch next...");
            return;
        }
        PluginLogger.i("startPlay: " + decoderMode + ", streamId: " + (streamId == null ? "" : streamId) + ", playLink: " + playLink + ", index: " + currentIndex);
        this.currentUrl = playLink;
        PlayReporter.onStartSource(channelId, currentSource);
        //loading超时时间
        long time = (PlaybackFlags.getRound() > 0 || ("LED32K610X3D".equals(Build.MODEL) && "mt5505".equals(Build.BOARD))) ? 8000 : 4000;
        PluginLogger.i("beginLoadTimer, loadingTimeOut:" + time);
        loadTimeoutHandler.cancel();
        loadTimeoutHandler.sendEmptyMessageDelayed(1, time);
        // Any running parse is cancelled so only the newest task can post a result.
        if (parseTask != null) {
            parseTask.cancel();
        }
        parseTask = new ParseTask();
        parseTask.setPlayerType(decoderSelector.getPreferredDecoder());
        parseTask.setDefaultPlayer(decoderMode);
        parseTask.setUrl(currentUrl);
        parseTask.execute();
    }

    /**
     * Releasing first clears the old player, queued messages and parse task before the new source
     * starts.
     */
    private void startPlayback() {
        releaseResources();
        if (decoderSelector != null) {
            int decoder = decoderSelector.getPreferredDecoder();
            startPlay(decoder);
        } else {
            handler.sendEmptyMessageDelayed(MSG_PLAY, 0);
        }

    }

    /**
     * Player type 2 means follow the current decoder; 0 selects the default player, 1 the external
     * player in mode 1, 3 the external player in mode 0, and any other value leaves the player
     * choice unchanged. Example: type 2 with current decoder 3 gives the external player in mode
     * 0.
     */
    private void onParserSuccess(PlayDataSource playDataSource) {
        PluginLogger.i("onParserSuccess...");
        currentDataSource = playDataSource;
        int decoderType = playDataSource.getPlayerType();
        int decoderMode = decoderSelector.getCurrentDecoder();
        if (decoderType == 2) {
            decoderType = decoderMode;
        }
        PluginLogger.i("cur decoder====>"+decoderType);
        if (decoderType == 0) {
            PlayerBridge.useDefaultPlayer();
        } else if (decoderType == 1) {
            PlayerBridge.useExtPlayer();
            PlayerBridge.setExtPlayerMode(1);
        } else if (decoderType == 3) {
            PlayerBridge.useExtPlayer();
            PlayerBridge.setExtPlayerMode(0);
        }
        String playUrl = currentDataSource.getUrl();
        Map<String, String> headers = currentDataSource.getHeaders();
        PluginLogger.i("onParserSuccess playUrl=====>"+playUrl);

        PlayerBridge.setVideoPath(playUrl, headers);
    }

    /**
     * 后台解析播放地址
     */
    private class ParseTask extends SafeThreadTask<Void> {
        private String url;
        /**
         * Volatile because cancel is called on the main thread while doInBackground reads the flag
         * on a worker thread.
         */
        private volatile boolean cancelled = false;
        /**
         * 2 is the same follow-the-decoder value that onParserSuccess resolves.
         */
        private int playerType = 2;
        private int defaultPlayerType = 2;

        void setUrl(String url) {
            this.url = url;
        }

        void setDefaultPlayer(int defaultType) {
            this.defaultPlayerType = defaultType;
        }

        void cancel() {
            this.cancelled = true;
        }

        void setPlayerType(int type) {
            this.playerType = type;
        }

        @Override
        protected Void doInBackground() {
            if (cancelled) {
                PluginLogger.i("Cancel play");
                return null;
            }

            Context context = AppContext.getContext();
            String result = null;
            PlayDataSource playDataSource = null;
            // The crawl result is either a plain URL or a JSON object starting with "{"; an empty
            // result leaves playDataSource null and is posted as a failure.
            result = SpiderAgent.crawl(context, url);
            if (!TextUtils.isEmpty(result)) {
                // A plain URL uses the default player type, except two specific addresses that are
                // forced to type 1.
                if (!result.startsWith("{")) {
                    playDataSource = new PlayDataSource(result);
                    int type = defaultPlayerType;
                    if (!TextUtils.isEmpty(result) && ((result.equals("http://live.cgtn.com/1000/prog_index.m3u8") || result.contains("aikan.miguvideo.com")))) {//特定地址固定使用播放器类型1
                        type = 1;
                    }
                    defaultPlayerType = type;
                    playDataSource.setPlayerType(defaultPlayerType);
                } else {
                    try {
                        // A blank "url" counts as failure. A missing or 2-valued "player" falls
                        // back to defaultPlayerType; missing seekTo and duration become 0.
                        JSONObject json = new JSONObject(result);
                        String urlStr = json.optString("url");
                        if (StringUtils.isBlank(urlStr)) {
                            playDataSource = null;
                        } else {
                            Map<String, String> headers = new HashMap<>();
                            JSONObject headerJson = json.optJSONObject("headers");
                            if (headerJson != null) {
                                Iterator<String> iterator = headerJson.keys();
                                String key;
                                while (iterator.hasNext()) {
                                    key = iterator.next();
                                    // Each header value is stored with a leading space added.
                                    headers.put(key, " " + headerJson.optString(key));
                                }
                            }
                            playDataSource = new PlayDataSource(urlStr);
                            int player = json.optInt("player", 2);
                            playDataSource.setPlayerType(player == 2 ? defaultPlayerType : player);
                            playDataSource.setSeekTo(json.optLong("seekTo"));
                            playDataSource.setDuration(json.optLong("duration"));
                            json.optLong("endTime");
                            playDataSource.setHeaders(headers);
                        }
                    } catch (Throwable e) {
                        PluginLogger.i("getDataSource exp:" + Log.getStackTraceString(e));
                        playDataSource = null;
                    }
                }
            }
            if (cancelled) {
                PluginLogger.i("Cancel play2");
                return null;
            }
            if (playDataSource == null) {
                PluginLogger.i("playDataSource null,MSG_PARSE_FAIL");
                handler.sendEmptyMessage(MSG_PARSE_FAIL);
            } else {
                PluginLogger.i("getPlayDataSource result==>" + playDataSource.getUrl());
                handler.sendMessage(handler.obtainMessage(MSG_PARSE_SUCCESS, playDataSource));
            }
            return null;
        }
    }
}
