/*
 * Keeps the reserved programmes in a list and posts each one as a delayed task that fires at the
 * programme's start by server time. Adding, checking and cancelling all go through one lookup,
 * which matches on start time plus either channel id or a shared build id. When a task runs, it
 * drops itself from the list and hands the listener a programme-channel message built from its
 * channel id and programme. Cancelling removes both the entry and its pending task.
 */
package app.tv.ui.reserve;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import api.live.ProgramOuterClass;
import app.core.common.global.GlobalInitializer;
import lib.base.core.util.MainThread;

/**
 * The programmes the user reserved, by channel. A reservation counts for the channels of the same
 * broadcast (the same build id) too. When a reserved programme starts, the start listener gets it
 * with its channel, on the main thread, and the reservation is done.
 */
public class ReservationManager {
    private static final ReservationManager INSTANCE = new ReservationManager();
    private final List<Reservation> reservations = new ArrayList<>();
    private StartListener startListener;

    public interface StartListener {
        void onReservedStart(ProgramOuterClass.ProgramChannel channel);
    }

    private class Reservation implements Runnable {
        final String pid;
        final String buildId;
        final ProgramOuterClass.Program program;

        Reservation(String pid, String buildId, ProgramOuterClass.Program program) {
            this.pid = pid;
            this.buildId = buildId;
            this.program = program;
        }

        @Override
        public void run() {
            reservations.remove(this);
            if (startListener != null) {
                startListener.onReservedStart(ProgramOuterClass.ProgramChannel.newBuilder().setChannelID(pid).setProgram(program).build());
            }
        }
    }

    public static ReservationManager getInstance() {
        return INSTANCE;
    }

    public void setStartListener(StartListener listener) {
        startListener = listener;
    }

    public boolean isReserved(String pid, String buildId, ProgramOuterClass.Program program) {
        return find(pid, buildId, program) != null;
    }

    public void addReserve(String pid, String buildId, ProgramOuterClass.Program program) {
        // A reservation on another channel with the same build id counts too, so no second task is
        // posted.
        if (program == null || isReserved(pid, buildId, program)) {
            return;
        }
        Reservation reservation = new Reservation(pid, buildId, program);
        reservations.add(reservation);
        // Start is in seconds and server time in ms. Start 1000 with server time 999500 gives a
        // 500 ms delay; a programme already started gives a negative value, clamped to 0, so it
        // fires at once.
        MainThread.getInstance().postDelayed(reservation, Math.max(0, program.getStart() * 1000L - GlobalInitializer.getInstance().getServerTime()));
    }

    public void cancelReserve(String pid, String buildId, ProgramOuterClass.Program program) {
        Reservation reservation = find(pid, buildId, program);
        if (reservation != null) {
            reservations.remove(reservation);
            MainThread.getInstance().removeCallbacks(reservation);
        }
    }

    private Reservation find(String pid, String buildId, ProgramOuterClass.Program program) {
        for (Reservation each : reservations) {
            // A null programme never matches. An empty build id matches by channel id only.
            if (program != null && each.program.getStart() == program.getStart()
                    && (TextUtils.equals(each.pid, pid) || !TextUtils.isEmpty(buildId) && TextUtils.equals(each.buildId, buildId))) {
                return each;
            }
        }
        return null;
    }
}
