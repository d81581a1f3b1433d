package com.quatetec.plugin.utils;

import android.content.Context;
import android.os.Build;

import com.quatetec.plugin.live.decoder.DecoderSelector;
import com.starry.base.data.DataUploader;

import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The plug-in's hold on the app: its Context (handed over by the app at start), clock, crypto and event sink. */
public class AppContext {
    public static Context context;

    public static Context getContext() {
        return context;
    }

    /** Source addresses the backend hides: their bytes XOR the key, repeated; null when there is no key. */
    public static byte[] decrypt(byte[] data, byte[] key) {
        if (data == null || key == null || key.length == 0) {
            return null;
        }
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }

    /** AES/CBC/PKCS5Padding; null when the key, iv or data don't fit. */
    public static byte[] decrypt(byte[] data, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /** The wall-clock time (ms) an event is recorded at. */
    public static long getTriggerTime() {
        return now();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** Smart decoding is off once the user fixed a decoder. */
    public static boolean isSmartDecodeDisabled() {
        return new DecoderSelector(context).isDecoderFixed();
    }

    public static void reportEvent(String event, Map<String, Object> map) {
        DataUploader.uploadUm(context, event, map);
    }
}
