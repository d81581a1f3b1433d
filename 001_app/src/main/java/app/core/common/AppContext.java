package app.core.common;

import android.app.Application;

/** Holds the running Application for code that has no Context at hand. */
public class AppContext {
    public static Application application;
}
