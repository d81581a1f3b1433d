package com.quatetec.plugin.server;

public class Defaults {
    /** The port of the local stream proxy that some sources' addresses go through. */
    public static final int PROXY_PORT = 9978;
}
