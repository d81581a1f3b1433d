/*
 * Shows an about-us panel with a QR code, an info line, a contact line, an account entry and a log
 * upload entry, all looked up from one inflated and scaled layout. The QR code and info text come
 * from LoginInfoProvider and the contact text from ConfigHolder. The upload entry, info text and
 * logged-in panel are shown only while LoginManager reports the unlocked state; otherwise a login
 * prompt takes their place. Key presses on the account entry can set that state, move focus to the
 * upload entry, or open the policy dialog. That dialog needs setFragmentManager to have been
 * called first.
 */
package com.quatetec.starryskylive.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.starry.uicompat.scale.ScaleSizeUtil;

import shared.common.app.util.LoginInfoProvider;
import lib.base.core.util.QrCodeHelper;
import shared.common.app.util.ConfigHolder;
import app.core.common.component.ComponentInitializer;
import app.live.main.ui.listener.OverStepHandler;
import shared.live.app.about.LoginManager;
import app.tutorial.PolicyDialog;

public class KkLiveAboutUsView extends CarveLineLFrameLayout implements View.OnKeyListener {

    public ImageView qrImage;

    public TextView infoText;

    public TextView contactText;

    public TextView accountText;

    public TextView uploadLogText;

    public FragmentManager fragmentManager;

    /**
     * Counts left presses on the account entry while the upload entry is hidden; it is never
     * reset, and once it reaches 7 the upload entry is visible, so the counting branch stops
     * running.
     */
    public int clickCount =0;

    public  View loggedInView;
    public  View loginPromptView;

    public OverStepHandler overStep =null;

    public void setOverStep(OverStepHandler overStep) {
        this.overStep = overStep;
    }

    public KkLiveAboutUsView(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * The one- and two-argument constructors set this only after the delegated chain, including
     * initViews, has returned; the focus listeners read it later, when focus changes.
     */
    public Context context;

    public KkLiveAboutUsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public KkLiveAboutUsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)  {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated and scaled before initViews, because initViews finds every
        // child by id in it.
        LayoutInflater.from(context).inflate(2131558626, this, true);
        ScaleSizeUtil.getInstance().scaleViewNew(this);
        initViews();
    }

    private void setTxt(boolean hasFocus) {

        uploadLogText.setBackgroundResource(hasFocus? 2131165310:2131165311);
        if (hasFocus) {
            uploadLogText.setText("上传日志");
        } else {
            SpannableString spannableString = new SpannableString("上传日志");
            UnderlineSpan underlineSpan = new UnderlineSpan();
            spannableString.setSpan(underlineSpan, 0, spannableString.length(), 0);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(2131034214));
            spannableString.setSpan(colorSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            uploadLogText.setText(spannableString);
        }
    }

    /**
     * True only while the upload or account entry actually holds focus, rather than whenever some
     * focusable child exists; a null field counts as not focused.
     */
    @Override
    public boolean hasFocusable() {
        return (uploadLogText != null && uploadLogText.hasFocus())
                || (accountText != null && accountText.hasFocus());
    }

    @SuppressLint("SetTextI18n")
    public final void initViews() {

        loggedInView = findViewById(2131361821);
        loginPromptView = findViewById(2131361822);

        qrImage = findViewById(2131361825);
        // The QR side length is 220 converted by ScaleSizeUtil for the current screen;
        // setVisibility uses the same size when it redraws the code.
        int qrSize = ScaleSizeUtil.getInstance().scaleHeight(220);
        QrCodeHelper.show(qrImage, LoginInfoProvider.qrUrl(), qrSize, 0);
        infoText = findViewById(2131361827);
        infoText.setText(LoginInfoProvider.infoText());
        contactText = findViewById(2131361823);
        accountText = findViewById(2131361824);
        uploadLogText = findViewById(2131361826);
        accountText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus swaps both text colour and background, so both entries look the same when
                // focused and when not.
                accountText.setTextColor(hasFocus ? context.getResources().getColor(2131034206) : context.getResources().getColor(2131034432));
                accountText.setBackgroundResource(hasFocus ? 2131165316 : 2131165300);
            }
        });

        uploadLogText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                uploadLogText.setTextColor(hasFocus ? context.getResources().getColor(2131034206) : context.getResources().getColor(2131034432));
                uploadLogText.setBackgroundResource(hasFocus ? 2131165316 : 2131165300);
            }
        });
        uploadLogText.setOnClickListener((v) -> {
            ComponentInitializer.uploadLog();
        });
        // This view's own onKey returns false, so keys on the upload entry keep their default
        // handling and Enter still reaches the click listener above.
        uploadLogText.setOnKeyListener(this);
        // The unlocked flag lives in LoginManager rather than in this view, so a view built after
        // an earlier unlock opens already showing the upload entry.
        if (LoginManager.getInstance().isUnlocked()) {
            uploadLogText.setVisibility(VISIBLE);
            infoText.setVisibility(VISIBLE);
            loggedInView.setVisibility(VISIBLE);
            loginPromptView.setVisibility(GONE);
        } else {
            uploadLogText.setVisibility(GONE);
            infoText.setVisibility(GONE);
            loggedInView.setVisibility(View.GONE);
            loginPromptView.setVisibility(View.VISIBLE);
        }
        contactText.setVisibility(VISIBLE);
        accountText.setVisibility(VISIBLE);

        contactText.setText("联系我们: " + ConfigHolder.getInstance().contact);
        accountText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled; the matching key-up falls through to return
                // false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Pressing left seven times reveals the hidden log upload entry
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && uploadLogText.getVisibility() != View.VISIBLE) {
                        // Example: the first six left presses only raise the count and are
                        // consumed; the seventh reveals the entries and stores the unlocked flag.
                        clickCount++;
                        if (clickCount == 7) {
                            uploadLogText.setVisibility(VISIBLE);
                            infoText.setVisibility(VISIBLE);

                            loggedInView.setVisibility(VISIBLE);
                            loginPromptView.setVisibility(GONE);
                            LoginManager.getInstance().setUnlocked(true);
                        }
                        // Consuming every counting press keeps focus on the account entry, so the
                        // presses are not spent moving focus left.
                        return true;
                    } else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT&& uploadLogText.getVisibility() == View.VISIBLE){
                        // After unlocking, left moves focus to the upload entry instead of being
                        // counted.
                        uploadLogText.requestFocus();
                        return true;
                    }
                    else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        // Without a fragment manager Enter does nothing here, and the event still
                        // returns false for default handling.
                        if (fragmentManager != null) {
                            PolicyDialog.show(1,fragmentManager);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Prefers the account entry when visible; otherwise tries the upload entry, whose focus
     * request does not take effect while it is hidden.
     */
    public void focusFirstAvailable() {
        if (accountText != null && accountText.getVisibility() == VISIBLE) {
            accountText.requestFocus();
            return;
        }
        if (uploadLogText != null) {
            uploadLogText.requestFocus();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void setVisibility(int visibility) {
        // qrImage is null until initViews has run, so calls made before that only change
        // visibility; later shows rebuild the QR code and info text from current provider values.
        if (visibility == VISIBLE && qrImage != null) {
            int qrSize = ScaleSizeUtil.getInstance().scaleHeight(220);
            QrCodeHelper.show(qrImage, LoginInfoProvider.qrUrl(), qrSize, 0);
            if (infoText != null) {
                infoText.setText(LoginInfoProvider.infoText());
            }
        }
        super.setVisibility(visibility);
    }
}
