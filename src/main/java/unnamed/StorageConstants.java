package unnamed;

import android.os.Environment;

/** Names of the app's storage folders. */
public final class StorageConstants {
    public static final String DOCUMENTS_DIR = "Documents";
    public static final String SCREENSHOT_DIR = "Screenshots";
    /** MediaStore RELATIVE_PATH for images saved outside the app folders. */
    public static final String PICTURES_PATH = Environment.DIRECTORY_PICTURES + "/PDF Reader";
}
