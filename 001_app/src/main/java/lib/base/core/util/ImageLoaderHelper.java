package lib.base.core.util;

import android.widget.ImageView;

import com.quatetec.starryskylive.R;

import app.common.core.image.ImageHelper;

/** The QR images' loading state: a placeholder while a code is fetched, nothing once it failed. */
public class ImageLoaderHelper {
    private static final ImageLoaderHelper INSTANCE = new ImageLoaderHelper();

    public static ImageLoaderHelper getInstance() {
        return INSTANCE;
    }

    /** Shows the loading placeholder in the QR image of the place (login, product, rightAd ...). */
    public void setPlaceholder(ImageView view, String location) {
        ImageHelper.setImage(view, R.drawable.qr_placeholder);
    }

    public void clear(ImageView view) {
        view.setImageDrawable(null);
    }
}
