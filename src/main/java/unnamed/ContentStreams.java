package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Streams and file paths behind content and file URIs.
public final class ContentStreams {
    // The file path behind a file URI or a media-store content URI; null when there is none.
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (Throwable ignored) {
            // the provider has no file path column
        }
        return null;
    }

    public static InputStream openInputStream(Context context, Uri uri) throws IOException {
        return context.getContentResolver().openInputStream(uri);
    }

    // A new JPEG entry named displayName in a media-store collection, under relativePath (API 29+).
    public static OutputStream openImageOutput(Context context, Uri collection, String relativePath, String displayName) throws IOException {
        final ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        final Uri uri = context.getContentResolver().insert(collection, values);
        if (uri == null) throw new IOException("Cannot create " + displayName);
        return context.getContentResolver().openOutputStream(uri);
    }
}
