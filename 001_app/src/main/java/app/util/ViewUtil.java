package app.util;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Small view helpers. */
public class ViewUtil {

    /** Sets the text, in the first colour normally and the second when focused or selected. */
    public static void setTextColors(TextView view, CharSequence text, int color, int focusedColor) {
        view.setText(text);
        view.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_focused}, {android.R.attr.state_selected}, {}},
                new int[]{focusedColor, focusedColor, color}));
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Takes a view that is done with out of its parent. */
    public static void recycle(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static int generateId() {
        return View.generateViewId();
    }

    /** Scrolls a text too long for its view while it is enabled. */
    public static void setMarqueeEnabled(TextView view, boolean enabled) {
        view.setEllipsize(enabled ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        view.setMarqueeRepeatLimit(-1);
        view.setSingleLine(true);
        view.setSelected(enabled);
    }

    /** Makes a row's item view one that the remote's focus lands on. */
    public static void setupItemView(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
    }
}
