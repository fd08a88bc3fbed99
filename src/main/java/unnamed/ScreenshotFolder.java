package unnamed;

import java.io.File;
import java.util.ArrayList;

/** One album of the Screenshots screen: a folder and its image files. */
public class ScreenshotFolder {
    public final File folder;
    public final ArrayList<File> files;

    public ScreenshotFolder(File folder, ArrayList<File> files) {
        this.folder = folder;
        this.files = files;
    }

    public String getName() {
        return folder.getName();
    }
}
