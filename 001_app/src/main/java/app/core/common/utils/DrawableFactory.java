package app.core.common.utils;

import android.graphics.drawable.GradientDrawable;

/** Rounded backgrounds. */
public class DrawableFactory {

    /** A rounded rectangle shading from the first colour at the top to the second at the bottom. */
    public static GradientDrawable createRoundRect(int topColor, int bottomColor, int radius) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{topColor, bottomColor});
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** A rounded rectangle shading from the start colour on the left to the end colour on the right. */
    public static GradientDrawable createGradientRoundRect(int startColor, int endColor, int radius) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
