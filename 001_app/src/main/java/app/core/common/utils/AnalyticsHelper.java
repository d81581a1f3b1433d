package app.core.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import api.live.Channel;
import api.live.ProgramOuterClass;
import app.core.common.global.GlobalInitializer;
import app.remote.endpoint.ApiEndpoint;
import app.remote.endpoint.HttpClient;

/** The programme data of the channels (the guide, replay and reservations read it). */
public class AnalyticsHelper {
    private static final AnalyticsHelper INSTANCE = new AnalyticsHelper();
    /** The view-tag key under which the presenters mark a view that still wants its programme. */
    private static final int TAG_KEY = 2131362756;
    private Context context;
    private final Map<String, ProgramOuterClass.Programs> programs = new ConcurrentHashMap<>();
    /** Per channel, the listeners by the view they fill. */
    private final Map<String, Map<Object, ProgramCallback>> listeners = new ConcurrentHashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Gets a channel's programmes, on the main thread. */
    public interface ProgramCallback {
        void onPrograms(ProgramOuterClass.Programs programs);
    }

    public static AnalyticsHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Hands the channel's programmes to the callback, loading them on a worker unless those at hand
     * already cover time. The callback stays registered for keyView until removeProgramListener.
     */
    public void loadPrograms(final String pid, long time, View keyView, final ProgramCallback callback) {
        listeners.computeIfAbsent(pid, k -> new ConcurrentHashMap<>()).put(keyView != null ? keyView : callback, callback);
        final ProgramOuterClass.Programs known = programs.get(pid);
        if (known != null && findProgram(known, time) != null) {
            mainHandler.post(() -> {
                Map<Object, ProgramCallback> current = listeners.get(pid);
                if (current != null && current.containsValue(callback)) {
                    callback.onPrograms(known);
                }
            });
            return;
        }
        worker.execute(() -> {
            try {
                String url = ApiEndpoint.API_PROGRAMS.getDefaultURL() + "?pid=" + URLEncoder.encode(pid, "UTF-8");
                final ProgramOuterClass.Programs loaded = ProgramOuterClass.Programs.parseFrom(HttpClient.getBytes(url, 10000L, 5000L));
                programs.put(pid, loaded);
                mainHandler.post(() -> {
                    Map<Object, ProgramCallback> current = listeners.get(pid);
                    if (current != null) {
                        for (ProgramCallback each : new ArrayList<>(current.values())) {
                            each.onPrograms(loaded);
                        }
                    }
                });
            } catch (IOException e) {
                Log.w("AnalyticsHelper", "programmes of " + pid + " not loaded: " + e);
            }
        });
    }

    public void removeProgramListener(String pid) {
        listeners.remove(pid);
    }

    /** The programme on air at time (ms), or null. */
    public ProgramOuterClass.Program findProgram(ProgramOuterClass.Programs programs, long time) {
        if (programs != null) {
            for (ProgramOuterClass.Program program : programs.getListList()) {
                if (program.getStart() * 1000L <= time && time < program.getEnd() * 1000L) {
                    return program;
                }
            }
        }
        return null;
    }

    /** The channel's programme at time (ms) among those loaded, or null. */
    public ProgramOuterClass.Program getProgram(Channel.PinDao pinDao, long time) {
        return pinDao == null ? null : findProgram(programs.get(pinDao.getPid()), time);
    }

    /**
     * The replay rights of a programme: below 0 a login, 0 live only, 1 catch-up, 2 and above a
     * membership. A programme on air, or none, counts as live.
     */
    public int getReplayLevel(ProgramOuterClass.Program program, String pid) {
        return program == null || isLiveProgram(program) ? 0 : program.getLevel();
    }

    /** Whether the programme is on air now (its boundary seconds count). */
    public static boolean isLiveProgram(ProgramOuterClass.Program program) {
        long now = GlobalInitializer.getInstance().getServerTime() / 1000;
        return program != null && program.getStart() <= now && now <= program.getEnd();
    }

    /**
     * Fills in the channel's current programme title, and its elapsed part as progressView's width
     * scale, while titleView is still tagged for it.
     */
    public void bindProgram(Channel.PinDao pinDao, final TextView titleView, final View progressView) {
        loadPrograms(pinDao.getPid(), GlobalInitializer.getInstance().getServerTime(), titleView, loaded -> {
            if (!TextUtils.equals(String.valueOf(titleView.getTag(TAG_KEY)), "TAG_ProgramTv")) {
                return;
            }
            long now = GlobalInitializer.getInstance().getServerTime();
            ProgramOuterClass.Program program = findProgram(loaded, now);
            titleView.setText(program == null ? "" : program.getName());
            if (progressView != null) {
                double done = program == null ? 0 : (now / 1000.0 - program.getStart()) / Math.max(1, program.getEnd() - program.getStart());
                progressView.setPivotX(0f);
                progressView.setScaleX((float) done);
            }
        });
    }
}
