/*
 * Reads the whole content behind a Uri into memory through the ContentResolver when prepareSource
 * runs; getData stays null until that succeeds.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.source;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class UriSource extends DocumentSource {

    private final Uri uri;
    private byte[] data;

    public UriSource(Uri uri) {
        this.uri = uri;
    }

    public byte[] getData() {
        return data;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public void prepareSource(Context context) throws IOException {
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            data = toByteArray(inputStream);
        } catch (Throwable err) {
            // Any failure while opening or reading is rethrown as an IOException with only its
            // message, and data keeps its previous value.
            throw new IOException(err.getMessage());
        } finally {
            close(inputStream);
        }
    }
}
