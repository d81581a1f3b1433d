/*
 * Downloads run on a two-thread pool, and each bitmap is cached by URL in an LRU cache. WAITING
 * records the last URL each view asked for, and a finished download is shown only if its view
 * still waits for that URL, so reused views never show a stale picture. ImageHelper.forget clears
 * a view's entry when a local drawable replaces its image.
 */
package app.common.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads images from the network into ImageViews, showing the placeholder until they arrive. */
public class ImageLoader {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The cache counts entries, not bytes: with the default sizeOf each bitmap counts as one, so
     * it holds up to 32 bitmaps of any size.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(32);
    /** The URL each view waits for; a later load or drawable replaces it. */
    private static final Map<ImageView, String> WAITING = new WeakHashMap<>();

    static void forget(ImageView view) {
        WAITING.remove(view);
    }

    public static void load(Context context, String url, ImageView view, ImageOptions options) {
        int placeholder = options == null ? 0 : options.placeholder;
        // Recorded before the cache check, so a cached hit or an empty URL also replaces any
        // earlier pending URL for this view.
        WAITING.put(view, url);
        Bitmap cached = TextUtils.isEmpty(url) ? null : CACHE.get(url);
        if (cached != null) {
            show(view, cached, options);
            return;
        }
        // With no placeholder the old image is cleared, so a reused view does not keep its
        // previous picture while the new one loads.
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        } else {
            view.setImageDrawable(null);
        }
        // An empty URL stops at the placeholder: no request is made and nothing is cached.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception ignored) {
                // the placeholder stays
            }
            // decodeStream returns null for data it cannot decode, and so does any failed request;
            // then nothing is cached or posted.
            if (bitmap != null) {
                CACHE.put(url, bitmap);
                Bitmap loaded = bitmap;
                MAIN.post(() -> {
                    // Example: a view asks for A, then B. If A finishes last, WAITING holds B, so
                    // A's bitmap is cached but not shown.
                    if (url.equals(WAITING.get(view))) {
                        show(view, loaded, options);
                    }
                });
            }
        });
    }

    private static void show(ImageView view, Bitmap bitmap, ImageOptions options) {
        // Without a corner the bitmap is set as it is; otherwise it is wrapped in a rounded
        // drawable using the corner's radius in pixels.
        if (options == null || options.corner == null) {
            view.setImageBitmap(bitmap);
            return;
        }
        RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
        rounded.setCornerRadius(options.corner.radius);
        view.setImageDrawable(rounded);
    }
}
