package app.core.common.session;

import android.content.Context;
import android.content.SharedPreferences;

/** The signed-in user's session, kept in preferences. */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private SharedPreferences prefs;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }
}
