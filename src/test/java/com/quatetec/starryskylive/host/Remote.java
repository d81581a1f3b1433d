package com.quatetec.starryskylive.host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.quatetec.starryskylive.ui.act.SSMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.common.player.AppState;
import standin.backend.BackendStandIn;
import standin.tvsites.TvSitesStandIn;

/**
 * The remote control of the Robolectric host: sends a key to the top window the way the device's
 * input path does, the window first, then focus navigation for an arrow that nothing handled.
 */
public final class Remote {
    private static final Map<VideoView, Object> PREPARED = new WeakHashMap<>();
    private Remote() {
    }

    /**
     * Starts a screen on a device driven by a remote: nothing is in touch mode, so focus holds.
     */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Lets the device run for the given time: the main thread's due work, and its player, which
     * reports each new stream given to a VideoView as prepared.
     */
    public static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        View top = topWindow();
        if (top != null) {
            prepareVideos(top);
        }
    }

    private static void prepareVideos(View view) {
        if (view instanceof VideoView) {
            Object uri = ReflectionHelpers.getField(view, "mUri");
            MediaPlayer.OnPreparedListener prepared = shadowOf((VideoView) view).getOnPreparedListener();
            if (uri != null && uri != PREPARED.get(view) && prepared != null) {
                PREPARED.put((VideoView) view, uri);
                prepared.onPrepared(null);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                prepareVideos(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Lets the device run until done holds, for 12 s at most, and asserts that it does. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle(20);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the backend and TV-site stand-ins, then the main screen, and waits until it plays a channel. */
    public static SSMainActivity startMainScreen() throws Exception {
        BackendStandIn.start();
        TvSitesStandIn.start();
        AppState.currentChannel = null;
        SSMainActivity screen = start(SSMainActivity.class, null);
        await(() -> AppState.currentChannel != null);
        return screen;
    }

    /** The root view of the window on top (a dialog over its screen, say). */
    public static View topWindow() {
        List<?> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mRoots");
        View top = null;
        for (Object root : roots) {
            View view = ReflectionHelpers.callInstanceMethod(root, "getView");
            if (view != null && view.isShown()) {
                top = view;
            }
        }
        return top;
    }

    /** Short presses of the keys, one after another. */
    public static void press(int... keyCodes) {
        for (int keyCode : keyCodes) {
            press(keyCode, false);
        }
    }

    /** A key by its name without KEYCODE_ (DPAD_CENTER, MENU ...); a trailing + holds it long. */
    public static void press(String name) {
        boolean longPress = name.endsWith("+");
        press(KeyEvent.keyCodeFromString("KEYCODE_" + name.replace("+", "")), longPress);
    }

    /** Each event goes to the window on top when it is sent: a dialog that a key closes gets no more of it. */
    public static void press(int keyCode, boolean longPress) {
        KeyEvent down = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0);
        boolean handled = topWindow().dispatchKeyEvent(down);
        if (longPress) {
            handled |= topWindow().dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, 600, 1, KeyEvent.FLAG_LONG_PRESS));
        }
        if (!handled) {
            navigate(topWindow(), keyCode);
        }
        topWindow().dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, keyCode, 0));
        ShadowLooper.idleMainLooper();
    }

    /** One key event, from the device's input path (an injected key): to the window on top, then focus navigation. */
    static void deliver(KeyEvent event) {
        View root = topWindow();
        if (!root.dispatchKeyEvent(event) && event.getAction() == KeyEvent.ACTION_DOWN) {
            navigate(root, event.getKeyCode());
        }
    }

    private static void navigate(View root, int keyCode) {
        int direction;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT: direction = View.FOCUS_LEFT; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: direction = View.FOCUS_RIGHT; break;
            case KeyEvent.KEYCODE_DPAD_UP: direction = View.FOCUS_UP; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: direction = View.FOCUS_DOWN; break;
            default: return;
        }
        View focused = root.findFocus();
        View next = focused == null ? null : focused.focusSearch(direction);
        if (next != null && next != focused) {
            next.requestFocus(direction);
        }
    }

    /** Whether the view is the focused one or holds it. */
    public static boolean holdsFocus(View view) {
        View focused = view.getRootView().findFocus();
        for (View v = focused; v != null; ) {
            if (v == view) {
                return true;
            }
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        return false;
    }
}
