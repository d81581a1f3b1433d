package com.quatetec.plugin.config;

import java.util.HashMap;
import java.util.Map;

/** Values and request headers the host app hands the plug-in (none unless it puts some). */
public class AppConfig {
    public static final Map<String, String> values = new HashMap<>();
    public static final Map<String, String> headers = new HashMap<>();

    /** The value of the key, "" when the host gave none. */
    public static String get(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public static Map<String, String> getHeaders() {
        return headers;
    }
}
