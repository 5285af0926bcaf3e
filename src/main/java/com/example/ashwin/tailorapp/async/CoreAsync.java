/*
 * Base class for the app's network AsyncTasks: each instance creates its own ApiClient for
 * subclasses to use in doInBackground, and executeTask is the entry point that starts the task.
 */
package com.example.ashwin.tailorapp.async;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.example.ashwin.tailorapp.network.ApiClient;

public abstract class CoreAsync<Params, Progress, Result>
        extends AsyncTask<Params, Progress, Result> {

    private final String TAG = CoreAsync.class.getSimpleName();

    protected ApiClient mApiClient;

    public CoreAsync() {
        mApiClient = new ApiClient();
    }

    public AsyncTask<Params, Progress, Result> executeTask (Params... params) {
        Log.w(TAG, "got response");
        // From Honeycomb on, plain execute() runs tasks one at a time on a serial executor, so the
        // thread pool executor is chosen to let several requests run at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Log.w(TAG, "execute on executor");
            return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            return execute(params);
        }
    }

}
