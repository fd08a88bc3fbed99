/*
 * Runnable that writes one item through the repository's insert when run, so the store can happen
 * off the calling thread.
 */
package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;

/** Stores one item's current state (favourite, last view). */
public final class SaveItemTask implements Runnable {
    public final PdfRepository repository;
    public final PdfItem item;

    public SaveItemTask(PdfRepository repository, PdfItem item) {
        this.repository = repository;
        this.item = item;
    }

    @Override
    public void run() {
        repository.insert(item);
    }
}
