package com.starry.uicompat;

import android.app.Application;

import com.starry.uicompat.scale.ScaleSizeUtil;

/** Sets up the scaling of design sizes to the screen. */
public class UICompatManager {
    private final Application application;

    private UICompatManager(Application application) {
        this.application = application;
    }

    public static UICompatManager init(Application application) {
        return new UICompatManager(application);
    }

    /** Scales design sizes by the ratio of this screen to the design. */
    public void useAutoScale() {
        ScaleSizeUtil.getInstance().setScreen(application.getResources().getDisplayMetrics());
    }
}
