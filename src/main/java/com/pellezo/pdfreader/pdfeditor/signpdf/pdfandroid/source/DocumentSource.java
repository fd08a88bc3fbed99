/*
 * Base for document sources: each subclass prepares its content in prepareSource, given a Context.
 * The shared helpers read a file or stream fully into memory, and close streams or HTTP
 * connections while swallowing any error they throw.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.source;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public abstract class DocumentSource {

    public abstract void prepareSource(Context context) throws IOException;

    /**
     * Any failure, including a missing file, is rethrown as an IOException that carries only the
     * message, without the original cause. The stream is closed either way.
     */
    public byte[] toByteArray(File file) throws IOException {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            return toByteArray(inputStream);
        } catch (Throwable err) {
            throw new IOException(err.getMessage());
        } finally {
            close(inputStream);
        }
    }

    /**
     * Reads in 8 KB chunks until end of stream and holds everything in memory; it does not close
     * the stream, which stays with the caller.
     */
    public byte[] toByteArray(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int read;
        byte[] temp = new byte[8192];
        while (-1 != (read = inputStream.read(temp))) {
            outputStream.write(temp, 0, read);
        }
        return outputStream.toByteArray();
    }

    public void close(Closeable closeable) {
        try {
            if (null != closeable) {
                closeable.close();
            }
        } catch (Throwable ignored) {
        }
    }

    public void disconnect(HttpURLConnection httpConnection) {
        try {
            if (null != httpConnection) {
                httpConnection.disconnect();
            }
        } catch (Throwable ignored) {
        }
    }
}
