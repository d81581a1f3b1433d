package app.core.common.utils;

import android.content.Context;

/** The programme data of the channels (the guide, replay and reservations read it). */
public class AnalyticsHelper {
    private static final AnalyticsHelper INSTANCE = new AnalyticsHelper();
    private Context context;

    public static AnalyticsHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
