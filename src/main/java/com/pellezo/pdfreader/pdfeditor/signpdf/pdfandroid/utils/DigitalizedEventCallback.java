package com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.utils;

/**
 * Taps on a page, given as page index, bitmap position and PDF position.
 */
public interface DigitalizedEventCallback {
    void error(String message);

    void singleTapOnPdfPosition(int page, float xBitmap, float yBitmap, float xPdf, float yPdf);

    void doubleTapOnPdfPosition(int page, float xBitmap, float yBitmap, float xPdf, float yPdf);

    void longPressOnPdfPosition(int page, float xBitmap, float yBitmap, float xPdf, float yPdf);
}
