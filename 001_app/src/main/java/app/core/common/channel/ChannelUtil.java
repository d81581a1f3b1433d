package app.core.common.channel;

import java.util.Collections;
import java.util.Map;

/** The build's distribution channel and the encoded constants of the start code. */
public class ChannelUtil {
    /** Channel type of each package this build is published under; 1 is the default store build. */
    private static final Map<String, Integer> CHANNEL_TYPES = Collections.singletonMap("com.quatetec.starryskylive", 1);

    /** The channel type of a package, or -1 for a package this build does not know. */
    public static int getChannelType(String packageName) {
        Integer type = CHANNEL_TYPES.get(packageName);
        return type == null ? -1 : type;
    }

    /**
     * Not a working decoder: the constants stay hidden, so the text is handed back unchanged. The
     * equity URL therefore stays encoded, its fetch fails and checkEquity reports false.
     */
    public static String decode(String encoded) {
        return encoded;
    }
}
