/*
 * Work for CancellableAsyncTask: a background step, with optional cancel and cleanup hooks.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid;

public interface CancellableTaskDefinition<Params, Result> {
    Result doInBackground(Params... params);

    default void doCancel() {
    }

    default void doCleanup() {
    }
}
