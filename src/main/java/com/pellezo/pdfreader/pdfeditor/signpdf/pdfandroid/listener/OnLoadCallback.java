/*
 * Receives either a completion notice or a Throwable describing an error.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.listener;

public interface OnLoadCallback {

    void onLoadComplete();

    void onError(Throwable t);
}
