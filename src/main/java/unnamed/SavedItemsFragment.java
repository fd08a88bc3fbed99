/*
 * Subclasses supply the LiveData list. onStart observes it with the fragment as the observer, and
 * each delivery reaches onDataLoaded, which updates the progress and empty views and hands the
 * list to sortItems. removeMissingFiles extends the base pruning by inserting the ad entry.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.fragment.BaseFragment;
import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;

import java.util.ArrayList;
import java.util.List;

/** A tab listing stored documents (favourites or recents); non-pro users get the ad row at index 1. */
public abstract class SavedItemsFragment extends BaseFragment implements PdfDataListener {
    public View emptyView;
    public View progressView;

    /** The stored list this tab shows. */
    public abstract LiveData<List<PdfItem>> getItems();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_all_files, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressView = view.findViewById(R.id.progress);
        emptyView = view.findViewById(R.id.empty);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // With no item animator, changed rows redraw without the default change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // Progress shows until the first list arrives, and the empty view stays hidden until then.
        setViewVisibility(progressView, View.VISIBLE);
        setViewVisibility(emptyView, View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        getItems().observe(this, this);
    }

    @Override
    public void onDataLoaded(Object data) {
        // A null delivery counts as an empty list, so the empty view appears.
        List<PdfItem> items = data != null ? (List<PdfItem>) data : new ArrayList<>();
        setViewVisibility(progressView, View.GONE);
        setViewVisibility(emptyView, MediaSessionCompat.isNotEmpty(items) ? View.GONE : View.VISIBLE);
        sortItems(items, sortMode);
    }

    @Override
    public void removeMissingFiles(ArrayList<PdfItem> data) {
        super.removeMissingFiles(data);
        // For a pruned list of one item the ad goes to index 1, the end of the list. An empty list
        // gets no ad, and pro users never get one.
        if (data.size() > 0 && !isProUser()) {
            data.add(1, adItemExtra);
        }
    }
}
