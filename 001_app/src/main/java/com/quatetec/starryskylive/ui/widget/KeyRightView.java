/*
 * Runs the right-hand ad slot: an ad image plus, depending on the ad type, a QR code. bindAd
 * records the impression and loads the image. For type 3 it starts a pay QR through QrCodeLoader,
 * falling back to a login QR when the ad has no pcode. Type 4 gets a login QR through
 * SessionManager, and type 5 gets a QR URL fetched directly with DeviceInitializer, whose request
 * depends on login state. Failures and expiry all end in showMessage, which queues the mask icon
 * and a text in the hint layout. timeoutTask is shared: the type 5 path schedules it after a
 * successful draw, and bindAd removes it before each new load.
 */
package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.live.Advertisement;

import com.starry.base.user.entity.H5UrlInfo;
import com.starry.base.user.entity.QrCodeDataEntity;
import com.starry.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.R;

import lib.base.core.ad.AdStatsManager;
import app.common.core.image.ImageHelper;
import app.common.core.image.ImageLoader;
import app.remote.endpoint.AdManager;
import app.remote.endpoint.DeviceInitializer;
import lib.base.core.pay.QrCodeLoader;
import app.core.common.session.SessionManager;
import lib.base.core.user.qrcode.QrCodeCallback;
import app.base.common.service.Tracker;
import lib.base.core.util.ImageLoaderHelper;
import lib.base.core.util.JsonUtils;
import lib.base.core.util.MainThread;
import lib.base.core.util.QrCodeHelper;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 右边的广告位，二维码显示在这里
 */
public class KeyRightView extends FrameLayout {
    public ImageView adImage;
    public ImageView qrImage;
    public ImageView iconImage;
    public TextView messageText;
    public View qrLayout;
    public View hintLayout;

    /**
     * Set by bindAd only for ads whose type is not 1, so binding a type 1 or null ad keeps the
     * previous value. The login callback reads it to decide whether to show the success hint.
     */
    public Advertisement.RightAd rightAd;

    // 二维码到期后显示超时提示
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Any exception from showMessage is swallowed so the delayed task cannot fail on the
            // main thread.
            try {
                showMessage(R.drawable.mask, "二维码超时");
            } catch (Exception e) {

            }
        }
    };

    public KeyRightView(@NonNull Context context) {
        this(context, null);
    }

    public KeyRightView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyRightView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation happens in the constructor, so the view fields are set once any constructor
        // returns.
        initViews();
    }

    /**
     * 显示图标和提示
     */
    public final void showMessage(final int icon, final String message) {
        // Visibility is checked when the call is made, not when the queued runnable runs. A hidden
        // or gone view drops the message without queueing anything.
        if (getVisibility() != VISIBLE) {
            return;
        }
        MainThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Only the QR image's content is cleared. The QR view's own visibility is left
                // unchanged while the hint layout is shown.
                ImageLoaderHelper.getInstance().clear(getQrImage());
                getMessageContainer().setVisibility(VISIBLE);
                // 加载提示图标
                ImageHelper.loadImage(getMessageContainer().getContext(), icon, getIconImage(), null);
                getMessageText().setText(message);
            }
        });
    }

    /**
     * Shared by the pay and login loads; size is the QR side in pixels, passed through to
     * QrCodeHelper.
     */
    public final QrCodeCallback createQrCallback(ImageView imageView, int size) {
        return new QrCodeCallback() {
            @Override
            public void onSuccess(QrCodeDataEntity entity) {
                // A null target view counts as a failure, along with a null entity, null data or
                // an empty URL.
                if (entity == null || entity.getData() == null || TextUtils.isEmpty(entity.getData().getUrl())
                        || imageView == null) {
                    onLoadFailed();
                    return;
                }

                QrCodeHelper.show(imageView, entity.getData().getUrl(), size, 0);
            }

            @Override
            public void onExpired() {
                showMessage(R.drawable.mask, "二维码已失效");
            }

            @Override
            public void onLoadFailed() {
                // Both failure callbacks cancel the loader before showing their hint; only the
                // hint text differs.
                QrCodeLoader.getInstance().cancel();
                showMessage(R.drawable.mask, "获取二维码失败");
            }

            @Override
            public void onError(int status) {
                QrCodeLoader.getInstance().cancel();
                showMessage(R.drawable.mask, "二维码加载失败");
            }

            @Override
            public void onLoginResult(boolean isSuccess) {
                // The login success hint appears only on a successful login, when the bound ad is type 3.
                if (isSuccess && rightAd != null && rightAd.getAdtype() != null && rightAd.getAdtype().getType() == 3) {
                    showMessage(R.drawable.login_success, "登录成功");
                }
            }
        };
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.key_right_view_layout, this, true);
        // Called after inflation so the inflated children exist when scaling is applied to this
        // view.
        ScaleSizeUtil.getInstance().scaleViewNew(this);
        adImage = findViewById(R.id.right_image);
        qrLayout = findViewById(R.id.right_qr_layout);
        qrImage = findViewById(R.id.qr_code_image);
        hintLayout = findViewById(R.id.qr_hint_layout);
        messageText = findViewById(R.id.qr_hint_message);
        iconImage = findViewById(R.id.qr_hint_icon);
    }

    /**
     * Type 5 load. A logged-in user gets a right-ad request whose body is parsed as H5UrlInfo,
     * with a fixed timeout. Otherwise a login QR request carrying the user id is made, and the
     * timeout comes from the response's expire value.
     */
    public final void loadRightAdQr(String adcode) {
        int qrSize = ScaleSizeUtil.getInstance().scaleHeight(300);
        final AtomicBoolean loaded = new AtomicBoolean(false);
        ImageLoaderHelper.getInstance().setPlaceholder(qrImage, "rightAd");
        if (SessionManager.getInstance().isLoggedIn()) {
            DeviceInitializer.request(AdManager.getInstance().buildRightAdRequest(adcode, "rightAd", "rightad_h5"), new DeviceInitializer.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure goes down the same path with a null body. Any exception
                    // while parsing or reading the URL ends in the failure hint.
                    handleBody(null);
                }

                @Override
                public void onResult(Call call, Response response) {
                    String body = null;
                    try {
                        if (response != null && response.body() != null) {
                            // The body is read on the callback's thread; a read error leaves it
                            // null and is treated as a failure.
                            body = response.body().string();
                        }
                    } catch (Exception e) {
                    }
                    handleBody(body);

                }

                public void handleBody(String body) {
                    // Parsing and drawing are queued on MainThread, so the QR view is only touched
                    // there.
                    MainThread.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String url = JsonUtils.fromJson(body, H5UrlInfo.class).getData().getUrl();
                                if (!TextUtils.isEmpty(url)) {
                                    loaded.set(true);
                                    QrCodeHelper.show(qrImage, url, qrSize, 0);
                                    // The timeout is fixed at 3 * 60 * 1000 = 180000 ms (three
                                    // minutes) after drawing, whatever the response contains.
                                    MainThread.getInstance().postDelayed(timeoutTask, 3 * 60 * 1000L);
                                } else {
                                    showMessage(R.drawable.mask, "获取二维码失败");
                                }
                            } catch (Exception e) {
                                showMessage(R.drawable.mask, "获取二维码失败");
                            }
                        }
                    });
                }
            });
        } else {
            String userCode = SessionManager.getInstance().getUserId("");
            DeviceInitializer.request(AdManager.getInstance().buildLoginQrRequest(userCode, adcode, "rightAd", "rightad_h5"), new DeviceInitializer.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handleResult(null, 0);
                }

                @Override
                public void onResult(Call call, Response response) {
                    String result = null;
                    long expire = 0;
                    try {
                        if (response != null && response.body() != null) {
                            QrCodeDataEntity entity = JsonUtils.fromJson(response.body().string(), QrCodeDataEntity.class);
                            if (entity != null && entity.getData() != null && !TextUtils.isEmpty(entity.getData().getUrl())) {
                                result = entity.getData().getUrl();
                                // expire is multiplied by 1000 and used as milliseconds, so an
                                // expire of 120 schedules the timeout 120000 ms after drawing. It
                                // is set only together with a non-empty URL.
                                expire = entity.getData().getExpire() * 1000L;
                            }
                        }
                    } catch (Exception e) {
                    }
                    // The URL and expiry are extracted off the main thread; handleResult then
                    // queues only the view work.
                    handleResult(result, expire);
                }

                public void handleResult(String result, long expire) {
                    MainThread.getInstance().post(() -> {
                        try {
                            if (TextUtils.isEmpty(result)) {
                                showMessage(R.drawable.mask, "获取二维码失败");
                            } else {
                                loaded.set(true);
                                QrCodeHelper.show(qrImage, result, qrSize, 0);
                                // The delay is the server-supplied expiry, so unlike the logged-in
                                // path it varies per response.
                                MainThread.getInstance().postDelayed(timeoutTask, expire);
                            }
                        } catch (Exception e) {
                            showMessage(R.drawable.mask, "获取二维码失败");
                        }
                    });
                }
            });
        }
    }

    public final void loadLoginQr() {
        ImageLoaderHelper.getInstance().setPlaceholder(qrImage, "rightAd");
        int qrSize = ScaleSizeUtil.getInstance().scaleHeight(300);
        // The login QR is requested through SessionManager, whose callback handles drawing, expiry
        // and the login result.
        SessionManager.getInstance().loginByQr(createQrCallback(qrImage, qrSize), "", "rightAd", "rightad_login");
    }

    public final void loadPayQr(String adCode) {
        // An empty pay code falls back to a login QR instead of calling QrCodeLoader.
        if (TextUtils.isEmpty(adCode)) {
            loadLoginQr();
            return;
        }

        ImageLoaderHelper.getInstance().setPlaceholder(qrImage, "rightAd");
        int qrSize = ScaleSizeUtil.getInstance().scaleHeight(300);

        QrCodeLoader.getInstance().load(adCode, createQrCallback(qrImage, qrSize), "rightAd", "rightad_pay");
    }

    /**
     * 加载广告位
     */
    public void bindAd(Advertisement.RightAd adInfo) {
        // A null ad or ad type changes nothing, so the previous image, QR and any pending timeout
        // stay.
        if (adInfo == null || adInfo.getAdtype() == null) {
            return;
        }

        // Tracking and the impression are recorded before the type is checked, so type 1 ads are
        // counted as well.
        Tracker.getInstance().track("id_rightad", "rightad");
        // 记录右边广告位的展示
        AdStatsManager.getInstance().recordImpression(adInfo);
        Advertisement.RightAdType adType = adInfo.getAdtype();
        // 加载右边的图片
        ImageLoader.load(getContext(), adType.getUrl(), adImage, null);

        int type = adType.getType();
        // 类型1不显示二维码区域
        if (type == 1) {
            // INVISIBLE hides the QR area but keeps its space in the layout. This return comes
            // before timeoutTask is removed and before rightAd is updated.
            qrLayout.setVisibility(INVISIBLE);
            return;
        }
        rightAd = adInfo;
        qrLayout.setVisibility(VISIBLE);
        // A new QR replaces the last one: its hint and pending timeout go with it.
        hintLayout.setVisibility(GONE);
        MainThread.getInstance().removeCallbacks(timeoutTask);

        // Types other than 3, 4 and 5 leave the QR area visible with its hint hidden and no load
        // started.
        switch (type) {
            case 3: {
                loadPayQr(adType.getPcode());
            }
            break;
            case 4: {
                loadLoginQr();
            }
            break;
            case 5: {
                loadRightAdQr(adType.getPcode());
            }
            break;
        }
    }

    private ImageView getQrImage() {
        return qrImage;
    }

    private View getMessageContainer() {
        return hintLayout;
    }

    private ImageView getIconImage() {
        return iconImage;
    }

    private TextView getMessageText() {
        return messageText;
    }
}
