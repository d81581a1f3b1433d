package com.quatetec.plugin.spider;

public class SpiderConfig {
    /** The spider's backend (gslb); a placeholder host like the app's other hosts. */
    public static String domain = "http://gslb.example";
}
