/*
 * Login-wall variant of VipBackgroundView that supplies its tip text, analytics location, gradient
 * colours, layout, background URL and ad request. showChannel loads the background image, stores
 * the channel and show time, makes this view visible with the content view hidden, reports the
 * show, and then paints the tip as a horizontal colour gradient. run starts the animation.
 */
package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.live.Channel;

import com.starry.base.data.DataUploader;
import com.starry.uicompat.scale.ScaleSizeUtil;

import app.core.common.AppContext;
import shared.common.app.util.ConfigHolder;
import app.common.core.image.ImageLoader;
import app.common.core.image.ImageOptions;
import app.remote.endpoint.AdManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class LoginBackgroundView extends VipBackgroundView {

    public LoginBackgroundView(@NonNull Context context) {
        super(context);
    }

    public LoginBackgroundView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginBackgroundView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getTipString() {
        return "关注公众号继续观看 ";
    }

    @Override
    public String getLocation() {
        return "LoginBackground";
    }

    @Override
    public int getStartColor() {
        return 2131034423;
    }

    @Override
    public int getEndColor() {
        return 2131034422;
    }

    @Override
    public int getLayoutId() {
        return 2131558631;
    }

    @Override
    public Request buildChannelRequest(String adPosition) {
        // Builds the ad request from the ad position, an empty string, this view's location name
        // and a fixed tag for this background.
        return AdManager.getInstance().buildRequest(adPosition, "", getLocation(), "bg_login_channel_login");
    }

    @Override
    public String getBackGroundUrl() {
        return ConfigHolder.getInstance().loginBackgroundUrl;
    }

    @Override
    public void showChannel(Channel.PinDao pinDao, long showTime) {
        // A null channel leaves the view and stored channel unchanged and reports nothing.
        if (pinDao == null) {
            return;
        }
        ImageLoader.load(getContext(), getBackGroundUrl(), backgroundView, new ImageOptions().placeholder(2131165600));
        // The channel and show time must be stored before reportShow, which reads both fields for
        // its event.
        this.channel = pinDao;
        this.shiftTime = showTime;
        setVisibility(VISIBLE);
        contentView.setVisibility(GONE);
        reportShow();
        Resources resources = getContext().getResources();
        // These are the same colour resources that getStartColor and getEndColor return, read
        // directly here.
        final int startColor = resources.getColor(2131034423);
        final int endColor = resources.getColor(2131034422);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(ScaleSizeUtil.getInstance().scaleTextSize(50.0F));
        String txt = getTipString() + pinDao.getPName();
        // Measuring with the same text size that the TextView paint receives makes the gradient
        // span exactly the tip text; for example, a text 400 px wide runs from the start colour at
        // x 0 to the end colour at x 400, and CLAMP holds the end colour past it.
        float width = paint.measureText(txt);
        Shader shader = new LinearGradient(0, 0, width, 0,
                startColor, endColor,
                Shader.TileMode.CLAMP);
        paint.setShader(shader);
        // Copies the whole paint, including its text size and shader, into the tip text's paint,
        // so the text draws with the gradient.
        tipText.getPaint().set(paint);
        tipText.setText(txt);
        updateTip();
    }

    @Override
    public void reportShow() {
        // Without a shown channel there is nothing to report.
        if (channel == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("channelName", channel.getPName());
        params.put("channelId", channel.getPid());
        params.put("ShiftTime", shiftTime);
        DataUploader.uploadUm(AppContext.application, "LoginBackgroundShow", params);
    }

    @Override
    public void run() {
        startAnimation();
    }
}
