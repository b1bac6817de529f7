package com.norrebex.android.Database;

import android.os.AsyncTask;

/**
 * Runs the M screens' background tasks on the shared thread pool, so they run side by side
 * instead of one after another on the serial default executor.
 */
public class DataUtils {

    @SafeVarargs
    public static <Params, Progress, Result> void executeAsyncTask(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
