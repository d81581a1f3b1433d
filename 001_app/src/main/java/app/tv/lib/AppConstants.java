/*
 * Holds the build flavour as a compile-time constant, which the compiler inlines at each use.
 */
package app.tv.lib;

/** Build constants. */
public class AppConstants {
    public static final String FLAVOR = "default";
}
