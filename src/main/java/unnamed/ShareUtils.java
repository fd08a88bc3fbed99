/*
 * Builds ACTION_SEND or ACTION_SEND_MULTIPLE intents and starts them through a chooser with read
 * permission granted. shareUris maps each file to a URI via uriFor, and sends a single file
 * through shareUri. shareUri takes the MIME type from the content resolver or, failing that, from
 * the file extension.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Share sheets for documents and images. SHARE_PARTS hides strings (not decoded: every entry is
 * null); entry 8 is the FileProvider authority suffix.
 */
public final class ShareUtils {
    public static final String[] SHARE_PARTS = new String[33];

    private ShareUtils() {
    }

    public static void shareUri(Context context, Uri uri, String title) {
        String type = context.getContentResolver().getType(uri);
        if (type == null) {
            // When the resolver has no type, as for a file URI, the extension of the last path
            // segment decides.
            type = mimeType(uri.getLastPathSegment());
        }
        final Intent intent = new Intent(Intent.ACTION_SEND)
                .setType(type)
                .putExtra(Intent.EXTRA_STREAM, uri);
        startChooser(context, intent, title);
    }

    /**
     * Nothing is shared when the list is empty.
     */
    public static void shareUris(Context context, ArrayList<File> files, String title) {
        if (files.isEmpty()) {
            return;
        }
        if (files.size() == 1) {
            shareUri(context, uriFor(context, files.get(0)), title);
            return;
        }
        final ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(uriFor(context, file));
        }
        final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE)
                .setType("*/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startChooser(context, intent, title);
    }

    /**
     * A FileProvider content URI, or a file URI when the provider does not map the file.
     */
    private static Uri uriFor(Context context, File file) {
        try {
            // The authority is the package name followed by SHARE_PARTS[8]. Any failure, such as a
            // file outside the provider's configured paths, yields a plain file URI instead.
            return FileProvider.getUriForFile(context, context.getPackageName() + SHARE_PARTS[8], file);
        } catch (Throwable ignored) {
            return Uri.fromFile(file);
        }
    }

    private static String mimeType(String fileName) {
        final int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        final String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type != null ? type : "*/*";
    }

    private static void startChooser(Context context, Intent intent, String title) {
        // The read grant is set on the inner intent before it is wrapped, so receivers can open
        // the content URIs it carries.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        final Intent chooser = Intent.createChooser(intent, title);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
