/*
 * Holds a file path only; prepareSource does nothing, so the path is neither checked nor read
 * here.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.source;

import android.content.Context;

import java.io.IOException;

public class FileSource extends DocumentSource {

    private final String pathName;

    public FileSource(String pathName) {
        this.pathName = pathName;
    }

    @Override
    public void prepareSource(Context context) throws IOException {

    }

    public String getPathName() {
        return pathName;
    }
}
