/*
 * Keeps the shown string, the one before it and a progress from 0 to 1 that onDraw reads.
 * setPriceText stores both strings and, when animating, runs an 800 ms ValueAnimator that moves
 * progress from 0 to 1 and redraws on each frame. onDraw walks both strings one character at a
 * time, drawing each column in one of two ways. A column that matches, or a finished roll, is
 * drawn in place. A column that differs is drawn twice: the old character shifted up and the new
 * one shifted down by the line height scaled by progress, clipped to a single line.
 */
package com.starry.base.tickerwidget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A price whose digits roll from the old price to the new one: the old ones rise out as the new ones rise in. */
public class PayTickerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Animator.AnimatorListener> listeners = new ArrayList<>();
    private String text = "";
    private String previous = "";
    /**
     * A progress of 1 means no roll is under way, so only text is drawn.
     */
    private float progress = 1f;
    private ValueAnimator animator;

    public PayTickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setFakeBoldText(true);
        setHighlight(false, false);
    }

    /** The text size in pixels. */
    public void setTextSize(int px) {
        paint.setTextSize(px);
    }

    public void setHighlight(boolean highlight, boolean checked) {
        paint.setColor(checked ? 0xFF101820 : highlight ? 0xFFFFFFFF : 0x99FFFFFF);
        invalidate();
    }

    /** Shows the price, rolling to it from the one shown when animate is set. */
    public void setPriceText(String price, boolean animate) {
        stop();
        // Without animate, previous is set to the new price, so every column matches and is drawn
        // in place.
        previous = animate ? text : price;
        text = price;
        progress = animate ? 0f : 1f;
        // The measured width depends on the longer of the two strings, so a new price needs a new
        // layout.
        requestLayout();
        invalidate();
        if (animate) {
            animator = ValueAnimator.ofFloat(0f, 1f).setDuration(800);
            animator.addUpdateListener(animation -> {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            });
            // Listeners are copied onto each new animator as it is made, so one added mid-roll
            // joins only the next roll.
            for (Animator.AnimatorListener listener : listeners) {
                animator.addListener(listener);
            }
            animator.start();
        }
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        listeners.add(listener);
    }

    public void removeAnimatorListeners() {
        listeners.clear();
    }

    /** Blank, with no roll under way. */
    public void reset() {
        stop();
        text = "";
        previous = "";
        progress = 1f;
        invalidate();
    }

    /** Measures and draws again, after a change of size. */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    private void stop() {
        if (animator != null) {
            // Listeners are removed before cancel, so a roll cut short by a new price or reset
            // reports no cancel or end to them.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The width fits the wider of old and new text, so neither is cut off while they roll past
        // each other.
        int width = (int) Math.ceil(Math.max(paint.measureText(text), paint.measureText(previous))) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        float baseline = getPaddingTop() - metrics.ascent;
        canvas.save();
        // The clip hides whatever has rolled above the line or is still below it.
        canvas.clipRect(0, getPaddingTop(), getWidth(), getPaddingTop() + lineHeight);
        float x = getPaddingLeft();
        for (int i = 0; i < Math.max(text.length(), previous.length()); i++) {
            String now = i < text.length() ? text.substring(i, i + 1) : "";
            String before = i < previous.length() ? previous.substring(i, i + 1) : "";
            if (now.equals(before) || progress >= 1f) {
                canvas.drawText(now, x, baseline, paint);
            } else {
                // With a line height of 40 at progress 0.25, the old character sits 10 px up and
                // the new one 30 px down; at 1 the old is a full line up and clipped away.
                canvas.drawText(before, x, baseline - progress * lineHeight, paint);
                canvas.drawText(now, x, baseline + (1f - progress) * lineHeight, paint);
            }
            // The column advances by the wider of its two characters, and a missing character is
            // "" of width 0, so columns stay aligned across strings of different lengths.
            x += Math.max(paint.measureText(now), paint.measureText(before));
        }
        canvas.restore();
    }
}
