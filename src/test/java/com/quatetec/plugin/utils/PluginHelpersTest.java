/*
 * Tests two plug-in helpers under Robolectric: ToastHelper.show, whose toast must appear only
 * after 800 ms on the main looper, and UuidUtils.getUuid, which must prefer the risk_uuid
 * preference over the uuid.data file in external storage.
 */
package com.quatetec.plugin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.quatetec.plugin.utils.toast.ToastHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.core.common.utils.SdkInitializer;

@RunWith(RobolectricTestRunner.class)
public class PluginHelpersTest {

    @Test
    public void toastShowsAfter800Ms() {
        SdkInitializer.init(RuntimeEnvironment.getApplication());
        ToastHelper.show(null, "换源中", null);
        // Advancing 799 ms and then 1 ms more pins the delay to exactly 800 ms: there is no toast
        // at 799 and the text is there at 800.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(799));
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("换源中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uuidComesFromThePreferencesBeforeTheFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(Environment.getExternalStorageDirectory(), "rui");
        dir.mkdirs();
        // The file and the preference hold different values, so getting "pref-uuid" back shows
        // that the preference wins when both exist.
        Files.write(new File(dir, "uuid.data").toPath(), "file-uuid".getBytes());
        context.getSharedPreferences("risk_user_info", Context.MODE_PRIVATE).edit().putString("risk_uuid", "pref-uuid").commit();
        assertEquals("pref-uuid", UuidUtils.getUuid(context));
    }
}
