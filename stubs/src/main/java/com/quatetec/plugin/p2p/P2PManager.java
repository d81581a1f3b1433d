package com.quatetec.plugin.p2p;

import android.util.Log;

/** Stand-in for the P2P streaming engine (p2p:// and wbs:// sources), which can't be had: nothing plays through it, so stopping has nothing to stop. */
public class P2PManager {
    private static final P2PManager INSTANCE = new P2PManager();

    public static P2PManager getInstance() {
        return INSTANCE;
    }

    public void stopPlay(String url) {
        Log.i("P2PManager", "stopPlay " + url);
    }
}
