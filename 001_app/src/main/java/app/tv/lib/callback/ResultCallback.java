/*
 * Reports a single yes-or-no outcome to whoever started an operation.
 */
package app.tv.lib.callback;

public interface ResultCallback {
    void onResult(boolean result);
}
