/*
 * Focusable, clickable text item that switches between a plain and a stroked background and runs
 * the focus animation as focus changes. Its text size is scaled to the screen like the other
 * widgets.
 */
package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.starry.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.R;

import app.core.common.utils.AnimUtil;

public class CommonFocusTextView extends TextView {

    public CommonFocusTextView(Context context) {
        this(context, null);
    }

    public CommonFocusTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonFocusTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The XML text size, read in pixels, is scaled by screen height and set back in raw
        // pixels, which avoids a second density conversion.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleSizeUtil.getInstance().scaleHeight((int) getTextSize()));
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        setBackgroundResource(R.drawable.bg_black_rect);
        setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The background is swapped before the focus animation starts, so the stroke is
                // shown during the animation.
                setBackgroundResource(hasFocus ? R.drawable.bg_black_main_color_stroke : R.drawable.bg_black_rect);
                AnimUtil.animateFocus(v, hasFocus);
            }
        });
    }
}
