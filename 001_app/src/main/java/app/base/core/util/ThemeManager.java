package app.base.core.util;

import android.content.Context;
import android.widget.Toast;

/** The app's look: its toasts. */
public class ThemeManager {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
