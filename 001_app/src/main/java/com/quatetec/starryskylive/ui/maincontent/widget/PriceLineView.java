package com.quatetec.starryskylive.ui.maincontent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The accent line under a product card's price: drawn while its card is the current one and the price is active. */
public class PriceLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean show;
    private boolean active;

    public PriceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateStyle(false);
        setVisibility(INVISIBLE);
    }

    public void hide() {
        setShow(false);
    }

    public void setShow(boolean show) {
        this.show = show;
        setVisibility(show && active ? VISIBLE : INVISIBLE);
    }

    /** Dark on a checked card's light ground, light otherwise. */
    public void updateStyle(boolean checked) {
        paint.setColor(checked ? 0xFF101820 : 0x99FFFFFF);
        invalidate();
    }

    public void setActive(boolean active) {
        this.active = active;
        setShow(show);
    }

    public boolean isActive() {
        return active;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
    }
}
