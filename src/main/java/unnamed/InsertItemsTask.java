/*
 * Wraps one insert of a fixed array of items into the repository as a Runnable, so MainThreadTask
 * can queue it on PdfRoomDatabase.writeExecutor.
 */
package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;

/** Adds items to the stored documents. */
public final class InsertItemsTask implements Runnable {
    public final PdfRepository repository;
    public final PdfItem[] items;

    public InsertItemsTask(PdfRepository repository, PdfItem[] items) {
        this.repository = repository;
        this.items = items;
    }

    @Override
    public void run() {
        repository.insert(items);
    }
}
