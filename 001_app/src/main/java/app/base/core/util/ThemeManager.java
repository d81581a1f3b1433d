package app.base.core.util;

import android.content.Context;
import android.widget.Toast;

import com.quatetec.starryskylive.R;

/** The app's look: its main colour and its toasts. */
public class ThemeManager {

    public static int getThemeColorRes() {
        return R.color.color_main;
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
