package lib.base.core.util;

import com.google.gson.Gson;

/** JSON answers into entities. */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    /** The entity, or null for a null text; malformed JSON throws. */
    public static <T> T fromJson(String json, Class<T> type) {
        return json == null ? null : GSON.fromJson(json, type);
    }
}
