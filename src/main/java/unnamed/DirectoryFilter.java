/*
 * Accepts only directories that are not hidden. One shared instance is enough because the filter
 * holds no state.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public final class DirectoryFilter implements FileFilter {
    public static final DirectoryFilter INSTANCE = new DirectoryFilter();

    @Override
    public final boolean accept(File f){
        return  (f.isDirectory() && !f.isHidden());
    }
}
