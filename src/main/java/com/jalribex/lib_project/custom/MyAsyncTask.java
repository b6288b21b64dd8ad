package com.jalribex.lib_project.custom;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

/**
 * AsyncTask whose executeContent runs tasks side by side where the platform allows it.
 */
public abstract class MyAsyncTask<T, V, Q> extends AsyncTask<T, V, Q> {

    /**
     * Starts the task on the thread pool, or with execute() before Honeycomb.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void executeContent(T... content) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // From Honeycomb on, execute() runs tasks one at a time, so use the pool for parallel
            // runs.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, content);
        } else {
            execute(content);
        }

    }
}
