package com.quatetec.plugin.h;

import android.net.Uri;

import com.quatetec.plugin.config.AppConfig;

import java.util.Arrays;

public class UrlConfigManager {

    /** Whether the address is on one of the SCE hosts the host app lists (config "sce_hosts", comma-separated). */
    public static boolean isSceUrl(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && Arrays.asList(AppConfig.get("sce_hosts").split(",")).contains(host);
    }
}
