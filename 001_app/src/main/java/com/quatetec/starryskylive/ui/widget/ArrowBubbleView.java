/*
 * Draws a bubble with rounded left corners and a triangular arrow on its right edge, filled with a
 * diagonal gradient. When focused, the fill turns from faint translucent white to two theme
 * colors. setArrowState sets both flags and redraws; while arrowVisible is false only the base
 * view is drawn. Width and height come from onSizeChanged, so draw sees 0 by 0 until the first
 * layout.
 */
package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.starry.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.R;

public class ArrowBubbleView extends View {
    public int viewWidth;
    public int viewHeight;
    public Paint paint = null;
    /**
     * Corner size in pixels, 20 design units scaled by screen height.
     */
    public int radius = 0;
    public boolean arrowVisible = false;
    public boolean focused = false;

    public ArrowBubbleView(Context context) {
        this(context, null);
    }

    public ArrowBubbleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowBubbleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void setArrowState(boolean arrowVisible, boolean focused) {
        this.arrowVisible = arrowVisible;
        this.focused = focused;
        invalidate();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        radius = ScaleSizeUtil.getInstance().scaleHeight(20);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!arrowVisible) {
            return;
        }
        //箭头区域比View布局少出20
        int arrowWidth = ScaleSizeUtil.getInstance().scaleWidth(20);
        // Example: width 300 and a scaled arrow width of 20 give arrowXIndex 280. With height 100
        // and arrowHeight 30, the arrow's base runs from y 20 to y 80 and its tip sits at (300,
        // 50).
        int arrowXIndex = viewWidth - arrowWidth;
        Path path = new Path();
        path.moveTo(radius, 0);
        path.lineTo(arrowXIndex, 0);
        int arrowHeight = ScaleSizeUtil.getInstance().scaleHeight(30); // 箭头高度的一半
        int centerY = viewHeight / 2; // 视图中心的Y坐标
        path.lineTo(arrowXIndex, centerY - arrowHeight);
        path.lineTo(viewWidth, centerY);
        path.lineTo(arrowXIndex, centerY + arrowHeight);
        path.lineTo(arrowXIndex, viewHeight);
        path.lineTo(radius, viewHeight);
        // Each corner arc is a quarter of an oval radius wide and tall, so the visible curve
        // radius is radius / 2.
        path.arcTo(new RectF(0, viewHeight - radius, radius, viewHeight), 90, 90);
        path.lineTo(0, radius);
        path.arcTo(new RectF(0, 0, radius, radius), 180, 90);
        path.close();
        // Equal start and end colors make the unfocused fill a flat, mostly transparent white.
        int startColor = 0x12FFFFFF;
        int endColor = 0x12FFFFFF;
        if (focused) {
            startColor = getContext().getResources().getColor(2131034224);
            endColor = getContext().getResources().getColor(R.color.bg_yellow_E9BF1D);
        }
        int[] colors = new int[]{startColor, endColor};
        float[] positions = new float[]{0f, 1f};
        // The gradient runs from the top-left to the bottom-right corner and is rebuilt on every
        // draw from the current size.
        LinearGradient gradient = new LinearGradient(0, 0, viewWidth, viewHeight, colors, positions, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        canvas.drawPath(path, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * Unlike setArrowState, this does not invalidate, so the new state shows only at the next
     * redraw.
     */
    public void setFocus(boolean focused) {
        this.focused = focused;
    }
}
