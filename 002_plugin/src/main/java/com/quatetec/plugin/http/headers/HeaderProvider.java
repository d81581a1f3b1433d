/*
 * Each method returns a fixed string literal, so callers get the same User-Agent on every call
 * with no state or setup to manage.
 */
package com.quatetec.plugin.http.headers;

/** The User-Agents the sources present to the TV sites. */
public class HeaderProvider {

    public static String desktopUserAgent() {
        return "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36";
    }

    public static String browserUserAgent() {
        return "Mozilla/5.0 (Linux; Android 11) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36";
    }

    public static String appUserAgent() {
        return "okhttp/3.12.0";
    }

    public static String mobileUserAgent() {
        return "Mozilla/5.0 (iPhone; CPU iPhone OS 16_0 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Mobile/15E148";
    }

    /**
     * LocalProxyServer.serve sends this one on every upstream fetch it makes for the player.
     */
    public static String playerUserAgent() {
        return "Lavf/58.29.100";
    }
}
