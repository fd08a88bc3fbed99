/*
 * Comparator for sorting files. Ties on modification time fall back to name order, so the result
 * is deterministic.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

/** Newest file first, then by name. */
public final class FileComparator implements Comparator<File> {
    public static final FileComparator INSTANCE = new FileComparator();

    @Override
    public int compare(File a, File b) {
        // The arguments are swapped so that the larger timestamp sorts first.
        int c = Long.compare(b.lastModified(), a.lastModified());
        return c != 0 ? c : a.getName().compareTo(b.getName());
    }
}
