package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** The player's VideoView, shown in the video's own shape, stretched over its space, or in a given aspect ratio. */
public class ScreenVideoView extends VideoView {
    public static final float RATIO_VIDEO = 0f;
    public static final float RATIO_FILL = -1f;
    private float ratio = RATIO_VIDEO;

    public ScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** RATIO_VIDEO, RATIO_FILL or width / height. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio == RATIO_VIDEO) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (ratio > 0 && width > height * ratio) {
            width = Math.round(height * ratio);
        } else if (ratio > 0) {
            height = Math.round(width / ratio);
        }
        setMeasuredDimension(width, height);
    }
}
