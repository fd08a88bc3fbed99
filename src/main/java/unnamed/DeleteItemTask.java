package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;

/**
 * Removes an item from the recent list: the caller has cleared its viewDated, and the row is
 * replaced with that state, so the document and its favourite flag stay stored.
 */
public final class DeleteItemTask implements Runnable {
    public final PdfRepository repository;
    public final PdfItem item;

    public DeleteItemTask(PdfRepository repository, PdfItem item) {
        this.repository = repository;
        this.item = item;
    }

    @Override
    public void run() {
        repository.insert(item);
    }
}
