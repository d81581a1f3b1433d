/*
 * Builds the about panel of a key-driven screen: a QR image and info title from LoginInfoProvider,
 * a contact line, a help entry and an upload-log entry. initViews wires everything once from the
 * constructor and shows either the logged-in or the logged-out block, chosen by LoginManager's
 * unlock flag; seven right presses on the help entry set that flag and switch the blocks. Edge
 * keys are handed to an OverStepHandler the host sets with setOverStep. The host must also set a
 * FragmentManager before OK on help can open the policy dialog, and each time the view becomes
 * visible the QR and title are read again.
 */
package com.quatetec.starryskylive.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.starry.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.R;

import app.core.common.utils.AnimUtil;
import shared.common.app.util.LoginInfoProvider;
import shared.common.app.util.ConfigHolder;
import app.core.base.util.DeviceMode;
import lib.base.core.util.QrCodeHelper;
import app.core.common.component.ComponentInitializer;
import app.live.main.ui.listener.OverStepHandler;
import shared.live.app.about.LoginManager;
import app.tutorial.PolicyDialog;

public class AboutUsView extends FrameLayout implements View.OnKeyListener {
    public ImageView logoImage;
    public TextView contactText;
    public TextView helpView;
    public TextView uploadLogView;
    public TextView titleText;
    public View loggedInView;
    public View loggedOutView;
    /**
     * Counts right presses on help while upload log is hidden; it is never reset, and it stops
     * counting once the seventh press makes upload log visible.
     */
    public int clickCount = 0;
    /**
     * Null until setOverStep; while it is null, both key listeners stop handing keys to the host.
     */
    public OverStepHandler overStep = null;
    public FragmentManager fragmentManager;

    public AboutUsView(Context context) {
        this(context, null);
    }

    public AboutUsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AboutUsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated and scaled before initViews, which looks up the inflated
        // children by id.
        LayoutInflater.from(context).inflate(R.layout.layout_about_us, this, true);
        ScaleSizeUtil.getInstance().scaleViewNew(this);
        initViews();
    }

    @Nullable
    public static AboutUsView addToLayout(FrameLayout parent) {
        if (parent == null) {
            return null;
        }
        parent.setVisibility(VISIBLE);
        parent.removeAllViews();
        AboutUsView aboutUs = new AboutUsView(parent.getContext());
        parent.addView(aboutUs, new FrameLayout.LayoutParams(ScaleSizeUtil.getInstance().scaleWidth(580), LayoutParams.MATCH_PARENT));
        return aboutUs;
    }

    /**
     * Focus handler for upload log in focus mode: it animates the item, then setTxt sets the
     * background again, so setTxt decides the final look.
     */
    private void updateUploadLogFocus(View itemView, boolean hasFocus) {
        uploadLogView.setBackgroundResource(hasFocus ? R.drawable.bg_black_main_color_stroke : R.drawable.bg_black_rect);
        AnimUtil.animateFocus(itemView, hasFocus);
        setTxt(hasFocus);
    }

    /**
     * Focused shows the plain label; unfocused shows the same label underlined and white through
     * spans. The background depends on dark style, and in light style an unfocused item gets
     * resource 0, which clears the background.
     */
    private void setTxt(boolean focused) {
        if (DeviceMode.isDarkStyle()) {
            uploadLogView.setBackgroundResource(focused ? R.drawable.shape_corner_border_2_solid_100c13_white : R.drawable.shape_corner_border_2_solid_100c13_100c13);
        } else {
            uploadLogView.setBackgroundResource(focused ? R.drawable.bg_black_main_color_stroke : 0);
        }
        if (focused) {
            uploadLogView.setText("\u4e0a\u4f20\u65e5\u5fd7");
        } else {
            SpannableString ss = new SpannableString("\u4e0a\u4f20\u65e5\u5fd7");
            ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            uploadLogView.setText(ss);
        }
    }

    @Override
    public boolean hasFocusable() {
        // Reports true only while upload log or help actually holds focus, not whether any child
        // could take focus; the null checks cover calls made before initViews assigns the fields.
        return (null != this.uploadLogView && this.uploadLogView.hasFocus()) || (null != this.helpView && this.helpView.hasFocus());
    }

    @SuppressLint("SetTextI18n")
    public final void initViews() {
        loggedInView = findViewById(R.id.layout_logged_in);
        loggedOutView = findViewById(R.id.layout_logged_out);

        logoImage = findViewById(R.id.logo);
        // The QR is drawn 220 design units tall, the same size setVisibility uses when it redraws
        // it.
        QrCodeHelper.show(logoImage, LoginInfoProvider.qrUrl(), ScaleSizeUtil.getInstance().scaleHeight(220), 0);
        titleText = findViewById(R.id.title);
        titleText.setText(LoginInfoProvider.infoText());
        contactText = findViewById(R.id.contact);
        helpView = findViewById(R.id.help);
        uploadLogView = findViewById(R.id.tv_upload_log);
        uploadLogView.setOnClickListener(view -> ComponentInitializer.uploadLog());
        // Only upload log uses this view's onKey; help gets its own listener below.
        uploadLogView.setOnKeyListener(this);
        // setTxt and the focus styling run only in focus mode.
        if (DeviceMode.isFocusMode()) {
            uploadLogView.setOnFocusChangeListener((view, hasFocus) -> updateUploadLogFocus(view, hasFocus));
            setTxt(false);
        }
        // Unlocked shows upload log, title and the logged-in block; locked shows only the
        // logged-out block. The seven-press unlock below repeats the unlocked assignments.
        if (LoginManager.getInstance().isUnlocked()) {
            uploadLogView.setVisibility(VISIBLE);
            titleText.setVisibility(VISIBLE);
            loggedInView.setVisibility(VISIBLE);
            loggedOutView.setVisibility(GONE);
        } else {
            uploadLogView.setVisibility(GONE);
            titleText.setVisibility(GONE);
            loggedInView.setVisibility(GONE);
            loggedOutView.setVisibility(VISIBLE);
        }

        contactText.setVisibility(VISIBLE);
        helpView.setVisibility(VISIBLE);
        contactText.setText("\u8054\u7cfb\u6211\u4eec: " + ConfigHolder.getInstance().contact);

        helpView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled; key-up always falls through unconsumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // pressing right seven times reveals the hidden entries
                        if (uploadLogView.getVisibility() != VISIBLE) {
                            // For example, presses 1 to 6 only count, and press 7 shows the block
                            // and stores the unlock in LoginManager. After that, upload log is
                            // visible, so later right presses are consumed without counting.
                            clickCount++;
                            if (clickCount == 7) {
                                uploadLogView.setVisibility(VISIBLE);
                                titleText.setVisibility(VISIBLE);
                                loggedInView.setVisibility(VISIBLE);
                                loggedOutView.setVisibility(GONE);
                                LoginManager.getInstance().setUnlocked(true);
                            }
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down moves to upload log only when it is shown; otherwise the event is
                        // not consumed and the default focus search goes on.
                        if (uploadLogView.getVisibility() == VISIBLE) {
                            uploadLogView.requestFocus();
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // Left is always consumed, even with no handler set, and is passed on as
                        // direction 0, the same code onKey uses for left.
                        if (null != overStep) overStep.onOverStep(null, null, 0);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        // OK and Enter are not consumed, so default handling can still run; no
                        // dialog opens without a FragmentManager.
                        if (fragmentManager != null) {
                            PolicyDialog.show(1, fragmentManager);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Prefers help when it is visible; otherwise it falls back to upload log, whatever that view's
     * visibility.
     */
    public void requestDefaultFocus() {
        if (null != helpView && helpView.getVisibility() == VISIBLE) {
            helpView.requestFocus();
        } else if (null != uploadLogView) {
            uploadLogView.requestFocus();
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (null != this.overStep) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && DeviceMode.isFocusMode()) {
                    return this.overStep.onOverStep(null, null, 2);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return this.overStep.onOverStep(null, null, 0);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (null != helpView && helpView.getVisibility() == VISIBLE) {
                        helpView.requestFocus();
                        return true;
                    }
                }
                return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
            }
        }
        return false;
    }


    /**
     * 注意：需手动调用该接口，否则弹出对话框会失败
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setOverStep(OverStepHandler overStep) {
        this.overStep = overStep;
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            if (null != logoImage) {
                QrCodeHelper.show(logoImage, LoginInfoProvider.qrUrl(), ScaleSizeUtil.getInstance().scaleHeight(220), 0);
                if (null != titleText) {
                    titleText.setText(LoginInfoProvider.infoText());
                }
            }
        }
        super.setVisibility(visibility);
    }

}
