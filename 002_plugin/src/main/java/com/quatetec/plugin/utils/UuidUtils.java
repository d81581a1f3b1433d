/*
 * Resolves a device uuid once per process and caches it in a static field, trying three sources in
 * order: the AppConfig "uuid" entry, the "risk_uuid" preference, then the text of rui/uuid.data on
 * external storage. Each source is consulted only while the previous ones gave an empty value.
 */
package com.quatetec.plugin.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.quatetec.plugin.config.AppConfig;

import java.io.File;
import java.io.FileInputStream;

public class UuidUtils {
    private static String cachedUuid;

    public static String getUuid(Context context) {
        // An empty cache, including the "" stored after a failed lookup, reruns the whole lookup
        // on the next call.
        if (TextUtils.isEmpty(cachedUuid)) {
            cachedUuid = AppConfig.get("uuid");
            if (TextUtils.isEmpty(cachedUuid)) {
                // 存储部分
                PrefsStore store = new PrefsStore(context, "risk_user_info", Context.MODE_PRIVATE);
                String uuid = store.getString("risk_uuid", "");
                if (TextUtils.isEmpty(uuid)) {
                    File file = null;
                    try {
                        File externalStorageDirectory = Environment.getExternalStorageDirectory();
                        if (externalStorageDirectory != null) {
                            // If the directory cannot be created, the later read simply fails and
                            // yields null.
                            file = new File(externalStorageDirectory.getAbsolutePath(), "rui");
                            if (!file.exists()) {
                                file.mkdirs();
                                file.setWritable(true);
                                file.setReadable(true);
                                file.setExecutable(true);
                            }
                            file = new File(file, "uuid.data");
                        }
                    } catch (Throwable th) {
                        file = null;
                    }
                    // Fall back to the uuid stored on external storage; a missing file leaves it null
                    uuid = null;
                    FileInputStream stream = null;
                    try {
                        // A null file makes this constructor throw, which the catch turns into a
                        // null uuid.
                        stream = new FileInputStream(file);
                        byte[] bytes = new byte[stream.available()];
                        stream.read(bytes);
                        // The bytes are decoded with the platform default charset, untrimmed.
                        uuid = new String(bytes);
                    } catch (Throwable th) {
                        uuid = null;
                    } finally {
                        StringUtils.closeQuietly(stream);
                    }
                }
                cachedUuid = uuid;
            }
        }
        // Callers get "" instead of null when every source is empty.
        if (TextUtils.isEmpty(cachedUuid)) {
            cachedUuid = "";
        }
        return cachedUuid;
    }
}
