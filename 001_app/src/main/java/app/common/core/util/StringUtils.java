package app.common.core.util;

import com.quatetec.starryskylive.R;

import app.core.common.AppContext;

/** Shared display names. */
public class StringUtils {

    /** The name the special group is shown under. */
    public static String getDefaultName() {
        return AppContext.application.getString(R.string.special_group_name);
    }
}
