/*
 * Wraps a platform AsyncTask around a CancellableTaskDefinition, calling the definition's
 * doCleanup after either completion or cancellation and forwarding the pre and post steps to
 * overridable hooks.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid;

/**
 * Runs a CancellableTaskDefinition on the serial executor; the callbacks run on the UI thread.
 */
public class CancellableAsyncTask<Params, Result> {
    private final AsyncTask<Params, Void, Result> asyncTask;
    private final CancellableTaskDefinition<Params, Result> task;

    public CancellableAsyncTask(final CancellableTaskDefinition<Params, Result> task) {
        this.task = task;
        asyncTask = new AsyncTask<Params, Void, Result>() {
            @Override
            protected Result doInBackground(Params... params) {
                return task.doInBackground(params);
            }

            @Override
            protected void onPreExecute() {
                CancellableAsyncTask.this.onPreExecute();
            }

            @Override
            protected void onPostExecute(Result result) {
                CancellableAsyncTask.this.onPostExecute(result);
                // Cleanup runs after the result hook on the UI thread; a cancelled task skips
                // onPostExecute and cleans up in onCancelled instead.
                task.doCleanup();
            }

            @Override
            protected void onCancelled(Result result) {
                task.doCleanup();
            }
        };
    }

    public void onPreExecute() {
    }

    public void onPostExecute(Result result) {
    }

    public void cancelAndWait() {
        asyncTask.cancel(true);
        // cancel(true) only interrupts the worker; doCancel lets the definition stop work that an
        // interrupt does not reach.
        task.doCancel();
        try {
            asyncTask.get();
        } catch (Throwable ignored) {
        }
    }

    @SafeVarargs
    public final void execute(Params... params) {
        // As with any AsyncTask, one instance can execute once; a second call throws
        // IllegalStateException.
        asyncTask.execute(params);
    }
}
