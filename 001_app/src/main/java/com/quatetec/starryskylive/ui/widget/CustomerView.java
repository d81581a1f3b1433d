/*
 * Shows a banner image from the configured URL, loaded once in the constructor through
 * QrCodeHelper at 310 design units scaled by screen height. addToLayout empties a parent and adds
 * the view at its content size. In side layout mode it also pins the view to the left edge,
 * centred vertically.
 */
package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.starry.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.R;

import shared.common.app.util.ConfigHolder;
import app.core.base.util.DeviceMode;
import lib.base.core.util.QrCodeHelper;

public class CustomerView extends FrameLayout {
    public CustomerView(Context context) {
        this(context, null);
    }

    public CustomerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_customer, this, true);
        ScaleSizeUtil.getInstance().scaleViewNew(this);
        loadBanner();
    }

    /**
     * Reads bannerUrl when called, so calling it again reloads whatever the config holds at that
     * moment.
     */
    public final void loadBanner() {
        ImageView bannerImage = findViewById(R.id.iv_banner);
        String imgUri = ConfigHolder.getInstance().bannerUrl;
        int bannerH = ScaleSizeUtil.getInstance().scaleHeight(310);
        QrCodeHelper.show(bannerImage, imgUri, bannerH, 0);
    }

    @Nullable
    public static CustomerView addToLayout(FrameLayout parent) {
        if (parent == null) {
            return null;
        }
        parent.setVisibility(VISIBLE);
        parent.removeAllViews();
        CustomerView businessView = new CustomerView(parent.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Outside side layout the params set no gravity, so FrameLayout's default placement
        // applies.
        if (DeviceMode.isSideLayout()) {
            params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        }
        parent.addView(businessView, params);
        return businessView;
    }
}
