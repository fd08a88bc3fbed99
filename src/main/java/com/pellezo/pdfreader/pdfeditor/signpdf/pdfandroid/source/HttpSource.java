/*
 * Downloads a URL into the app's external cache directory, naming the file after the text past the
 * URL's last slash, and reuses that file if it already exists and is non-empty. An optional
 * OnLoadListener is told when a download starts and gets whole-percent progress. It can cancel
 * between reads and receives the saved path in tempPath. Any failure or cancellation deletes the
 * partial file and surfaces as an IOException.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.source;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpSource extends DocumentSource {

    private final String url;
    private final OnLoadListener listener;
    private String pathName;

    public HttpSource(String url, OnLoadListener listener) {
        this.url = url;
        this.listener = listener;
    }

    /* ================================ Download ================================ */
    @Override
    public void prepareSource(Context context) throws IOException {
        if (TextUtils.isEmpty(url)) {
            throw new IOException("Url is null");
        }
        // URLs ending in the same name therefore share one cache file.
        String fileString = new File(url).getName();
        File file = new File(context.getExternalCacheDir(), fileString);
        // On a cache hit there is no network access, and onStarted is not called.
        if (file.exists() && file.length() > 0) {
            pathName = file.getAbsolutePath();
            if (listener != null) {
                listener.tempPath = pathName;
            }
            return;
        }
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        boolean isCancelled = false;
        try {
            if (listener != null) {
                listener.onStarted();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.connect();
            // Any status other than 200 is treated as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Can't open url: " + url);
            }
            inputStream = connection.getInputStream();
            outputStream = new FileOutputStream(file);
            byte[] data = new byte[8192];
            // getContentLength gives -1 when the length is unknown, which turns off the progress
            // reports below.
            float totalLength = (float) connection.getContentLength();
            float progress = 0;
            int lastProgress = 0;
            int count;
            while ((count = inputStream.read(data)) != -1) {
                // Cancellation is checked after each read, so the chunk just read is dropped
                // unwritten.
                if (null != listener && listener.isCancelled()) {
                    isCancelled = true;
                }
                if (isCancelled) {
                    break;
                }
                outputStream.write(data, 0, count);
                progress += count;
                if (totalLength > 0) {
                    // Example: 8192 of 100000 bytes gives 8.192, truncated to 8; only a change in
                    // this integer is reported.
                    int currentProgress = (int) (progress / totalLength * 100);
                    if (lastProgress != currentProgress) {
                        if (null != listener) {
                            // Capped at 99, so this loop never reports 100.
                            listener.onProgress(currentProgress >= 100 ? 99 : currentProgress);
                        }
                        lastProgress = currentProgress;
                    }
                }
            }
            // Flush
            if (!isCancelled) {
                outputStream.flush();
            }
            // A cancelled or empty download counts as a failure
            if (isCancelled || !file.exists() || file.length() <= 0) {
                throw new IOException("Can't open url: " + url);
            }
            // Assign path
            pathName = file.getAbsolutePath();
            if (listener != null) {
                listener.tempPath = pathName;
            }
        } catch (Throwable err) {
            delete(file);
            throw new IOException(err.getMessage());
        } finally {
            if (isCancelled) {
                delete(file);
            }
            // Streams and connection are released whether the download succeeded, failed or was
            // cancelled.
            close(inputStream);
            close(outputStream);
            disconnect(connection);
        }
    }

    private void delete(File file) {
        try {
            if (null != file && file.exists()) {
                file.delete();
            }
        } catch (Throwable ignored) {
        }
    }

    public String getPathName() {
        return pathName;
    }

    /**
     * Listener with no-op defaults; isCancelled returns false unless overridden. tempPath stays
     * empty until HttpSource writes the saved path into it.
     */
    public static class OnLoadListener {

        private String tempPath = "";

        public void onStarted() {
        }

        public void onProgress(int progress) {
        }

        public boolean isCancelled() {
            return false;
        }

        public String getTempPath() {
            return tempPath;
        }
    }
}
