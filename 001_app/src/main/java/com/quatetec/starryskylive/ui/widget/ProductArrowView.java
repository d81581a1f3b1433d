/*
 * Draws a right-pointing triangle filled with a vertical gradient, whose colours and focus state
 * come from setColors, at full height when focused and shortened otherwise.
 */
package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/** The arrow beside a product row that points at its pay QR, shaded from top to bottom; full size when focused. */
public class ProductArrowView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int startColor = 0x33FFFFFF;
    private int endColor = 0x33FFFFFF;
    private boolean focused;

    public ProductArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int startColor, int endColor, boolean focused) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.focused = focused;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Unfocused, each base corner moves in by a sixth of the height: at height 60 the points
        // are (0,10), (width,30) and (0,50).
        float inset = focused ? 0 : getHeight() / 6f;
        // The shader is rebuilt on each draw so it follows the current height and the colours last
        // set; it always spans the full height, so an unfocused arrow shows only the gradient's
        // middle.
        paint.setShader(new LinearGradient(0, 0, 0, getHeight(), startColor, endColor, Shader.TileMode.CLAMP));
        Path arrow = new Path();
        arrow.moveTo(0, inset);
        arrow.lineTo(getWidth(), getHeight() / 2f);
        arrow.lineTo(0, getHeight() - inset);
        arrow.close();
        canvas.drawPath(arrow, paint);
    }
}
