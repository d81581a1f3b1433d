/*
 * Shows a privacy consent screen driven by the D-pad, with a tip text holding two links and Agree
 * and Exit buttons. selectedSpan records which link is highlighted. onKey changes it and moves
 * focus, applyTextSpans redraws the text, and a click on the text opens PolicyDialog for that
 * link. Agreeing stores equity_key as false, so the Application's checkEquity answers false
 * without a request on later launches. It then runs the SDK setup the Application skipped, stores
 * send_key and opens SSSplashActivity. Exit only finishes, and Back is swallowed. Channel types 4
 * and 5 get their own panel, link and button colors.
 */
package com.quatetec.starryskylive.ui.act;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.starry.base.SSBaseActivity;
import com.starry.base.data.DataUploader;
import com.starry.uicompat.scale.ScaleSizeUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.uc.crashsdk.export.CrashApi;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
import com.quatetec.starryskylive.R;
import com.quatetec.starryskylive.console.XiriService;
import com.quatetec.tvsdk.utils.TvSDKLogger;

import app.core.common.utils.StartupHelper;
import app.core.common.utils.StatsHelper;
import app.core.common.utils.AppInfo;
import app.core.common.utils.AppSettings;
import app.core.common.utils.AnimUtil;
import app.core.common.utils.ConfigLoader;
import app.core.common.utils.PrivacyChecker;
import app.core.common.utils.SdkInitializer;
import app.core.common.utils.DrawableFactory;
import app.core.common.utils.AnalyticsHelper;
import app.core.common.utils.EquityPrefs;
import app.remote.endpoint.AdManager;
import app.remote.endpoint.DeviceInitializer;
import app.remote.endpoint.PushSdk;
import app.core.common.channel.ChannelUtil;
import app.core.common.net.IpAddressManager;
import app.core.common.session.SessionManager;
import app.core.common.component.ComponentInitializer;
import app.tv.lib.AppConstants;
import app.tutorial.PolicyDialog;
import app.tv.lib.monitor.MonitorInitializer;

import java.util.HashMap;
import java.util.Map;

public class EquityActivity extends SSBaseActivity implements View.OnKeyListener, View.OnClickListener, View.OnFocusChangeListener {
    /**
     * These views are bound in initViews; applyTextSpans and the listeners assume they are already
     * set.
     */
    public TextView tv_link;
    public TextView btn_agree;
    public TextView btn_exit;
    // 0: no link selected, 1: first link, 2: second link
    public int selectedSpan = 0;

    /**
     * send_key is written to the same equity preferences file that holds equity_key; here it is
     * only written, with true, from agreeAndStart.
     */
    public static void saveSendKey(Context context, boolean isChecked) {
        (new EquityPrefs(context, "equity")).putBoolean("send_key", isChecked);
    }

    /**
     * Each case uses a corner radius scaled from 60. Channel 1 and every type outside 1 to 5 share
     * one color pair, 2 and 3 each have their own, and 4 and 5 share one.
     */
    public final GradientDrawable buildPanelBackground() {
        final int channel = ChannelUtil.getChannelType("com.quatetec.starryskylive");
        if (channel == 1) {
            return DrawableFactory.createRoundRect(-2689824, -1, ScaleSizeUtil.getInstance().scaleHeight(60));
        } else if (channel == 2) {
            return DrawableFactory.createRoundRect(-5938, -1, ScaleSizeUtil.getInstance().scaleHeight(60));
        } else if (channel == 3) {
            return DrawableFactory.createRoundRect(-16506589, -16506589, ScaleSizeUtil.getInstance().scaleHeight(60));
        } else if (channel != 4 && channel != 5) {
            return DrawableFactory.createRoundRect(-2689824, -1, ScaleSizeUtil.getInstance().scaleHeight(60));
        } else {
            return DrawableFactory.createRoundRect(-14737632, -14737632, ScaleSizeUtil.getInstance().scaleHeight(60));
        }
    }

    /**
     * When unfocused, both ends get the same value, so the gradient is flat. When focused, the two
     * ends differ.
     */
    public final GradientDrawable buildFocusBackground(boolean focused) {
        int endColor = -2105377;
        int startColor = focused ? -2204338 : endColor;
        endColor = focused ? -16011 : endColor;
        return DrawableFactory.createGradientRoundRect(startColor, endColor, ScaleSizeUtil.getInstance().scaleHeight(60));
    }

    /**
     * Repeats what Application.onCreate skipped plus the initSdks chain. AdManager must be
     * initialized before ConfigLoader reads its config. AppInfo.init must come before
     * initPushIfAgreed, because crash reporting and push read AppInfo.getChannel().
     * setDebug(false) precedes TvSDKLogger.init.
     */
    public void initAppSdks(final Context context) {
        AdManager.getInstance().init(context);
        ConfigLoader.getInstance().load(context, AdManager.getInstance().getConfig());
        AppInfo.init(context, "com.quatetec.starryskylive", "1.0.139", 201, "default", "release", "YOUR_APP_KEY", "YOUR_UMENG_APP_KEY");
        StatsHelper.init("YOUR_APP_KEY","com.quatetec.starryskylive", "1.0.139", 201, AppConstants.FLAVOR, "release");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, XiriService.class));
        } else {
            context.startService(new Intent(context, XiriService.class));
        }
        IpAddressManager.init(context);
        StartupHelper.init(context);
        DeviceInitializer.init(context);
        initPushIfAgreed();
        SessionManager.getInstance().init(this.getApplicationContext());
        AppSettings.setDebug(false);
        AnalyticsHelper.getInstance().init(context);
        TvSDKLogger.init(context, AppSettings.isDebug());
        PushSdk.init();
        SdkInitializer.init(context);
        MonitorInitializer.init();
        ComponentInitializer.init(context);
    }

    public final void initCrashReport(final Context context) {
        final CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setUploadProcess(true);
        strategy.setAppChannel(AppInfo.getChannel());
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    /**
     * Follows the same steps as the Application's initPush, except that the tag result is ignored
     * rather than logged.
     */
    public final void initPush(final Context context) {
        UMConfigure.setLogEnabled(false);
        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", AppInfo.getChannel());
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UMConfigure.init(context, "YOUR_UMENG_APP_KEY", AppInfo.getChannel(), 2, "YOUR_UMENG_MESSAGE_SECRET");
                    final Bundle bundle = new Bundle();
                    bundle.putBoolean("mCallNativeDefaultHandler", true);
                    CrashApi.getInstance().updateCustomInfo(bundle);
                }catch (Throwable t){
                    // ignored
                }
                PushAgent.getInstance(context).register(new UPushRegisterCallback() {
                    @Override
                    public void onFailure(final String code, final String message) {
                        final Map<String, Object> map = new HashMap<String, Object>();
                        map.put("result", false);
                        DataUploader.uploadUm(context, "um_push", map);
                    }

                    @Override
                    public void onSuccess(final String deviceToken) {
                        final Map<String, Object> map = new HashMap<String, Object>();
                        map.put("result", true);
                        DataUploader.uploadUm(context, "um_push", map);
                        StatsHelper.setPushToken(deviceToken);
                        PushAgent.getInstance(context).getTagManager().addTags(new TagManager.TCallBack() {
                            @Override
                            public void onMessage(final boolean success, final ITagManager.Result result) {
                            }
                        }, "multi_type_support");
                    }
                });
            }
        })).start();
    }

    /**
     * Nothing starts unless PrivacyChecker reports consent for the application context; this
     * screen writes nothing through PrivacyChecker.
     */
    public final void initPushIfAgreed() {
        if (!PrivacyChecker.isAgreed(this.getApplicationContext())) {
            return;
        }
        initCrashReport(this);
        initPush(this);
    }

    /**
     * Clearing the flag first means a later start answers checkEquity locally and calls initSdks
     * itself. finish removes this screen so Back from the splash cannot return to it.
     */
    public final void agreeAndStart() {
        clearEquityFlag(this);
        initAppSdks(this);
        saveSendKey(this, true);
        startActivity(new Intent(this, SSSplashActivity.class));
        finish();
    }

    public final void trackEvent(final String eventName) {
        DataUploader.uploadMb(this, eventName, null, true);
    }

    /**
     * Setting false makes Application.checkEquity call back false immediately, without a network
     * request.
     */
    public void clearEquityFlag(final Context context) {
        (new EquityPrefs(context, "equity")).putBoolean("equity_key", false);
    }

    // Highlights the two links inside the tip text according to the current selection.
    public final void applyTextSpans() {
        // A fresh SpannableString is built on each call, so no earlier highlight survives. The
        // ranges 49 to 55 and 56 to 62 are fixed offsets into this string resource: changing or
        // translating the text means moving them, and a text shorter than 62 characters makes
        // setSpan throw.
        final String string = this.getResources().getString(2131820575);
        final SpannableString spannableString = new SpannableString(string);
        final int channel = ChannelUtil.getChannelType("com.quatetec.starryskylive");
        int linkColor;
        // Channels 4 and 5 use a fixed link color; the others take it from a color resource.
        if (channel == 4 || channel == 5) {
            linkColor = -2204338;
        }else{
            linkColor = this.getResources().getColor(2131034422);
        }

        // State 0 underlines both links in the link color. State 1 inverts the first link to a
        // link-colored background with white text and leaves the second underlined, and state 2
        // does the reverse. Any other value leaves the text plain.
        if (this.selectedSpan == 0) {
            spannableString.setSpan(new UnderlineSpan(), 49, 55, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), 56, 62, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(linkColor), 49, 55, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(linkColor), 56, 62, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if (this.selectedSpan == 1) {
            spannableString.setSpan(new BackgroundColorSpan(linkColor), 49, 55, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 49, 55, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), 56, 62, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(linkColor), 56, 62, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if (this.selectedSpan == 2) {
            spannableString.setSpan(new UnderlineSpan(), 49, 55, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(linkColor), 49, 55, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new BackgroundColorSpan(linkColor), 56, 62, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 56, 62, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        this.tv_link.setText(spannableString);
    }

    @Override
    public void onClick(final View view) {
        // One listener serves all three views, so the view id decides the action.
        if (view.getId() == this.btn_agree.getId()) {
            this.trackEvent("privacy_popup_agree");
            this.agreeAndStart();
        }else if (view.getId() == this.btn_exit.getId()) {
            this.trackEvent("privacy_popup_quit");
            this.finish();
        }else if (view.getId() == this.tv_link.getId()) {
            // The current selection, 0 to 2, tells the dialog which policy to show.
            PolicyDialog.show(this.selectedSpan, this.getSupportFragmentManager());
        }
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        // Only the two buttons register this listener, so the text view never gets the focus
        // colors. Text color switches between two color resources, and channels 4 and 5 also swap
        // in the matching gradient.
        AnimUtil.animateFocus(view, hasFocus);
        if (view instanceof TextView) {
            Resources resources = this.getResources();
            final int textColor = resources.getColor(hasFocus ? 2131034429 : 2131034172);
            ((TextView) view).setTextColor(textColor);

            final int channel = ChannelUtil.getChannelType("com.quatetec.starryskylive");
            if (channel == 4 || channel == 5) {
                view.setBackground(this.buildFocusBackground(hasFocus));
            }
        }
    }

    @Override
    public boolean onKey(final View view, final int keyCode, final KeyEvent keyEvent) {
        // Back is consumed for both down and up before the action check, so the screen can only be
        // left through Agree or Exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        // Only key-down moves the selection; other actions fall back to default handling.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        final int id = view.getId();
        // Up from either button moves focus to the text and preselects the first link.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (id == this.btn_agree.getId()) {
                this.selectedSpan = 1;
                this.tv_link.requestFocus();
                this.applyTextSpans();
                return true;
            }
            if (id == this.btn_exit.getId()) {
                this.selectedSpan = 1;
                this.tv_link.requestFocus();
                this.applyTextSpans();
                return true;
            }
        }else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Down from the text clears the selection and returns focus to Agree, whichever button
            // was used to go up.
            if (id == this.tv_link.getId()) {
                this.selectedSpan = 0;
                this.applyTextSpans();
                this.btn_agree.requestFocus();
                return true;
            }
        }else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left and Right switch links inside the text and are consumed even at the edge, so
            // focus stays there; the spans are redrawn only on a real change.
            if (id == this.tv_link.getId()) {
                if (this.selectedSpan != 1) {
                    this.selectedSpan = 1;
                    this.applyTextSpans();
                }
                return true;
            }
            // Between the buttons, Left on Exit goes to Agree and Right on Agree goes to Exit.
            if (id == this.btn_exit.getId()) {
                this.btn_agree.requestFocus();
                return true;
            }
        }else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (id == this.tv_link.getId()) {
                if (this.selectedSpan != 2) {
                    this.selectedSpan = 2;
                    this.applyTextSpans();
                }
                return true;
            }
            if (id == this.btn_agree.getId()) {
                this.btn_exit.requestFocus();
                return true;
            }
        }
        // Every other key or view falls through to the framework's default focus handling.
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void initViews() {
        super.initViews();
        ScaleSizeUtil.getInstance().scaleViewNew(this.findViewById(R.id.version_upgrade));
        this.findViewById(R.id.root_content).setBackground(this.buildPanelBackground());
        this.tv_link = this.findViewById(R.id.tv_link);
        this.btn_agree = this.findViewById(R.id.btn_agree);
        this.btn_exit = this.findViewById(R.id.btn_exit);
        this.tv_link.setOnKeyListener(this);
        this.btn_agree.setOnKeyListener(this);
        this.btn_exit.setOnKeyListener(this);
        this.btn_agree.setOnClickListener(this);
        this.btn_exit.setOnClickListener(this);
        this.tv_link.setOnClickListener(this);
        this.applyTextSpans();

        int channel = ChannelUtil.getChannelType("com.quatetec.starryskylive");

        if (channel == 4 || channel == 5) {
            this.btn_agree.setBackground(this.buildFocusBackground(false));
            this.btn_exit.setBackground(this.buildFocusBackground(false));
        }
        this.btn_agree.setOnFocusChangeListener(this);
        this.btn_exit.setOnFocusChangeListener(this);
        this.btn_agree.requestFocus();
        this.trackEvent("privacy_popup_show");
    }

    @Override
    public int getLayoutId() {
        return 2131558431;
    }
}
