/*
 * Runnable that deletes one item's entry through the repository's delete when run, so the caller
 * can hand the delete to a background executor.
 */
package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;

/** Drops an item's stored entry. */
public final class RemoveItemTask implements Runnable {
    public final PdfRepository repository;
    public final PdfItem item;

    public RemoveItemTask(PdfRepository repository, PdfItem item) {
        this.repository = repository;
        this.item = item;
    }

    @Override
    public void run() {
        repository.delete(item);
    }
}
