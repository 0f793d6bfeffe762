package com.nordabex.android.history.tasks.abstracts;

import android.os.AsyncTask;

/**
 * An AsyncTask that tells its callback when it starts and what it returned; a null result
 * means it failed.
 */
public abstract class SimpleTask<Params, Result> extends AsyncTask<Params, Void, Result> {

    public interface SimpleCallback<R> {
        void onStart();

        void onComplete(R result);
    }

    private final SimpleCallback<Result> mCallback;

    public SimpleTask(SimpleCallback<Result> callback) {
        mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        mCallback.onStart();
    }

    @Override
    protected void onPostExecute(Result result) {
        mCallback.onComplete(result);
    }
}
