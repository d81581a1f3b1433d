/*
 * Focusable, clickable text item whose background, scale animation and text color follow focus.
 * The constructor scales the text size and applies the unfocused look, and a focus listener
 * applies all three again on each change. getBackgroundRes and updateTextColor pick the resources
 * and can be overridden.
 */
package com.quatetec.starryskylive.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.starry.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.R;

import app.core.common.utils.AnimUtil;
import app.core.base.util.DeviceMode;

public class CommonFocusProductTextView extends AppCompatTextView {

    public CommonFocusProductTextView(Context context) {
        this(context, null);
    }

    public CommonFocusProductTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonFocusProductTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getTextSize gives the XML size in pixels; it is treated as design units, scaled by
        // screen height and set back as raw pixels so no second density conversion applies.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleSizeUtil.getInstance().scaleHeight((int) getTextSize()));
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        setBackgroundResource(getBackgroundRes(false));
        updateTextColor(false);
        setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @SuppressLint("ResourceAsColor")
            public void onFocusChange(View v, boolean hasFocus) {
                setBackgroundResource(getBackgroundRes(hasFocus));
                AnimUtil.animateFocus(v, hasFocus);
                updateTextColor(hasFocus);
            }
        });
    }

    public void updateTextColor(boolean focus) {
        // The focused color depends on focus mode, while the unfocused color is always the same
        // resource.
        int colorRes = DeviceMode.isFocusMode() ? 2131034206 : 2131034429;
        setTextColor(focus ? getResources().getColor(colorRes) : getResources().getColor(2131034449));
    }

    public int getBackgroundRes(boolean focus) {
        return focus ? R.drawable.bg_black_main_color_stroke : R.drawable.bg_black_stroke;
    }
}
