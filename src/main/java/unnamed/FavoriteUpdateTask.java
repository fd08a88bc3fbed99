/*
 * Wraps one repository call so it can run later as a Runnable. It keeps the repository and the
 * item given at construction.
 */
package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;

/** Stores an item's favourite flag. */
public final class FavoriteUpdateTask implements Runnable {
    public final PdfRepository repository;
    public final PdfItem item;

    public FavoriteUpdateTask(PdfRepository repository, PdfItem item) {
        this.repository = repository;
        this.item = item;
    }

    @Override
    public void run() {
        repository.updateFavorite(item);
    }
}
