/*
 * Splash variant for opening a document. When the splash ad finishes and the launching intent
 * carries a data URI, that same intent is retargeted to PdfReaderActivity and the splash finishes;
 * without a URI the normal splash flow continues.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.activity;

import android.content.Intent;
import android.net.Uri;

public class PDFIntentActivity extends SplashActivity {
    @Override
    public void onAdFinished() {
        Intent intent = getIntent();
        Uri uri = intent != null ? intent.getData() : null;
        if (uri == null) {
            super.onAdFinished();
        } else {
            try {
                startActivity(
                        intent.setClass(this, PdfReaderActivity.class)
                );
                finish();
            } catch (Throwable ignore) {
            }

        }
    }
}
