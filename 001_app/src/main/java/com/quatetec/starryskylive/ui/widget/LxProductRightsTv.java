/*
 * Product text view that gives CommonFocusProductTextView its focus-dependent background drawable
 * and text colour.
 */
package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class LxProductRightsTv extends CommonFocusProductTextView {

    public LxProductRightsTv(Context context) {
        this(context, null);
    }

    public LxProductRightsTv(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LxProductRightsTv(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getBackgroundRes(boolean hasFocus) {
        return hasFocus ? 2131165318 : 2131165301;
    }

    @Override
    public void updateTextColor(boolean hasFocus) {
        // Chooses the colour resource by focus state and resolves it from resources on each call.
        setTextColor(getResources().getColor(hasFocus ? 2131034206 : 2131034449));
    }
}
