/*
 * Immutable pair of a success flag and the guide file. The copier argument is accepted but not
 * stored.
 */
package unnamed;

import java.io.File;

/** Outcome of copying the bundled guide. */
public final class GuideCopyResult {
    public final boolean success;
    public final File file;

    public GuideCopyResult(FileListFragment.QuickStartGuideCopier copier, boolean success, File file) {
        this.success = success;
        this.file = file;
    }
}
