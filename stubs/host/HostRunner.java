package com.quatetec.starryskylive.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatetec.starryskylive.ui.act.SSSplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.backend.BackendStandIn;
import standin.tvsites.TvSitesStandIn;

/**
 * The host's part of the start command (README): Robolectric is the device. Starts the backend's
 * stand-in, the Application and the launcher (or -Dactivity=<class under com.quatetec.starryskylive>), sends the remote keys
 * of -Dkeys (comma-separated names, + for a long press), then prints the visible texts of the top
 * window and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostRunner {

    /** Before the Application starts, so that its config load reaches the stand-in too. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        BackendStandIn.start();
        TvSitesStandIn.start();
    }

    @Test
    public void run() throws Exception {
        String name = System.getProperty("activity", "");
        Class<?> start = name.isEmpty() || name.startsWith("$") ? SSSplashActivity.class
                : Class.forName("com.quatetec.starryskylive." + name);
        Activity top = settle(Remote.start(start.asSubclass(Activity.class), null));
        String keys = System.getProperty("keys", "");
        for (String key : keys.split(",")) {
            if (!key.trim().isEmpty() && !key.startsWith("$")) {
                System.out.println("key " + key.trim());
                Remote.press(key.trim());
                top = settle(top);
            }
        }
        View window = Remote.topWindow();
        System.out.println("== " + top.getClass().getSimpleName() + (window == top.getWindow().getDecorView() ? "" : " (a window above it)"));
        printTexts(window, false);
        View screen = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (window != screen) {
            // a window above the screen (a dialog) is drawn over it, centred as it shows
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Lets background work and the main thread run, and follows the screens that get started. */
    private static Activity settle(Activity top) throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            Remote.idle(100);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("started " + next.getComponent().getShortClassName());
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                top = Remote.start(type, next);
                i = 0;
            }
        }
        return top;
    }

    /** Prints each visible text; > marks the texts of the focused view. */
    private static void printTexts(View view, boolean focused) {
        if (!view.isShown()) {
            return;
        }
        focused |= view.isFocused();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println((focused ? "> " : "  ") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), focused);
            }
        }
    }
}
