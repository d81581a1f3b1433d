/*
 * Shows a panel with this device's server address as text and as a QR code, plus one button that
 * broadcasts a request to clear the self-built channel. The constructor inflates and scales the
 * layout, then initViews binds the views and wires the clear button's key, click and focus
 * listeners. setAddressVisible(true) starts an asynchronous address fetch whose callback fills
 * ipText and qrView, while false stops the address manager. Key handling on the clear button keeps
 * focus inside the panel except for right, which goes to the OverStepHandler set through
 * setOverStep.
 */
package com.quatetec.kklive.ui.fragment.maincontent;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.starry.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.R;

import app.core.common.utils.AnimUtil;
import lib.base.core.util.QrCodeHelper;
import app.core.common.net.IpAddressManager;
import app.live.main.ui.listener.OverStepHandler;

public class KKSelfBuildView extends FrameLayout implements View.OnKeyListener {

    public TextView ipText;
    public ImageView qrView;
    public TextView clearButton;
    /**
     * Receives right-arrow presses from the clear button; while it is null, onKey consumes nothing
     * and focus moves by the default rules.
     */
    public OverStepHandler overStep = null;


    public KKSelfBuildView(@NonNull Context context) {
        this(context, null);
    }

    public KKSelfBuildView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KKSelfBuildView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself (attachToRoot true), so the findViewById calls in
        // initViews search the inflated children; initViews has to run after this.
        LayoutInflater.from(context).inflate(2131558643, this, true);
        ScaleSizeUtil.getInstance().scaleViewNew(this);
        initViews();
    }


    /**
     * Switches the clear button between two looks: focused gets the txt_frame background and plain
     * text, unfocused drops the background (resource 0) and shows the same text underlined and
     * tinted.
     */
    private void setTxt(boolean isFocused) {
        clearButton.setBackgroundResource(isFocused ? R.drawable.txt_frame : 0);
        if (isFocused) clearButton.setText("清空当前自建频道");
        else {
            SpannableString spannableString = new SpannableString("清空当前自建频道");
            // Both spans run from 0 to the string length, so the whole label is underlined and
            // coloured, not just part of it.
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.item_timeshift_date_select)), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            clearButton.setText(spannableString);
        }
    }

    public boolean isClearFocused() {
        return clearButton.hasFocus();
    }

    public void requestClearFocus() {
        if (clearButton != null) {
            clearButton.requestFocus();
        }
    }


    public final void initViews() {
        ScaleSizeUtil.getInstance().scaleViewNew(this);
        ipText = findViewById(R.id.ipText);
        qrView = findViewById(R.id.qrView);
        clearButton = findViewById(R.id.clear);
        clearButton.setOnKeyListener(this);
        TextView text2 = findViewById(R.id.text2);
        String fullText = getContext().getResources().getString(R.string.text2);
        int dotColor = getContext().getResources().getColor(R.color.aaaaaa);
        SpannableString modifyText = new SpannableString(fullText);
        // Colours each middle dot in text2 on its own with dotColor; for the text a·b·c the spans
        // cover indices 1 to 2 and 3 to 4, and the letters keep the layout's colour.
        for (int i = 0, len = fullText.length(); i < len; i++) {
            String str = String.valueOf(fullText.charAt(i));
            if (TextUtils.equals(str, "·")) {
                modifyText.setSpan(new ForegroundColorSpan(dotColor), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        text2.setText(modifyText);

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // This view only sends the broadcast action; whichever receiver listens for it
                    // does the clearing.
                    Intent intent = new Intent("showDelSelfBuild");
                    v.getContext().sendBroadcast(intent);
                } catch (Exception e) {
                }
            }
        });

        clearButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Restyles the label and runs the focus animation on every focus change, so the
                // two stay in step.
                setTxt(hasFocus);
                AnimUtil.animateFocus(v, hasFocus);
            }
        });
    }

    //获取该服务端中的地址，生成二维码等
    public void showServerAddress() {
        // The listener fires later, so ipText and qrView are only filled once the manager reports
        // an address.
        IpAddressManager.getInstance(getContext()).fetchAddress(new IpAddressManager.IpAddressListener() {
            @Override
            public void onAddress(String address) {
                // 显示IP地址和二维码
                ipText.setText("电脑端输入IP地址:\n" + address);

                // The QR side is 220 design units scaled to screen height, so it follows the same
                // scaling as the rest of the layout.
                int size = ScaleSizeUtil.getInstance().scaleHeight(220);
                QrCodeHelper.show(qrView, address, size, 0);
            }
        });
        // Runs at once, before any address arrives, to put the button into its unfocused style.
        setTxt(false);
    }

    public void setAddressVisible(boolean isVisible) {
        // When hidden, only the manager is stopped; this view leaves the last IP text and QR image
        // in place.
        if (isVisible) showServerAddress();
        else IpAddressManager.getInstance(getContext()).stop();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent e) {
        // Only key-down events are handled, and only while a handler is set; key-up events, and
        // all keys when no handler is set, fall through to default handling.
        if (e.getAction() == KeyEvent.ACTION_DOWN && overStep != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Right is the one way out: the handler decides, and its return value says whether
                // the key was consumed.
                return overStep.onOverStep(null, null, 0);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Up, left and down are consumed so focus stays on the clear button; other keys,
                // such as confirm, return false and reach the click listener.
                return true;
            }
        }
        return false;
    }

    public void setOverStep(OverStepHandler overStep) {
        this.overStep = overStep;
    }
}
