package com.syvetro.os;

import android.os.AsyncTask;

/**
 * A task whose doInBackground runs on a pool thread and whose onPostExecute runs on the main
 * thread; started with executeOnExecutor(THREAD_POOL_EXECUTOR), so tasks run side by side.
 */
public abstract class PriorityAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
