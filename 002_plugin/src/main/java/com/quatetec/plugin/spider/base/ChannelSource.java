package com.quatetec.plugin.spider.base;

import com.quatetec.plugin.server.Defaults;
import com.quatetec.plugin.utils.PluginLogger;

/** A TV site's source whose addresses may go through the local stream proxy. */
public abstract class ChannelSource extends SourceBase {
    /** Parts of a channel id, e.g. "lb_movie@1700000000" (id, time). */
    public static final String SEPARATOR = "@";

    /** The local proxy's address: http://127.0.0.1:<port>/<handler>.<ext>?url=<encodedUrl>. */
    public static String proxyUrl(String handler, String ext, String encodedUrl) {
        return "http://127.0.0.1:" + Defaults.PROXY_PORT + "/" + handler + "." + ext + "?url=" + encodedUrl;
    }

    public static void log(String msg) {
        PluginLogger.i("ChannelSource", msg);
    }
}
