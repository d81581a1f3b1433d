package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/** A frame with a carved line down its left edge, the border of the KK panels. */
public class CarveLineLFrameLayout extends FrameLayout {
    private final Paint line = new Paint();

    public CarveLineLFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        line.setColor(0x33FFFFFF);
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.drawRect(0, 0, Math.max(1, getWidth() / 240), getHeight(), line);
    }
}
