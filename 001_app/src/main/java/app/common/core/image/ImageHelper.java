/*
 * Puts local drawables on views. setImage first drops the view from ImageLoader's waiting map, so
 * a network load still in flight cannot overwrite the drawable when it finishes.
 */
package app.common.core.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/** Puts the app's own drawables on views. */
public class ImageHelper {

    public static void setImage(ImageView view, int drawableRes) {
        ImageLoader.forget(view);
        view.setImageResource(drawableRes);
    }

    public static void loadImage(Context context, int drawableRes, ImageView view, ImageOptions options) {
        setImage(view, drawableRes);
    }

    public static void setBackgroundRes(View view, int drawableRes) {
        view.setBackgroundResource(drawableRes);
    }
}
