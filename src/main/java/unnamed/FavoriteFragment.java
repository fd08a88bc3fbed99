package unnamed;

import android.view.View;

import androidx.lifecycle.LiveData;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;

import java.util.List;

/** The "Favorite" tab: starred documents, in the chosen sort. */
public class FavoriteFragment extends SavedItemsFragment {
    @Override
    public LiveData<List<PdfItem>> getItems() {
        return viewModel.starredPdfItems;
    }

    @Override
    public void onItemChildClick(View view, PdfItem itemData, int position) {
        super.onItemChildClick(view, itemData, position);
        if (view.getId() == R.id.favorite) {
            // The refresh that the save triggers must apply here: it takes the unstarred row out.
            pendingPosition = -1;
        }
    }
}
