/*
 * Shows a long toast after an 800 ms delay, using one shared ToastRunnable that is created once
 * and then updated and re-posted on each show call. A newer call therefore replaces the text of a
 * pending toast before it appears. cancel drops the pending post. preloadClass separately caches a
 * resolved class once.
 */
package com.quatetec.plugin.utils.toast;

import android.annotation.SuppressLint;
import android.content.Context;

import com.quatetec.plugin.k.ClassNameResolver;
import app.tv.lib.callback.ResultCallback;
import com.quatetec.plugin.utils.AppContext;
import com.quatetec.plugin.utils.HandlerUtil;

public class ToastHelper {

    @SuppressLint("StaticFieldLeak")
    private static ToastRunnable toast;
    private static Class<?> cachedClass;

    /**
     * 加载并缓存解析出的类（仅在尚未加载时）。
     */
    public static void preloadClass(Context context) {
        // Loading happens once; any failure is swallowed and leaves cachedClass null, so a later
        // call tries again.
        if (cachedClass != null) {
            return;
        }
        try {
            String className = ClassNameResolver.resolve("");
            cachedClass = context.getClassLoader().loadClass(className);
        } catch (Throwable ignore) {
        }
    }

    /**
     * 取消当前排队的显示任务。
     */
    public static void cancel() {
        if (toast != null) {
            HandlerUtil.removeCallbacks(toast);
        }
    }

    /**
     * 延迟 800 毫秒显示长时提示，复用已有的显示任务。
     */
    public static void show(ResultCallback resultCallback, String text, String extra) {
        Context context = AppContext.getContext();
        if (toast == null) {
            toast = new ToastRunnable(context, text);
        } else {
            toast.setContext(context);
            toast.setMessage(text);
        }
        // Removing before posting means repeated calls restart the 800 ms delay rather than
        // stacking extra posts.
        HandlerUtil.removeCallbacks(toast);
        HandlerUtil.postDelayed(toast, 800L);
    }

}
