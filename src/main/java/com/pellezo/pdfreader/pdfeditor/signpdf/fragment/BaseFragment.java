/*
 * Base for fragments that list PDF items. An adapter built in onCreate sends row clicks and child
 * clicks back here, where items are opened, marked favorite, shared, renamed, deleted or removed
 * from recents. The view model made in onStart reports the sort mode, and each change re-sorts the
 * adapter rows through sortItems, which also drops entries whose files are gone. pendingPosition
 * links row edits to sorting: refreshItem and removeRow store the touched position, and when that
 * is not -1 the next sortItems call resets it and returns without sorting. Two inner PdfItem
 * subclasses that implement AdSlot serve as ad rows, each binding a native ad view into the
 * container it is given and keeping the loaded ad for later bindings.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.mad.widget.FrameAdLayout;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.PdfReaderActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.SuperActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;
import com.pellezo.pdfreader.pdfeditor.signpdf.room.PdfRoomDatabase;
import com.pellezo.pdfreader.pdfeditor.signpdf.viewmodels.PdfViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import unnamed.AdViewListener;
import unnamed.AdLayoutConfig;
import unnamed.AdSlot;
import unnamed.AdNetwork;
import unnamed.AppFragment;
import unnamed.AppLinks;
import unnamed.DeleteFileConfirmListener;
import unnamed.DeleteItemConfirmListener;
import unnamed.DialogShowListener;
import unnamed.FileUtils;
import unnamed.FocusEditTextRunnable;
import unnamed.FragmentActions;
import unnamed.HideKeyboardOnDismiss;
import unnamed.ItemOptionsDialog;
import unnamed.NameComparator;
import unnamed.OptionsDialog;
import unnamed.PdfListAdapter;
import unnamed.PermissionUtils;
import unnamed.RecentFragment;
import unnamed.RecyclerAdapterBase;
import unnamed.RenameConfirmListener;
import unnamed.RenameTextWatcher;
import unnamed.ResultCallback;
import unnamed.SaveItemTask;
import unnamed.SizeComparator;
import unnamed.TimestampComparator;
import unnamed.ViewModelFactory;

public abstract class BaseFragment extends AppFragment implements PdfListAdapter.ClickListener, RecyclerAdapterBase.OnItemClickListener, FragmentActions {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Starts at 20, the mode that sorts with TimestampComparator(false). A first observed value of 20
     * is therefore ignored.
     */
    public int sortMode = 20;
    /**
     * Set by refreshItem and removeRow. Any value above -1 makes the next sortItems call reset it
     * to -1 and return early. Example: refreshItem(3) skips one sort, while refreshItem(-1) skips
     * none and cancels any pending skip.
     */
    public int pendingPosition = -1;

    public Button actionButton;
    public boolean needsRefresh;

    public PdfListAdapter adapter;
    public PdfViewModel viewModel;

    /**
     * Row chosen in showItemOptions; onDialogItemClick reads it together with selectedPosition
     * when an option is tapped.
     */
    public PdfItem selectedItem;

    public int selectedPosition;

    /**
     * Both ad rows belong to the fragment, so an ad they load stays in adObject across rebindings
     * until onDestroy clears it.
     */
    public final AdPdfItem adPdfItem = new AdPdfItem();
    public final AdItemExtra adItemExtra = new AdItemExtra();

    /**
     * Delegates to MediaSessionCompat.V0. When it returns true, both ad rows empty their container
     * instead of binding an ad.
     */
    public boolean isProUser() {
        return MediaSessionCompat.V0(activity);
    }

    /**
     * True when AppLinks.adsEnabled is off, when V0 returns true, or when
     * PermissionUtils.isGranted fails. The ad rows then post adLayout.l at once instead of setting
     * the shimmer timeout.
     */
    public boolean shouldSkipAds() {
        return !AppLinks.adsEnabled || MediaSessionCompat.V0(activity) || !PermissionUtils.isGranted(activity);
    }

    /**
     * Redraws one row with the payload "1", which RecyclerView passes on for a partial bind, and
     * arms the one-time sort skip.
     */
    public void refreshItem(int position) {
        pendingPosition = position;
        if (position > -1 && adapter != null) {
            adapter.notifyItemChanged(position, "1");
        }
    }

    /**
     * Removes the row at the position from the adapter. Like refreshItem,
     * it arms the one-time sort skip.
     */
    public void removeRow(int position) {
        pendingPosition = position;
        if (position > -1 && adapter != null) {
            adapter.removeItem(position, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Selection is off, and both child-view clicks and whole-row clicks come back to this
        // fragment.
        adapter = new PdfListAdapter(activity);
        adapter.setSelectable(false);
        adapter.itemViewClickListener = this;
        adapter.itemClickListener = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the cached ads and resetting loadAttempts to 0 lets AdItemExtra make a new
        // request if it is bound again.
        adPdfItem.adObject = null;
        adItemExtra.loadAttempts = 0;
        adItemExtra.adObject = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new view model is made on each start. The save tasks in the click handlers use its
        // repository, so they need onStart to have run first.
        viewModel = new ViewModelFactory(activity).create(PdfViewModel.class);
        // The observer of the last start goes first, so one observer is registered at a time.
        viewModel.sortType.removeObservers(this);
        viewModel.sortType.observe(this, this::onSortModeChanged);
    }

    /**
     * Observer of viewModel.sortType. It re-sorts the current adapter rows only when the mode
     * actually changes.
     */
    public void onSortModeChanged(Integer sortMode) {
        try {
            // A null mode counts as 0, which matches no sort branch, so the rows keep their
            // current order.
            final int newSortMode = sortMode != null ? sortMode : 0;
            if (newSortMode == this.sortMode) {
                return;
            }

            // With 0 or 1 rows there is nothing to re-sort, but later data takes the new mode.
            this.sortMode = newSortMode;
            if (adapter == null || adapter.getItemCount() <= 1) {
                return;
            }

            // Drop the ad placeholder before re-sorting
            final List newData = new ArrayList<>(adapter.items);
            Iterator iterator = newData.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() instanceof AdSlot) {
                    iterator.remove();
                    // Only the first AdSlot is removed, because the loop stops there.
                    break;
                }
            }

            this.sortMode = newSortMode;
            // If a row edit armed pendingPosition, sortItems returns before setItems, so the
            // adapter keeps its old order and still holds the ad placeholder.
            sortItems(newData, newSortMode);
        } catch (Throwable e) {
            // do nothing
        }
    }

    @Override
    public void onItemChildClick(View view, PdfItem itemData, int position) {
        int viewId = view.getId();
        if (viewId == R.id.more) {
            showItemOptions(itemData, position);
        } else if (viewId == R.id.favorite) {
            // The flag is flipped in memory first. The row is then redrawn, which arms the sort
            // skip, and the item is saved through SaveItemTask on PdfRoomDatabase.writeExecutor.
            itemData.favorite = !itemData.favorite;
            refreshItem(position);
            PdfRoomDatabase.writeExecutor.execute(new SaveItemTask(viewModel.repository, itemData));
        } else {
            openItem(itemData, position);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (adapter != null) {
            // The cast assumes every adapter entry is a PdfItem. Both ad rows extend PdfItem, so
            // they pass the cast as well.
            final PdfItem data = (PdfItem) adapter.getItem(position);
            if (data != null) {
                openItem(data, position);
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    public void openItem(PdfItem itemData, int position) {
        final String path = itemData.pathName;
        // An empty path or a missing file brings up a deletion dialog instead of opening the item.
        // Nothing is stamped or saved in that case.
        if (TextUtils.isEmpty(path) || !FileUtils.exists(new File(path))) {
            new AlertDialog.Builder(activity)
                    .setTitle(itemData.fileName)
                    .setMessage(R.string.dialog_message_delete_file)
                    .setNegativeButton(R.string.dialog_button_exit, null)
                    .setPositiveButton(R.string.dialog_button_delete, new DeleteFileConfirmListener(this, position, itemData))
                    .show();
            return;
        }
        // The open time is stamped, the row is redrawn and the item is saved before the
        // interstitial, so the record is updated even if the reader never starts.
        itemData.viewDated = System.currentTimeMillis();
        refreshItem(position);
        PdfRoomDatabase.writeExecutor.execute(new SaveItemTask(viewModel.repository, itemData));
        showInterstitialAd(new ResultCallback() {
            @Override
            public void onResult(AdNetwork adRequestConfig) {
                // The callback can run after openItem has returned, so the activity is checked
                // again before the reader starts with the item as its "data" extra.
                if (MediaSessionCompat.isAlive(BaseFragment.this.activity)) {
                    BaseFragment.this.startActivity(new Intent(BaseFragment.this.activity, PdfReaderActivity.class).putExtra("data", itemData));
                }
            }
        });
    }

    @Override
    public void onDialogItemClick(OptionsDialog dialogFragment, View view) {
        final int viewId = view.getId();
        if (viewId == R.id.annotation_detail) {
            final PdfItem selectedItem = this.selectedItem;
            final LayoutInflater inflater = this.activity.getLayoutInflater();
            final View layout = inflater.inflate(R.layout.dialog_layout_details, null);
            final LinearLayout childView = layout.findViewById(R.id.child_view);
            // titlesArray and contentArray are paired by index. A new detail row needs an entry in
            // both, or the loop reads past the end of contentArray.
            final int[] titlesArray = new int[]{
                    R.string.properties_name,
                    R.string.properties_path,
                    R.string.properties_size,
                    R.string.properties_created,
            };
            final String[] contentArray = new String[]{
                    selectedItem.fileName,
                    selectedItem.pathName,
                    FileUtils.formatFileSize(selectedItem.fileSize),
                    selectedItem.formatLastModified(),
            };
            for (int n = 0; n < titlesArray.length; n++) {
                final View itemView = inflater.inflate(R.layout.pdf_details_item_layout, childView, false);
                final TextView title = itemView.findViewById(R.id.text);
                final TextView content = itemView.findViewById(R.id.text2);
                title.setText(activity.getString(titlesArray[n]));
                content.setText(contentArray[n]);
                childView.addView(itemView);
            }
            new AlertDialog.Builder(this.activity)
                    .setTitle(selectedItem.fileName)
                    .setView(layout)
                    .setPositiveButton(R.string.dialog_button_ok, null)
                    .show();
        } else if (viewId == R.id.annotation_share) {
            SuperActivity.shareFile(activity, selectedItem.pathName);
        } else if (viewId == R.id.annotation_remove_recent) {
            // viewDated is cleared on the in-memory item, and the row is removed locally, which
            // arms the sort skip. The view model's deleteItem is then called with the item.
            selectedItem.viewDated = 0;
            removeRow(selectedPosition);
            viewModel.deleteItem(selectedItem);
            MediaSessionCompat.showToast(activity, R.string.toast_item_removed);
        } else if (viewId == R.id.annotation_rename) {
            // The selection is copied into locals because a later showItemOptions call can
            // overwrite the fields before the dialog is confirmed.
            final PdfItem selectedItem = this.selectedItem;
            final int selectedPosition = this.selectedPosition;
            final View layout = this.activity.getLayoutInflater().inflate(R.layout.dialog_layout_rename, null);
            final EditText editText = layout.findViewById(R.id.edit_text);
            // Only the base name goes into the field and is fully selected, so typing replaces it.
            // The confirm listener gets the EditText and the captured item and position.
            editText.setText(FileUtils.getFileBaseName(selectedItem.fileName));
            editText.selectAll();
            editText.addTextChangedListener(new RenameTextWatcher(this));
            final AlertDialog dialog = new AlertDialog.Builder(this.activity)
                    .setNegativeButton(R.string.dialog_button_exit, null)
                    .setTitle(this.getString(R.string.menu_rename) + "?")
                    .setView(layout)
                    .setOnDismissListener(new HideKeyboardOnDismiss(this, editText))
                    .setPositiveButton(R.string.dialog_button_ok, new RenameConfirmListener(this, editText, selectedItem, selectedPosition))
                    .create();

            dialog.setOnShowListener(new DialogShowListener(this));

            // FocusEditTextRunnable runs 250 ms after being posted, which is after show() has
            // returned.
            editText.postDelayed(new FocusEditTextRunnable(this, editText), 250);
            dialog.show();
        } else if (viewId == R.id.annotation_delete) {
            // This captures the selection the same way as rename does, for
            // DeleteItemConfirmListener.
            final PdfItem selectedItem = this.selectedItem;
            final int selectedPosition = this.selectedPosition;
            new AlertDialog.Builder(this.activity)
                    .setTitle(selectedItem.fileName)
                    .setMessage(R.string.dialog_message_delete_permanently)
                    .setNegativeButton(R.string.dialog_button_exit, null)
                    .setPositiveButton(R.string.dialog_button_delete, new DeleteItemConfirmListener(this, selectedItem, selectedPosition))
                    .show();
        }
    }

    public void removeMissingFiles(final ArrayList<PdfItem> list) {
        // Items with an empty path are kept, and only an item with a non-empty path whose file
        // does not exist is removed. If the check throws, the exception is swallowed and the item
        // stays.
        if (list.size() <= 0) {
            return;
        }
        final Iterator<PdfItem> iterator = list.iterator();
        while (iterator.hasNext()) {
            try {
                final PdfItem item = iterator.next();
                final String path = item.pathName;
                if (!TextUtils.isEmpty(path) && !FileUtils.exists(new File(path))) {
                    iterator.remove();
                }
            } catch (Throwable e) {
                // do nothing
            }
        }
    }

    public synchronized void showItemOptions(PdfItem itemData, int position) {
        selectedItem = itemData;
        selectedPosition = position;
        // The remove-recent option is enabled by comparing simple class names, so it turns on only
        // for a class named RecentFragment.
        final boolean isRecent = getClass().getSimpleName().equals(RecentFragment.class.getSimpleName());
        final ItemOptionsDialog dialog = new ItemOptionsDialog();
        final Bundle bundle = new Bundle();
        bundle.putBoolean("is_enable_remove_recent", isRecent);
        bundle.putParcelable("pdf_item", itemData);
        dialog.setArguments(bundle);
        dialog.listener = this;
        dialog.show(getChildFragmentManager(), ItemOptionsDialog.class.getSimpleName());
    }

    /**
     * Sorts objects in place by mode and then hands a filtered copy to the adapter. The caller's
     * list is reordered but not filtered.
     */
    public void sortItems(List<PdfItem> objects, int sortMode) {
        // Skip one refresh after a local item change
        if (pendingPosition > -1) {
            pendingPosition = -1;
            return;
        }
        // 16 and 19 sort by name, 17 and 20 by date, 18 and 21 by size. Any other value keeps
        // the order. A failing comparator leaves the list as far as it got.
        try {
            if (sortMode == 16) {
                Collections.sort(objects, new NameComparator(true));
            } else if (sortMode == 19) {
                Collections.sort(objects, new NameComparator(false));
            } else if (sortMode == 17) {
                Collections.sort(objects, new TimestampComparator(true));
            } else if (sortMode == 20) {
                Collections.sort(objects, new TimestampComparator(false));
            } else if (sortMode == 18) {
                Collections.sort(objects, new SizeComparator(true));
            } else if (sortMode == 21) {
                Collections.sort(objects, new SizeComparator(false));
            }
        } catch (Throwable e) {
            // do nothing
        }
        if (adapter != null) {
            // Only the copy is filtered, so missing files vanish from the adapter while objects
            // still holds them.
            final ArrayList newData = new ArrayList<>(objects);
            removeMissingFiles(newData);
            // The loading state is cleared, all rows are replaced, and every row is redrawn with
            // notifyDataSetChanged.
            adapter.setLoading(false);
            adapter.setItems(newData, false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps path to item. With duplicate paths, Collectors.toMap throws. The fallback loop
     * then lets the later item win: two rows of one path give a map of size 1.
     */
    public Map<String, PdfItem> toPathMap(List<PdfItem> objects) {
        Map<String, PdfItem> map = null;
        // Streams exist only from API 24 (N), so older devices always build the map with the loop
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                map = objects.stream().collect(Collectors.toMap(item -> item.pathName, Function.identity()));
            } catch (Throwable e) {
                // do nothing
            }
        }
        // The loop also runs when the stream result is empty or has a different size. For an empty
        // input it just returns an empty HashMap.
        if (map == null || map.isEmpty() || map.size() != objects.size()) {
            map = new HashMap<>();
            for (PdfItem item : objects) {
                map.put(item.pathName, item);
            }
        }
        return map;
    }

    /**
     * Ad row that inflates a native ad view into its container. It reuses a cached adObject when
     * it has one and otherwise starts a request.
     */
    public class AdPdfItem extends PdfItem implements AdSlot {

        public boolean isAdLoading;
        public Object adObject;

        @Override
        public synchronized void bindView(ViewGroup layout, int width) {
            // When isProUser is true, the container is emptied and no ad work is done. A null
            // layout throws inside the try, and that exception is ignored.
            if (isProUser()) {
                try {
                    layout.removeAllViews();
                } catch (Throwable e) {
                    // do nothing
                }
                return;
            }
            // This guard allows at most one ad view per container: a container that already has
            // children, or a load that is still running, makes the method return early.
            if (isAdLoading || layout == null || layout.getChildCount() > 0) {
                return;
            }
            try {
                // Set first. It is cleared when a cached ad is placed, when onAdLoaded fires, or
                // when anything in this block throws.
                isAdLoading = true;
                final View view = LayoutInflater.from(activity).inflate(R.layout.layout_adv_native_view, layout, false);
                final FrameAdLayout adLayout = view.findViewById(R.id.parent_ad_view);

                if (shouldSkipAds()) {
                    adLayout.post(adLayout.l);
                } else {
                    adLayout.setDefaultShimmerTimeout();
                }

                AdLayoutConfig adRequestOptions = new AdLayoutConfig();
                adRequestOptions.showMediaView = true;

                MediaSessionCompat.g(activity, adLayout.getTemplateView(), true, adRequestOptions, null);

                // An ad loaded during an earlier binding goes into the new container through
                // placeNativeAd, without a new request.
                if (adObject != null) {
                    isAdLoading = false;
                    MediaSessionCompat.placeNativeAd(activity, adLayout.getMonetizeView(), 3, adRequestOptions, adObject);
                } else {
                    loadNativeAd(adLayout.getMonetizeView(), adRequestOptions, new AdViewListener() {

                        @Override
                        public void onAdFailed(AdNetwork adRequestConfig, ViewGroup viewGroup, String errorCode) {
                            if (adLayout != null) {
                                try {
                                    adLayout.post(adLayout.l);
                                } catch (Throwable e1) {
                                    // do nothing
                                }
                            }
                        }

                        @Override
                        public void onAdLoaded(AdNetwork adRequestConfig, ViewGroup viewGroup, Object adObject) {
                            isAdLoading = false;
                            // The qualified this makes the field, not the callback parameter of
                            // the same name, receive the ad.
                            AdPdfItem.this.adObject = adObject;
                        }
                    });
                }
                // The new view replaces the container's content even while the request is still
                // pending.
                layout.removeAllViews();
                layout.addView(view);
            } catch (Throwable e) {
                isAdLoading = false;
            }

        }
    }

    /**
     * Ad row that makes a request only while loadAttempts is 0. After that, a binding places the
     * cached adObject if there is one, or otherwise just attaches the empty view.
     */
    public class AdItemExtra extends PdfItem implements AdSlot {

        public boolean isAdLoading;
        public boolean isAdLoaded;

        /**
         * Counts the requests made by bindView. Only onDestroy resets it to 0.
         */
        public int loadAttempts;
        public Object adObject;

        /**
         * An inner class, so its callbacks write the flags of the enclosing AdItemExtra.
         * AdItemExtraFirstLoadListener and AdItemExtraSecondLoadListener extend it.
         */
        public class AdItemExtraViewListener extends AdViewListener {

            public final FrameAdLayout adLayout;

            public AdItemExtraViewListener(FrameAdLayout adLayout) {
                super();
                this.adLayout = adLayout;
            }

            @Override
            public void onAdFailed(AdNetwork adRequestConfig, ViewGroup viewGroup, String errorCode) {
                FrameAdLayout layout = adLayout;
                if (layout != null) {
                    try {
                        // A null layout is skipped, and an exception thrown by post is ignored.
                        layout.post(layout.l);
                    } catch (Throwable e) {
                        // do nothing
                    }
                }
            }

            @Override
            public void onAdLoaded(AdNetwork adRequestConfig, ViewGroup viewGroup, Object obj) {
                // Clearing isAdLoading lets the guard in bindView pass again, and the stored ad is
                // the one later bindings place.
                isAdLoading = false;
                isAdLoaded = true;
                adObject = obj;
            }
        }

        @Override
        public synchronized void bindView(ViewGroup layout, int width) {
            if (isProUser()) {
                try {
                    layout.removeAllViews();
                } catch (Throwable e) {
                    // do nothing
                }
                return;
            }
            // Same guard as in AdPdfItem. While the first request is pending, isAdLoading stays
            // true and every later binding returns here.
            if (isAdLoading || layout == null || layout.getChildCount() > 0) {
                return;
            }
            final View adView = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_adv_native_view, layout, false);
            final FrameAdLayout adLayout = adView.findViewById(R.id.parent_ad_view);

            if (shouldSkipAds()) {
                adLayout.post(adLayout.l);
            } else {
                adLayout.setDefaultShimmerTimeout();
            }

            AdLayoutConfig adRequestOptions = new AdLayoutConfig();
            adRequestOptions.showMediaView = true;

            // This template-view call runs on every binding that passes the guard, and
            // AdItemExtraFirstLoadListener sets isAdLoaded on a load.
            MediaSessionCompat.g(activity, adLayout.getTemplateView(), true, adRequestOptions, new AdItemExtraFirstLoadListener(this, adLayout));

            // Example: on the first binding loadAttempts goes from 0 to 1 and a request starts. A
            // later binding into an empty container finds loadAttempts at 1 and takes the else
            // branch.
            if (loadAttempts < 1) {
                loadAttempts++;
                try {
                    isAdLoading = true;
                    isAdLoaded = false;
                    MediaSessionCompat.g(activity, adLayout.getTemplateView(), true, adRequestOptions, new AdItemExtraSecondLoadListener(this, adLayout));
                    loadNativeAd(adLayout.getMonetizeView(), adRequestOptions, new AdItemExtraViewListener(adLayout));
                    layout.removeAllViews();
                    layout.addView(adView);
                } catch (Throwable e) {
                    // If any call throws, both flags are reset. loadAttempts is already 1, though,
                    // so later bindings go to the else branch and do not retry.
                    isAdLoading = false;
                    isAdLoaded = false;
                }
            } else {
                try {
                    // Without a cached ad the empty view is still attached, so the container gains
                    // a child and later bindings of it stop at the guard.
                    if (adObject != null) {
                        MediaSessionCompat.placeNativeAd(activity, adLayout.getMonetizeView(), 3, adRequestOptions, adObject);
                    }
                    layout.removeAllViews();
                    layout.addView(adView);
                } catch (Throwable e) {
                    // do nothing
                }
            }
        }
    }
}
