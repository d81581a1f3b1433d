/*
 * Four menu actions for onDecoderAction; DecoderSelector has one apply method for each.
 */
package com.quatetec.plugin.live.decoder;

public enum DecoderAction {
    SWITCH_DECODER, LOW_LATENCY, SD, HD
}
