/*
 * One shared instance holds width and height ratios that setScreen sets and every scale method
 * reads. scaleViewNew walks a view tree recursively and rewrites sizes, margins, padding and text
 * size in place. A weak set remembers each view already scaled, so a second call on it does
 * nothing, and views can still be collected. The ratios stay 1 until setScreen runs, so views
 * scaled before that keep their design sizes for good.
 */
package com.starry.uicompat.scale;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Scales sizes given in pixels of the 1920x1080 design to the screen. Layouts are written in
 * design pixels and scaled once by scaleViewNew.
 */
public class ScaleSizeUtil {
    private static final ScaleSizeUtil INSTANCE = new ScaleSizeUtil();
    private float widthRatio = 1f;
    private float heightRatio = 1f;
    private final Set<View> scaled = Collections.newSetFromMap(new WeakHashMap<>());

    public static ScaleSizeUtil getInstance() {
        return INSTANCE;
    }

    /** Takes the ratios of the screen to the design size. */
    public void setScreen(DisplayMetrics metrics) {
        // The longer side is always taken as the width, so portrait metrics still map onto the
        // landscape design; 1280x720 gives 0.667 for both ratios.
        int width = Math.max(metrics.widthPixels, metrics.heightPixels);
        int height = Math.min(metrics.widthPixels, metrics.heightPixels);
        widthRatio = width / 1920f;
        heightRatio = height / 1080f;
    }

    public int scaleWidth(int designPx) {
        return Math.round(designPx * widthRatio);
    }

    public int scaleHeight(int designPx) {
        return Math.round(designPx * heightRatio);
    }

    public int scaleTextSize(float designPx) {
        // Text uses the smaller ratio so it fits both ways; on 2560x1080 the ratios are 1.333 and
        // 1, so 30 px text stays 30.
        return Math.round(designPx * Math.min(widthRatio, heightRatio));
    }

    /** Scales the size, margins, padding and text of the view and of all views inside it, each view once. */
    public void scaleViewNew(View view) {
        if (!scaled.add(view)) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // Only positive sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative and stay
            // as they are.
            if (params.width > 0) params.width = scaleWidth(params.width);
            if (params.height > 0) params.height = scaleHeight(params.height);
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.setMargins(scaleWidth(margins.leftMargin), scaleHeight(margins.topMargin), scaleWidth(margins.rightMargin), scaleHeight(margins.bottomMargin));
            }
            view.setLayoutParams(params);
        }
        view.setPadding(scaleWidth(view.getPaddingLeft()), scaleHeight(view.getPaddingTop()),
                scaleWidth(view.getPaddingRight()), scaleHeight(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // getTextSize is in pixels, and the int cast drops any fraction before scaling.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextSize((int) text.getTextSize()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleViewNew(group.getChildAt(i));
            }
        }
    }
}
