package app.common.core.image;

import app.core.base.image.ImageCorner;

/** How an image is loaded: the drawable shown until it arrives or when it can't be had. */
public class ImageOptions {
    int placeholder;
    ImageCorner corner;

    /** A fresh set of options; each call gives its own, so callers may change it. */
    public static ImageOptions getDefault() {
        return new ImageOptions();
    }

    public ImageOptions placeholder(int drawableRes) {
        placeholder = drawableRes;
        return this;
    }

    public ImageOptions setCorner(ImageCorner corner) {
        this.corner = corner;
        return this;
    }
}
