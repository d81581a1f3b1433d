package app.remote.endpoint;

/** The app's side of push messages. */
public class PushSdk {
    public static void init() {
    }
}
