package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.starry.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.R;

import app.core.common.session.SessionManager;
import lib.base.core.user.qrcode.QrCodeCallback;
import base.common.core.util.ImageLoaderHelper;
import app.util.ViewUtil;
import base.common.core.callback.CommonResultCallback;

public class ChannelLoginView extends CarveLineRelativeLayout {

    public View loadingView;
    public View errorView;
    public ImageView qrImage;
    public QrCodeCallback qrListener;
    public CommonResultCallback resultCallback;

    public ChannelLoginView(Context context) {
        this(context, null);
    }

    public ChannelLoginView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initViews();
    }

    public static ImageView getQrImage(ChannelLoginView view) {
        return view.qrImage;
    }

    public static View getErrorView(ChannelLoginView view) {
        return view.errorView;
    }

    public static View getLoadingView(ChannelLoginView view) {
        return view.loadingView;
    }

    public static CommonResultCallback getResultCallback(ChannelLoginView view) {
        return view.resultCallback;
    }

    private QrCodeCallback getQrListener() {
        if (qrListener == null) {
            qrListener = new ChannelLoginView$QrListener(this);
        }
        return qrListener;
    }


    public int getLayoutId() {
        return R.layout.layout_channel_login;
    }

    @Nullable
    public static ChannelLoginView addToLayout(FrameLayout parent) {
        if (parent == null) {
            return null;
        }
        parent.setVisibility(VISIBLE);
        Context context = parent.getContext();
        ChannelLoginView channelLoginView = new ChannelLoginView(context);
        parent.removeAllViews();
        parent.addView(channelLoginView);
        return channelLoginView;
    }

    public void reset() {
        SessionManager.getInstance().cancelLogin();
        setVisibility(GONE);
        qrListener = null;
        resultCallback = null;
        ViewUtil.recycle(this);
    }


    public final void initViews() {
        qrImage = (ImageView) findViewById(R.id.qr_code);
        loadingView = findViewById(R.id.loading);
        errorView = findViewById(R.id.error_layout);
        ScaleSizeUtil.getInstance().scaleViewNew(this);
    }

    public int getQrSize() {
        return ScaleSizeUtil.getInstance().scaleHeight(364);
    }

    public void show() {
        setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        ImageLoaderHelper.getInstance().load(qrImage, "LoginChannel");
        SessionManager.getInstance().loginByQr(getQrListener(), "", "LoginChannel", "dialog_login_channel_login");
    }

    public void setCommonResultCallBack(CommonResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }
}
