/*
 * Shows a QR code for logging in and passes on the outcome. show hides the loading and error
 * views, puts a placeholder in the QR image and starts a QR login through SessionManager with a
 * lazily created QrListener. That listener draws the QR on success, shows a message on expiry or
 * failure, and forwards the login result to the callback set with setCommonResultCallBack. reset
 * cancels the login, hides the view and drops the listener and callback, so the next show starts
 * with a fresh listener; the layout comes from getLayoutId, which a subclass can override.
 */
package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.starry.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.R;

import app.core.common.session.SessionManager;
import lib.base.core.user.qrcode.QrCodeCallback;
import lib.base.core.util.QrCodeHelper;
import com.starry.base.user.entity.QrCodeDataEntity;
import lib.base.core.util.ImageLoaderHelper;
import app.util.ViewUtil;
import app.tv.lib.callback.ResultCallback;

public class ChannelLoginView extends CarveLineRelativeLayout {

    public View loadingView;
    public View errorView;
    public ImageView qrImage;
    public QrCodeCallback qrListener;
    public ResultCallback resultCallback;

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

    /**
     * These static accessors let the nested QrListener reach the view's fields.
     */
    public static ImageView getQrImage(ChannelLoginView view) {
        return view.qrImage;
    }

    public static View getErrorView(ChannelLoginView view) {
        return view.errorView;
    }

    public static View getLoadingView(ChannelLoginView view) {
        return view.loadingView;
    }

    public static ResultCallback getResultCallback(ChannelLoginView view) {
        return view.resultCallback;
    }

    /**
     * Created on first use and reused by every show until reset clears it.
     */
    private QrCodeCallback getQrListener() {
        if (qrListener == null) {
            qrListener = new QrListener(this);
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

    /**
     * Cancels the pending QR login, then clears both references. An old listener that still
     * reports afterwards finds no callback, and the next show builds a new listener.
     */
    public void reset() {
        SessionManager.getInstance().cancelLogin();
        setVisibility(GONE);
        qrListener = null;
        resultCallback = null;
        ViewUtil.recycle(this);
    }


    public final void initViews() {
        qrImage = findViewById(R.id.qr_code);
        loadingView = findViewById(R.id.loading);
        errorView = findViewById(R.id.error_layout);
        ScaleSizeUtil.getInstance().scaleViewNew(this);
    }

    /**
     * The QR side is 364 design units scaled by screen height; onSuccess draws the code at this
     * size.
     */
    public int getQrSize() {
        return ScaleSizeUtil.getInstance().scaleHeight(364);
    }

    public void show() {
        // Both status views are hidden before the login starts, so only the placeholder shows
        // until a listener callback arrives.
        setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        ImageLoaderHelper.getInstance().setPlaceholder(qrImage, "LoginChannel");
        SessionManager.getInstance().loginByQr(getQrListener(), "", "LoginChannel", "dialog_login_channel_login");
    }

    public void setCommonResultCallBack(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /** Whether this device may log in here: not once the user is logged in. */
    public boolean canLogin() {
        return !SessionManager.getInstance().isLoggedIn();
    }

    /** Shows the login QR, or the error view when it expired or can't be had; hands the login result on. */
    static class QrListener implements QrCodeCallback {
        private final ChannelLoginView view;

        QrListener(ChannelLoginView view) {
            this.view = view;
        }

        @Override
        public void onSuccess(QrCodeDataEntity entity) {
            getLoadingView(view).setVisibility(GONE);
            getErrorView(view).setVisibility(GONE);
            QrCodeHelper.show(getQrImage(view), entity.getData().getUrl(), view.getQrSize(), 0);
        }

        @Override
        public void onExpired() {
            showError("二维码已过期，按OK键刷新");
        }

        @Override
        public void onLoadFailed() {
            showError("二维码加载失败，按OK键重试");
        }

        @Override
        public void onError(int status) {
            onLoadFailed();
        }

        @Override
        public void onLoginResult(boolean isSuccess) {
            // The result is dropped when no callback is set or after reset has cleared it.
            if (getResultCallback(view) != null) {
                getResultCallback(view).onResult(isSuccess);
            }
        }

        private void showError(String message) {
            // Clears the QR image so a stale code is not left next to the message.
            ImageLoaderHelper.getInstance().clear(getQrImage(view));
            getLoadingView(view).setVisibility(GONE);
            // The message is set only when the error view is a TextView; any other view type is
            // only made visible.
            if (getErrorView(view) instanceof TextView) {
                ((TextView) getErrorView(view)).setText(message);
            }
            getErrorView(view).setVisibility(VISIBLE);
        }
    }
}
