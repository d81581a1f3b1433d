package app.remote.endpoint;

import android.content.Context;

/** The ad and endpoint layer; its config names the document the app's settings are loaded from. */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private Context context;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public ApiEndpoint getConfig() {
        return ApiEndpoint.API_Document;
    }
}
