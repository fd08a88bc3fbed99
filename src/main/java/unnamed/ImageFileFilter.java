/*
 * Filename filter that accepts names ending in .jpeg, .jpg or .png in any letter case, for example
 * "Photo.JPG". The directory argument is ignored, so the shared INSTANCE can be reused everywhere.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class ImageFileFilter implements FilenameFilter {
    public static final ImageFileFilter INSTANCE = new ImageFileFilter();

    public ImageFileFilter() {
    }

    @Override // java.io.FilenameFilter
    public final boolean accept(File file, String str) {
        String lowerCase = str.toLowerCase();
        return lowerCase.endsWith(".jpeg") || lowerCase.endsWith(".jpg") || lowerCase.endsWith(".png");
    }
}
