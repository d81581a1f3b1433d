package shared.common.app.util;

import android.content.pm.PackageManager;
import android.os.Build;

import app.core.common.AppContext;
import app.core.common.session.SessionManager;

/** What the about panels show: the QR of the service page, and the device's details for support. */
public class LoginInfoProvider {

    /** The service page of the config document, drawn as the panel's QR code. */
    public static String qrUrl() {
        return ConfigHolder.getInstance().bannerUrl;
    }

    /** Version, device model and login state, shown once the log upload is unlocked. */
    public static String infoText() {
        String version = "";
        try {
            version = AppContext.application.getPackageManager().getPackageInfo(AppContext.application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the running package is always there
        }
        return "版本: " + version + "\n设备: " + Build.MODEL + "\n登录: " + (SessionManager.getInstance().isLoggedIn() ? "已登录" : "未登录");
    }
}
