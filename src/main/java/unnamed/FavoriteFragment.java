package unnamed;

import androidx.lifecycle.LiveData;

import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;

import java.util.List;

/** The "Favorite" tab: starred documents, in the chosen sort. */
public class FavoriteFragment extends SavedItemsFragment {
    @Override
    public LiveData<List<PdfItem>> getItems() {
        return viewModel.starredPdfItems;
    }
}
