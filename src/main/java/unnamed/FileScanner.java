/*
 * Recursive PDF finder. scan walks a folder tree, descends into folders the DirectoryFilter
 * accepts and turns each .pdf file into a PdfItem via toItem. ScanTask runs scan over a list of
 * root folders, collects into one shared list, then passes that list to the callback.
 */
package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Finds the PDF files under folders (hidden folders skipped). */
public class FileScanner {

    /**
     * Copies path, name, modification time and size from the file. No other item fields are set
     * here.
     */
    public static PdfItem toItem(File file) {
        PdfItem item = new PdfItem();
        item.pathName = file.getAbsolutePath();
        item.fileName = file.getName();
        item.lastModified = file.lastModified();
        item.fileSize = file.length();
        return item;
    }

    public void scan(File dir, List<PdfItem> found) {
        File[] files = dir.listFiles();
        // listFiles gives null for a non-directory or an unreadable folder, so such a folder adds
        // nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (DirectoryFilter.INSTANCE.accept(file)) {
                scan(file, found);
            } else if (file.isFile() && file.getName().toLowerCase(Locale.ROOT).endsWith(".pdf")) {
                found.add(toItem(file));
            }
        }
    }

    /** Scans the folders, then gives the documents found to the callback (on this thread). */
    public class ScanTask implements Runnable {
        public final List<File> directories;
        public final ItemsCallback callback;

        public ScanTask(List<File> directories, ItemsCallback callback) {
            this.directories = directories;
            this.callback = callback;
        }

        @Override
        public void run() {
            ArrayList<PdfItem> found = new ArrayList<>();
            for (File dir : directories) {
                scan(dir, found);
            }
            // With no callback the scan still runs, and its result is dropped.
            if (callback != null) {
                callback.accept(found);
            }
        }
    }
}
