package app.core.common.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.starry.base.user.entity.QrCodeDataEntity;

import lib.base.core.pay.QrCodeLoader;
import lib.base.core.user.qrcode.QrCodeCallback;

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

    public boolean isLoggedIn() {
        return prefs != null && prefs.getBoolean("logged_in", false);
    }

    /** A member: the session keeps the membership that comes with the login. */
    public boolean isVip() {
        return isLoggedIn() && prefs.getBoolean("vip", false);
    }

    /** A member whose membership also covers replays of login-only programmes. */
    public boolean isPremium() {
        return isVip() && prefs.getBoolean("premium", false);
    }

    /** The logged-in user's code (the ticket of the login QR they scanned), or the fallback. */
    public String getUserId(String fallback) {
        return isLoggedIn() ? prefs.getString("user_id", fallback) : fallback;
    }

    /** Shows the login QR through the callback; a scan that logs the user in is kept in the session. */
    public void loginByQr(final QrCodeCallback callback, String userCode, String location, String event) {
        QrCodeLoader.getInstance().loadLogin(userCode, new QrCodeCallback() {
            private String ticket;

            @Override
            public void onSuccess(QrCodeDataEntity entity) {
                ticket = entity.getData().getTicket();
                callback.onSuccess(entity);
            }

            @Override
            public void onExpired() {
                callback.onExpired();
            }

            @Override
            public void onLoadFailed() {
                callback.onLoadFailed();
            }

            @Override
            public void onError(int status) {
                callback.onError(status);
            }

            @Override
            public void onLoginResult(boolean isSuccess) {
                if (isSuccess && prefs != null) {
                    prefs.edit().putBoolean("logged_in", true).putString("user_id", ticket).apply();
                }
                callback.onLoginResult(isSuccess);
            }
        }, location, event);
    }

    public void cancelLogin() {
        QrCodeLoader.getInstance().cancel();
    }

    /** Forgets the session: the user, and the membership that came with it. */
    public void logout() {
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
    }
}
