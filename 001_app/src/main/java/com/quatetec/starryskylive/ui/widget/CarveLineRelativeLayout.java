/*
 * Draws a thin, translucent white rounded frame over the layout's children, with width and corner
 * radius taken from ScaleSizeUtil at heights 2 and 12.
 */
package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.starry.uicompat.scale.ScaleSizeUtil;

/** A panel framed by a thin carved line. */
public class CarveLineRelativeLayout extends RelativeLayout {
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CarveLineRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        line.setStyle(Paint.Style.STROKE);
        line.setColor(0x33FFFFFF);
        // Never thinner than one pixel, even when scaling rounds the stroke down to 0.
        line.setStrokeWidth(Math.max(1, ScaleSizeUtil.getInstance().scaleHeight(2)));
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // A stroke is centred on its path, so an inset of half its width keeps the whole line
        // inside the view's bounds.
        float inset = line.getStrokeWidth() / 2;
        float radius = ScaleSizeUtil.getInstance().scaleHeight(12);
        canvas.drawRoundRect(inset, inset, getWidth() - inset, getHeight() - inset, radius, radius, line);
    }
}
