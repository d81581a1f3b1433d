package app.core.common.utils;

import android.view.View;

/** Focus animations. */
public class AnimUtil {

    /** Grows a focused view by a tenth and brings it back when it loses focus. */
    public static void animateFocus(View view, boolean focused) {
        float scale = focused ? 1.1f : 1f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(200).start();
    }

    /** Brings a view in (it grows from nine tenths and fades up) or back to its rest state at once. */
    public static void animate(View view, boolean in) {
        view.animate().cancel();
        if (in) {
            view.setScaleX(0.9f);
            view.setScaleY(0.9f);
            view.setAlpha(0.4f);
            view.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(300).start();
        } else {
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setAlpha(1f);
        }
    }

    /** Grows a focused view to scaleX by scaleY and brings it back when it loses focus. */
    public static void scaleOnFocus(View view, boolean focused, float scaleX, float scaleY) {
        scaleOnFocus(view, focused, scaleX, scaleY, 200, 200);
    }

    /** The same, growing over inMs and shrinking over outMs. */
    public static void scaleOnFocus(View view, boolean focused, float scaleX, float scaleY, long inMs, long outMs) {
        view.animate().scaleX(focused ? scaleX : 1f).scaleY(focused ? scaleY : 1f).setDuration(focused ? inMs : outMs).start();
    }
}
