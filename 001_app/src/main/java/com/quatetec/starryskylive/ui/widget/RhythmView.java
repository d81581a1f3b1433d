/*
 * Draws three bottom-aligned bars whose heights follow phase-shifted triangle waves, driven by a
 * repeating animator that setOpenAnimation starts and stops. The bars use one drawable, either a
 * resource or a plain colour, and sit inside the padding. Closing the animation leaves the bars
 * frozen at the last progress value.
 */
package com.quatetec.starryskylive.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/** The "now playing" mark: three bars that rise and fall while its animation is open. */
public class RhythmView extends FrameLayout {
    /**
     * Each bar's offset within the cycle; there are as many bars as entries.
     */
    private static final float[] PHASES = {0f, 0.35f, 0.7f};
    private Drawable bar = new ColorDrawable(0xFFFFFFFF);
    private ValueAnimator animator;
    private float progress;

    public RhythmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** The bars' drawable. */
    public void setColor(int drawableRes) {
        bar = ContextCompat.getDrawable(getContext(), drawableRes);
        invalidate();
    }

    public void setColorValue(int argb) {
        bar = new ColorDrawable(argb);
        invalidate();
    }

    public void setOpenAnimation(boolean open) {
        // Any running animator is cancelled first, so repeated calls never leave two animators
        // updating progress.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (open) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            // One rise and fall of every bar takes 900 ms, repeated without end until cancelled.
            animator.setDuration(900);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(animation -> {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator when the view leaves the window.
        setOpenAnimation(false);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Three bars with equal gaps between them fill five slots, so each bar is a fifth of the
        // inner width.
        int barWidth = width / (PHASES.length * 2 - 1);
        for (int i = 0; i < PHASES.length; i++) {
            // A triangle wave, 1 at a cycle's start, 0 halfway and back to 1: at progress 0 the
            // phase 0.35 gives |0.7 − 1| = 0.3.
            float wave = Math.abs(((progress + PHASES[i]) % 1f) * 2f - 1f);
            // Bars span 30% to 100% of the inner height; a wave of 0.3 gives 0.51 of it.
            int barHeight = (int) (height * (0.3f + 0.7f * wave));
            int left = getPaddingLeft() + i * 2 * barWidth;
            bar.setBounds(left, getPaddingTop() + height - barHeight, left + barWidth, getPaddingTop() + height);
            bar.draw(canvas);
        }
    }
}
