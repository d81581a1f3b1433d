/*
 * About-us panel built inside a FrameLayout, with a QR code, info line, contact line, a second
 * focusable entry and a log upload entry. attachTo clears a holder and adds a new instance at a
 * fixed scaled width. The upload entry, info text and logged-in panel appear only while
 * LoginManager reports the unlocked state, and right presses on the second entry can set that
 * state. Enter on that entry opens the policy dialog if setFragmentManager has been called. Each
 * show through setVisibility redraws the QR code and info text.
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.starry.uicompat.scale.ScaleSizeUtil;

import shared.common.app.util.LoginInfoProvider;
import lib.base.core.util.QrCodeHelper;
import shared.common.app.util.ConfigHolder;
import app.core.base.util.DeviceMode;
import app.core.common.component.ComponentInitializer;
import app.live.main.ui.listener.OverStepHandler;
import shared.live.app.about.LoginManager;
import app.tutorial.PolicyDialog;

public class LxAboutUsView extends FrameLayout implements View.OnKeyListener {

    public ImageView qrImage;

    public TextView infoText;

    public TextView contactText;

    public TextView secondaryText;

    public TextView uploadLogText;

    public FragmentManager fragmentManager;

    /**
     * Counts right presses on the second entry while the upload entry is hidden; it is never reset
     * and stops growing at 7, once the upload entry is visible.
     */
    public int clickCount =0;

    public  View loggedInView;
    public  View loginPromptView;

    public OverStepHandler overStep =null;

    public void setOverStep(OverStepHandler overStep) {
        this.overStep = overStep;
    }

    /**
     * A null holder returns null without side effects; otherwise the holder is shown and emptied,
     * so this panel becomes its only child, 580 wide after scaling and as tall as its content.
     */
    public static LxAboutUsView attachTo(FrameLayout holder) {
        if (holder == null) {
            return null;
        }
        holder.setVisibility(VISIBLE);
        holder.removeAllViews();
        LxAboutUsView aboutUs = new LxAboutUsView(holder.getContext());
        holder.addView(aboutUs, new FrameLayout.LayoutParams(ScaleSizeUtil.getInstance().scaleWidth(580), ViewGroup.LayoutParams.WRAP_CONTENT));
        return aboutUs;
    }

    public LxAboutUsView(Context context) {
        this(context, null);
    }

    public LxAboutUsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LxAboutUsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(2131558626, this, true);
        ScaleSizeUtil.getInstance().scaleViewNew(this);
        initViews();
    }

    private void setTxt(boolean hasFocus) {

        // Box devices use a drawable for both focus states; other devices clear the background
        // with 0 when unfocused.
        if (DeviceMode.isBox()) {
            uploadLogText.setBackgroundResource(hasFocus? 2131165310:2131165311);
        } else {
            uploadLogText.setBackgroundResource(hasFocus? 2131165316:0);
        }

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

    @Override
    public boolean hasFocusable() {
        // True only while the upload or second entry holds focus, not whenever a focusable child
        // exists.
        return (uploadLogText != null && uploadLogText.hasFocus())
                || (secondaryText != null && secondaryText.hasFocus());
    }

    @SuppressLint("SetTextI18n")
    public final void initViews() {

        loggedInView = findViewById(2131361821);
        loginPromptView = findViewById(2131361822);

        qrImage = findViewById(2131361825);
        int qrSize = ScaleSizeUtil.getInstance().scaleHeight(220);
        QrCodeHelper.show(qrImage, LoginInfoProvider.qrUrl(), qrSize, 0);
        infoText = findViewById(2131361827);
        infoText.setText(LoginInfoProvider.infoText());
        contactText = findViewById(2131361823);
        secondaryText = findViewById(2131361824);
        uploadLogText = findViewById(2131361826);

        uploadLogText.setOnClickListener((v) -> {
            ComponentInitializer.uploadLog();
        });
        uploadLogText.setOnKeyListener(this);
        // The unlocked flag comes from LoginManager, so an earlier unlock carries over to every
        // new panel.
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
        secondaryText.setVisibility(VISIBLE);

        contactText.setText("联系我们: " + ConfigHolder.getInstance().contact);
        secondaryText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are acted on; key-up returns false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Pressing right seven times reveals the hidden log upload entry
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && uploadLogText.getVisibility() != View.VISIBLE) {
                        // Example: presses one to six only raise the count and are consumed; the
                        // seventh shows the upload entry and logged-in panel and stores the
                        // unlocked flag.
                        clickCount++;
                        if (clickCount == 7) {
                            uploadLogText.setVisibility(VISIBLE);
                            infoText.setVisibility(VISIBLE);

                            loggedInView.setVisibility(VISIBLE);
                            loginPromptView.setVisibility(GONE);
                            LoginManager.getInstance().setUnlocked(true);
                        }
                        return true;
                    } else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                        uploadLogText.requestFocus();
                        return true;
                    }else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                        return true;
                    }else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        // Enter opens the dialog only when a fragment manager was supplied, and
                        // still returns false so default handling runs too.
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
     * Focuses the second entry when visible, otherwise tries the upload entry, which cannot take
     * focus while hidden.
     */
    public void focusFirstAvailable() {
        if (secondaryText != null && secondaryText.getVisibility() == VISIBLE) {
            secondaryText.requestFocus();
            return;
        }
        if (uploadLogText != null) {
            uploadLogText.requestFocus();
        }
    }

    /**
     * Returns false for every key on the upload entry, so its default handling and click listener
     * still run.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void setVisibility(int visibility) {
        // qrImage stays null until initViews has run, so early calls only change visibility.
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
