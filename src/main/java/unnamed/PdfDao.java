package unnamed;

import androidx.lifecycle.LiveData;

import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;

import java.util.List;

/** Access to pdf_table. The LiveData lists are refreshed after each write. */
public interface PdfDao {
    LiveData<List<PdfItem>> getAllItems();

    /** Items marked as favourite. */
    LiveData<List<PdfItem>> getStarredItems();

    /** Items opened at least once, the latest first. */
    LiveData<List<PdfItem>> getRecentItems();

    List<PdfItem> loadAll();

    PdfItem findByPath(String path);

    /** Inserts the items, replacing rows with the same path. */
    void insert(PdfItem... items);

    void updateFavorite(String path, boolean favorite);

    void delete(PdfItem item);
}
