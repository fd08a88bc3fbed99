package unnamed;

import androidx.lifecycle.LiveData;

import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;

import java.util.List;

/** The "Recently" tab: opened documents, the latest first; the sort does not apply here. */
public class RecentFragment extends SavedItemsFragment {
    @Override
    public LiveData<List<PdfItem>> getItems() {
        return viewModel.recentPdfItems;
    }

    @Override
    public void onSortModeChanged(Integer sortMode) {
    }

    @Override
    public void sortItems(List<PdfItem> objects, int sortMode) {
        // Mode 0 keeps the stored order.
        super.sortItems(objects, 0);
    }
}
