/*
 * Holds a context and message that can be swapped between posts and, when run, shows them as a
 * long toast.
 */
package com.quatetec.plugin.utils.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastRunnable implements Runnable {

    private Context context;
    private String message;

    public ToastRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // Fields are read only when the task runs, so values set after posting are the ones shown.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
