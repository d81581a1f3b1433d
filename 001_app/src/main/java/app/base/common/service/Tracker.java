package app.base.common.service;

import java.util.Collections;

import app.core.common.AppContext;
import com.starry.base.data.DataUploader;

/** Counts the pages the user opens, as analytics events. */
public class Tracker {
    private static final Tracker INSTANCE = new Tracker();

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public void trackPage(String page) {
        DataUploader.uploadUm(AppContext.application, "page_view", Collections.<String, Object>singletonMap("page", page));
    }
}
