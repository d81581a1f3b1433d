package com.quatetec.starryskylive.ui.act;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import app.base.core.listener.KeyCallback;
import app.tutorial.CloseHintDialog;
import app.tutorial.TutorialDialog;

/**
 * The main screen's hints: the key tutorial (TutorialDialog) the first time each key's feature is
 * used, and the close hint (CloseHintDialog) the first time a panel opens. The keys they take go on
 * to the screen.
 */
public class MainHints implements KeyCallback, CloseHintDialog.TutorialKeyListener {
    /** TutorialDialog's types: OK picks a channel, up/down change it, left replays, Menu sets the definition, a long OK pins. */
    public static final int OK = 1, UP_DOWN = 2, LEFT = 3, MENU = 4, PIN = 5;
    private final SSMainActivity screen;
    private final SharedPreferences prefs;
    /** The keys pressed down on the screen and not yet released. */
    private final Set<Integer> pressed = new HashSet<>();

    public MainHints(SSMainActivity screen) {
        this.screen = screen;
        prefs = screen.getSharedPreferences("hints", Context.MODE_PRIVATE);
    }

    /** Shows the tutorial of the feature (a type above) the first time it is used; 0 is none. */
    public void onFeatureUsed(int type) {
        if (type != 0 && firstTime("tutorial" + type)) {
            TutorialDialog dialog = new TutorialDialog(this);
            Bundle args = new Bundle();
            args.putInt("KEY_TYPE_COMMONDIALOG", type);
            dialog.setArguments(args);
            dialog.show(screen.getSupportFragmentManager(), TutorialDialog.TAG);
        }
    }

    /** Shows the close hint the first time the panel opens. */
    public void onPanelOpened(String panel) {
        if (firstTime("close_" + panel)) {
            new CloseHintDialog(this).show(screen.getSupportFragmentManager(), CloseHintDialog.TAG);
        }
    }

    /** Whether the event releases a key whose press a hint kept (Back on a tutorial): the screen leaves it alone. */
    public boolean isStrayRelease(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            pressed.add(event.getKeyCode());
            return false;
        }
        return !pressed.remove(event.getKeyCode());
    }

    private boolean firstTime(String key) {
        if (prefs.getBoolean(key, false)) {
            return false;
        }
        prefs.edit().putBoolean(key, true).apply();
        return true;
    }

    @Override
    public void dispatchKey(int keyCode, KeyEvent event) {
        deliver(event);
    }

    @Override
    public void onUpKey() {
        deliver(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
    }

    @Override
    public void onDownKey() {
        deliver(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
    }

    @Override
    public void onOkKey() {
        deliver(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
    }

    @Override
    public void onMenuKey() {
        deliver(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
    }

    /** Hands a key to the screen as the device would: to its window, then an arrow nothing took moves the focus. */
    private void deliver(KeyEvent event) {
        if (screen.dispatchKeyEvent(event) || event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        int direction;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT: direction = View.FOCUS_LEFT; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: direction = View.FOCUS_RIGHT; break;
            case KeyEvent.KEYCODE_DPAD_UP: direction = View.FOCUS_UP; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: direction = View.FOCUS_DOWN; break;
            default: return;
        }
        View focused = screen.getWindow().getDecorView().findFocus();
        View next = focused == null ? null : focused.focusSearch(direction);
        if (next != null) {
            next.requestFocus(direction);
        }
    }
}
