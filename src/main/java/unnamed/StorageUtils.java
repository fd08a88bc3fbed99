package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.VectorDrawable;

import java.lang.reflect.Field;

public final class StorageUtils {
    private StorageUtils() {
    }

    /** Points the Typeface static field (DEFAULT, SERIF, ...) at a font from the assets; failures keep the system font. */
    public static void overrideFont(Context context, String typefaceField, String fontAsset) {
        try {
            final Typeface font = Typeface.createFromAsset(context.getAssets(), fontAsset);
            final Field field = Typeface.class.getDeclaredField(typefaceField);
            field.setAccessible(true);
            field.set(null, font);
        } catch (Throwable ignored) {
        }
    }

    /** The app's default preferences, or null without a context. */
    public static android.content.SharedPreferences getPreferences(Context context) {
        return context != null ? context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE) : null;
    }

    /** An editor of the app's default preferences, or null without a context. */
    public static android.content.SharedPreferences.Editor edit(Context context) {
        final android.content.SharedPreferences preferences = getPreferences(context);
        return preferences != null ? preferences.edit() : null;
    }

    /** A folder of the app's external files area (internal files when there is none), made if asked. */
    public static java.io.File getAppDir(Context context, String name, boolean mkdirs) {
        java.io.File root = context.getExternalFilesDir(null);
        final java.io.File dir = new java.io.File(root != null ? root : context.getFilesDir(), name);
        if (mkdirs) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The app's image loader (Glide's request manager for the context). */
    public static com.bumptech.glide.RequestManager imageLoader(Context context) {
        return com.bumptech.glide.Glide.with(context);
    }

    /** The in-app update manager of the app. */
    public static UpdateManager createUpdateManager(Context context) {
        return new UpdateManager();
    }

    public static Bitmap vectorToBitmap(VectorDrawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
