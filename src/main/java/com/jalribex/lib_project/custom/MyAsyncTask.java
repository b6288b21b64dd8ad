package com.jalribex.lib_project.custom;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

/**
 * AsyncTask 通过执行
 */
public abstract class MyAsyncTask<T, V, Q> extends AsyncTask<T, V, Q> {

    /**
     * 执行 支持向上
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
