package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatetec.starryskylive.R;
import com.starry.uicompat.scale.ScaleSizeUtil;

import api.live.Channel;
import okhttp3.Request;

/**
 * The backdrop over a channel that may not be watched as things stand: a background image, a tip
 * naming the channel (its animation starts a moment after it is set) and the variant's content.
 */
public abstract class VipBackgroundView extends FrameLayout implements Runnable {
    protected ImageView backgroundView;
    protected View contentView;
    protected TextView tipText;
    protected Channel.PinDao channel;
    protected long shiftTime;

    public VipBackgroundView(Context context) {
        this(context, null);
    }

    public VipBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        backgroundView = findViewById(R.id.vip_background);
        contentView = findViewById(R.id.vip_content);
        tipText = findViewById(R.id.vip_tip);
        ScaleSizeUtil.getInstance().scaleViewNew(this);
    }

    public abstract String getTipString();

    public abstract String getLocation();

    public abstract int getStartColor();

    public abstract int getEndColor();

    public abstract int getLayoutId();

    /** The request for the content's ad at the position. */
    public abstract Request buildChannelRequest(String adPosition);

    public abstract String getBackGroundUrl();

    /** Shows the backdrop over the channel, watched from showTime (0: live). */
    public abstract void showChannel(Channel.PinDao pinDao, long showTime);

    public abstract void reportShow();

    /** Takes the backdrop away. */
    public void hide() {
        removeCallbacks(this);
        tipText.clearAnimation();
        channel = null;
        setVisibility(GONE);
    }

    /** The tip is new: its animation starts once it has been read for a moment. */
    public void updateTip() {
        removeCallbacks(this);
        tipText.clearAnimation();
        postDelayed(this, 1000);
    }

    /** The tip breathes, to draw the eye. */
    public void startAnimation() {
        Animation breath = new AlphaAnimation(1f, 0.5f);
        breath.setDuration(1200);
        breath.setRepeatMode(Animation.REVERSE);
        breath.setRepeatCount(Animation.INFINITE);
        tipText.startAnimation(breath);
    }

    @Override
    public void run() {
        startAnimation();
    }
}
