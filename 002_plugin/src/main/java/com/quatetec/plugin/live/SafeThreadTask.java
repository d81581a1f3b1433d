/*
 * Runs a task's doInBackground on a shared cached thread pool and then posts a message to a
 * handler on the main looper. The pool and handler are static, created by the first execute and
 * shared by all tasks. Subclasses provide the work by overriding doInBackground.
 */
package com.quatetec.plugin.live;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.quatetec.plugin.utils.PluginLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在线程池中执行任务，完成后向主线程发送消息
 */
public class SafeThreadTask<Result> implements Runnable {
    private static ExecutorService executor;
    private static Handler handler;

    protected Result doInBackground() {
        throw new NullPointerException();
    }


    /**
     * Each call submits this task to the pool as a Runnable; only the first call creates the pool
     * and handler.
     */
    public void execute() {
        if (executor == null) {
            handler = new ResultHandler();
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(this);
    }

    /**
     * A throw from doInBackground is logged and skips the post.
     */
    @Override
    public void run() {
        Result result = null;
        try {
            result = doInBackground();
            handler.obtainMessage(MESSAGE_POST_RESULT, new ResultHolder<>(this, result)).sendToTarget();
            PluginLogger.i("MESSAGE_POST_RESULT msg sendToTarget...");
        } catch (Throwable e) {
            PluginLogger.i("SafeThreadTask run exp:" + Log.getStackTraceString(e));
        }
    }

    private static class ResultHandler extends Handler {
        ResultHandler() {
            super(Looper.getMainLooper());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            ResultHolder holder = (ResultHolder) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    try {
                        holder.task.getClass();
                    } catch (Throwable e) {
                        PluginLogger.i("handleMessage exp:" + Log.getStackTraceString(e));
                    }
                    break;
            }
        }
    }

    private static class ResultHolder<Data> {
        private final SafeThreadTask task;
        private final Data data;

        ResultHolder(SafeThreadTask task, Data data) {
            this.task = task;
            this.data = null;
        }
    }

    static final int MESSAGE_POST_RESULT = 0x1;
}
