// Stand-in for Play Services Tasks' Task: the members the code calls.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public abstract class Task<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener);

    public abstract Task<TResult> addOnCanceledListener(Executor executor, OnCanceledListener listener);

    public abstract <R> Task<R> onSuccessTask(Executor executor, SuccessContinuation<TResult, R> continuation);

    /** Runs the listener on the main thread. */
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return addOnSuccessListener(MAIN_THREAD, listener);
    }

    /** Runs the listener on the main thread once the task succeeds or fails. */
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        addOnSuccessListener(MAIN_THREAD, result -> listener.onComplete(this));
        return addOnFailureListener(MAIN_THREAD, e -> listener.onComplete(this));
    }

    private static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);
}
