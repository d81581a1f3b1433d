package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.starry.uicompat.scale.ScaleSizeUtil;

import app.core.common.utils.DrawableFactory;

/** The ground behind a product card's pay QR: shown on the focused card, golden when it is also checked. */
public class ProductQrBackgroundView extends View {

    public ProductQrBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateState(boolean focused, boolean checked) {
        int radius = ScaleSizeUtil.getInstance().scaleHeight(16);
        setBackground(!focused ? null : checked ? DrawableFactory.createRoundRect(0xFFFFF1C9, 0xFFFBDC8D, radius)
                : DrawableFactory.createRoundRect(0xFFFFFFFF, 0xFFE8E8E8, radius));
    }
}
