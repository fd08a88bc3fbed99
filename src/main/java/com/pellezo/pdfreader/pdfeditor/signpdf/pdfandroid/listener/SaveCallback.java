/*
 * Receives one boolean telling whether a finished save succeeded.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.listener;

public interface SaveCallback {

    void onFinished(boolean success);
}
