package app.base.debug;

/** Debug-only items in the menus show when this is set. */
public class DebugFlags {
    public static boolean debug;
}
