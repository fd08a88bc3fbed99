package unnamed;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;
import com.pellezo.pdfreader.pdfeditor.signpdf.room.PdfRoomDatabase;

import java.util.List;

/** The stored documents: three observed lists, and the writes (run them on PdfRoomDatabase.writeExecutor). */
public class PdfRepository {
    public final PdfDao pdfDao;
    public final LiveData<List<PdfItem>> allPdfItems;
    public final LiveData<List<PdfItem>> starredPdfItems;
    public final LiveData<List<PdfItem>> recentPdfItems;

    public PdfRepository(Application application) {
        pdfDao = PdfRoomDatabase.getDatabase(application).pdfDao();
        allPdfItems = pdfDao.getAllItems();
        starredPdfItems = pdfDao.getStarredItems();
        recentPdfItems = pdfDao.getRecentItems();
    }

    /** Stores the items, replacing the rows with the same paths. */
    public void insert(PdfItem... items) {
        pdfDao.insert(items);
    }

    public void updateFavorite(PdfItem item) {
        pdfDao.updateFavorite(item.pathName, item.favorite);
    }

    public void delete(PdfItem item) {
        pdfDao.delete(item);
    }
}
