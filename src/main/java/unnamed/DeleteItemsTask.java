package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;

/** Replaces the stored rows of the items (same paths) with the given items, e.g. after a scan. */
public final class DeleteItemsTask implements Runnable {
    public final PdfRepository repository;
    public final PdfItem[] items;

    public DeleteItemsTask(PdfRepository repository, PdfItem[] items) {
        this.repository = repository;
        this.items = items;
    }

    @Override
    public void run() {
        repository.insert(items);
    }
}
