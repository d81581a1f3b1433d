/*
 * ChannelLoginView variant with its own layout and a larger scaled QR code, which refuses login on
 * limited devices before deferring to the parent's rule. attachTo replaces a holder's children
 * with a new instance.
 */
package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.starry.uicompat.scale.ScaleSizeUtil;

import app.core.base.util.DeviceMode;

public class LxChannelLoginView extends ChannelLoginView {


    /**
     * A null holder returns null; otherwise the holder is shown, emptied and given the new view
     * with default layout parameters.
     */
    public static LxChannelLoginView attachTo(FrameLayout holder) {
        if (holder == null) {
            return null;
        }
        holder.setVisibility(VISIBLE);
        Context context = holder.getContext();
        LxChannelLoginView loginView = new LxChannelLoginView(context);
        holder.removeAllViews();
        holder.addView(loginView);
        return loginView;
    }

    public LxChannelLoginView(Context context) {
        super(context);
    }

    public LxChannelLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LxChannelLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return 2131558630;
    }

    @Override
    public int getQrSize() {
        return ScaleSizeUtil.getInstance().scaleHeight(290);
    }

    @Override
    public boolean canLogin() {
        // Limited devices can never log in here, whatever the parent would decide.
        if (DeviceMode.isLimited()) {
            return false;
        }
        return super.canLogin();
    }
}
