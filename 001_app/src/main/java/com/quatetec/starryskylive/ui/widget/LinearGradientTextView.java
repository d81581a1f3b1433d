/*
 * Paints its text with a horizontal two-colour gradient that spans exactly the measured text
 * width.
 */
package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text shaded from one colour to another across its width. */
public class LinearGradientTextView extends TextView {

    public LinearGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGradientText(String text, int startColor, int endColor, boolean bold) {
        setText(text);
        getPaint().setFakeBoldText(bold);
        // Empty text measures 0; the floor of 1 keeps the gradient from having equal start and end
        // points.
        float width = Math.max(1f, getPaint().measureText(text));
        // CLAMP keeps the end colour beyond the measured width.
        getPaint().setShader(new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.CLAMP));
        invalidate();
    }
}
