package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;
import com.pellezo.pdfreader.pdfeditor.signpdf.room.PdfRoomDatabase;

import java.util.ArrayList;

/** Takes the documents found for the "All files" tab and stores them, keeping the stored stars and views. */
public final class ScanCallbackAdapter implements ItemsCallback {
    public final FileListFragment fragment;

    public ScanCallbackAdapter(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(ArrayList<PdfItem> items) {
        final PdfRepository repository = fragment.viewModel.repository;
        final ArrayList<PdfItem> found = items != null ? items : new ArrayList<>();
        // The first search is over: from the next refresh on, an empty list shows the empty view.
        fragment.initialLoadDone = false;
        PdfRoomDatabase.writeExecutor.execute(() -> fragment.new ScanResultMerger(repository.pdfDao.loadAll(), found).run());
    }
}
