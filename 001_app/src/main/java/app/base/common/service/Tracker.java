package app.base.common.service;

import java.util.Collections;

import app.core.common.AppContext;
import com.starry.base.data.DataUploader;

/** Counts the pages the user opens and what happens on them, as analytics events. */
public class Tracker {
    private static final Tracker INSTANCE = new Tracker();

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public void trackPage(String page) {
        DataUploader.uploadUm(AppContext.application, "page_view", Collections.<String, Object>singletonMap("page", page));
    }

    /** An event under its id, with the name of what it counts. */
    public void track(String id, String name) {
        DataUploader.uploadUm(AppContext.application, id, Collections.<String, Object>singletonMap("name", name));
    }

    public void reportEvent(String event) {
        DataUploader.uploadUm(AppContext.application, event, null);
    }
}
