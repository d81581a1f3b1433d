/*
 * Reads and writes one boolean, unlocked, in the private preferences file about, which defaults to
 * false. apply writes to disk in the background, but a read right after already sees the new
 * value.
 */
package shared.live.app.about;

import android.content.Context;

import app.core.common.AppContext;

/** The about panels' hidden unlock of the log upload, kept across starts. */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public boolean isUnlocked() {
        return AppContext.application.getSharedPreferences("about", Context.MODE_PRIVATE).getBoolean("unlocked", false);
    }

    public void setUnlocked(boolean unlocked) {
        AppContext.application.getSharedPreferences("about", Context.MODE_PRIVATE).edit().putBoolean("unlocked", unlocked).apply();
    }
}
