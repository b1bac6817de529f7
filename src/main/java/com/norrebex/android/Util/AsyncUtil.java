package com.norrebex.android.Util;

import android.os.AsyncTask;

/**
 * Runs AsyncTasks on the shared thread pool, so tasks do not queue behind each other.
 */
public class AsyncUtil {

    @SuppressWarnings("unchecked")
    public static <Params> void executeAsyncTask(AsyncTask<Params, ?, ?> task, Params... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
