/*
 * Lists PDF items in a RecyclerView, starts a background storage scan when the incoming list is
 * empty, and copies a bundled guide PDF into app storage. onViewCreated sets up the views and
 * starts a loader whose results arrive in onDataLoaded, which switches the progress and empty
 * views before sorting. onStart registers the fragment as observer of viewModel.pdfItems. The scan
 * runs on its own thread, and QuickStartGuideCopier posts its result back through a main-looper
 * Handler. ScanResultMerger copies favorite and view-date values from known items onto freshly
 * scanned ones.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.fragment.BaseFragment;
import com.pellezo.pdfreader.pdfeditor.signpdf.loader.PDFLoader;
import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FileListFragment extends BaseFragment implements ItemsCallback,
        PdfDataListener {

    /**
     * Used only as the base for the ad slot index, so the ad goes at position 1.
     */
    public static final int DEFAULT_INDEX2 = 0;
    public View emptyView;
    public View progressView;
    /**
     * Receives both non-empty lists forwarded by accept and the results of the background scan.
     */
    public final ItemsCallback listener = new ScanCallbackAdapter(this);
    /**
     * Starts true and is not changed here; while it stays true, onDataLoaded leaves the progress
     * and empty views alone for an empty list.
     */
    public boolean initialLoadDone = true;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_all_files, container, false);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // The fragment is both lifecycle owner and observer, so LiveData stops delivering updates
        // once its lifecycle is destroyed.
        viewModel.pdfItems.observe(this, this);
    }
    
    @Override
    public void accept(ArrayList<PdfItem> newDocuments) {
        // An empty list starts a filesystem scan instead of being shown; a non-empty one goes
        // straight to listener.
        if(MediaSessionCompat.isEmpty(newDocuments)) {
            FileScanner scanner = new FileScanner();
            Context ctx = activity;
            ItemsCallback callback = listener;
            List<File> searchDirs;
            
            // Android 11+: scan the recently used storage volumes
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                StorageManager sm = ctx.getSystemService(StorageManager.class);
                List<StorageVolume> volumes = sm.getRecentStorageVolumes();
                List<File> directories = new ArrayList<>();
                for(StorageVolume vol : volumes) {
                    File dir = vol.getDirectory();
                    // getDirectory returns null for a volume that is not mounted, so such volumes
                    // are skipped along with missing directories.
                    if(dir != null && dir.exists()) {
                        directories.add(dir);
                    }
                }
                // If no recent volume has an existing directory, the external storage root is
                // scanned instead, so searchDirs always has one or more entries here.
                searchDirs = MediaSessionCompat.isNotEmpty(directories) ? directories : Collections.singletonList(Environment.getExternalStorageDirectory());
            } else {
                searchDirs = Collections.singletonList(Environment.getExternalStorageDirectory());
            }
            if(MediaSessionCompat.isEmpty(searchDirs)) {
                if(callback != null) {
                    callback.accept(null);
                }
            } else {
                // The scan runs on a named thread so the main thread is not blocked, and it
                // reports to the same callback.
                new Thread(scanner.new ScanTask(searchDirs, callback), "pdf-scanner").start();
            }
        } else {
            listener.accept(newDocuments);
        }
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressView = view.findViewById(R.id.progress);
        emptyView = view.findViewById(R.id.empty);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // Progress stays visible until onDataLoaded sees a non-empty list, or an empty one once
        // initialLoadDone is false.
        setViewVisibility(progressView, View.VISIBLE);
        setViewVisibility(emptyView, View.GONE);
        
        // Start the file loader
        new PDFLoader(activity, androidx.loader.app.LoaderManager.getInstance(this)).loader(17, null, this);
    }
    
    @Override
    public void onDataLoaded(Object data) {
        // The loader delivers an Object, so the list is cast unchecked.
        List<PdfItem> items = (List<PdfItem>) data;
        if(MediaSessionCompat.isNotEmpty(items)) {
            setViewVisibility(progressView, View.GONE);
            setViewVisibility(emptyView, View.GONE);
        } else if(!initialLoadDone) {
            setViewVisibility(progressView, View.GONE);
            // This branch only runs for a list that failed isNotEmpty, so this evaluates to
            // VISIBLE.
            setViewVisibility(emptyView, !MediaSessionCompat.isNotEmpty(items) ? View.VISIBLE : View.GONE);
        }
        // Apply sort
        sortItems(items, sortMode);
    }
    
    /**
     * Copies the guide.pdf asset to "Quick Start Guide.pdf" in the app's external Documents
     * directory, then reports success and the target file on the main thread. An existing copy
     * counts as success, and nothing is copied again.
     */
    public class QuickStartGuideCopier implements Runnable {

        @Override
        public void run() {
            File copyTo = null;
            boolean success;

            try {
                File docsDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
                copyTo = new File(docsDir, "Quick Start Guide.pdf");
                if (FileUtils.exists(copyTo)) {
                    success = true;
                } else {
                    FileUtils.copy(activity.getAssets().open("guide.pdf"), new FileOutputStream(copyTo), 8192);
                    // Success is judged by whether the file exists afterwards, not by the copy
                    // call.
                    success = FileUtils.exists(copyTo);
                }
            } catch (Throwable th) {
                // Any error, including a missing asset, counts as failure, and a partly written
                // copy is removed so that the next run copies the guide again.
                success = false;
                FileUtils.delete(copyTo);
            }

            final GuideCopyResult result = new GuideCopyResult(this, success, copyTo);
            // Safe lazy initialization
            if(mainHandler == null) {
                Object object = handlerLock;
                synchronized(object) {
                    // Checked again inside the lock so that two copiers racing here create only
                    // one Handler.
                    if(null == mainHandler) {
                        mainHandler = new Handler(Looper.getMainLooper());
                    }
                }
            }
            // MainThreadTask receives the fragment and the result, so any UI work happens on the
            // main looper.
            mainHandler.post(new MainThreadTask(FileListFragment.this, result));
        }
    }
    
    @Override
    public void removeMissingFiles(ArrayList<PdfItem> data) {
        super.removeMissingFiles(data);
        // Example: [a, b] becomes [a, ad, b], a one-item list [a] becomes [a, ad], and an empty
        // list gets no ad.
        if(data.size() > 0 && !isProUser()) {
            data.add(DEFAULT_INDEX2 + 1, adPdfItem);
        }
    }
    
    /**
     * Matches scanned items to existing ones by pathName and carries over favorite and viewDated.
     * The whole scanned array is then passed to the view model, and any Throwable is dropped, so a
     * failed run ends without a report.
     */
    public class ScanResultMerger implements Runnable {
        public final List<PdfItem> existingItems;
        
        public final ArrayList<PdfItem> scannedItems;
        
        public ScanResultMerger(List<PdfItem> existing, ArrayList<PdfItem> scanned) {
            this.existingItems = existing;
            this.scannedItems = scanned;
        }
        
        @Override
        public void run() {
            try {
                // Keyed by path so that each scanned item can find its earlier entry by pathName.
                Map<String, PdfItem> nameMap = toPathMap(existingItems);
                for(PdfItem scanned : scannedItems) {
                    String name = scanned.pathName;
                    PdfItem matching = null;
                    if(nameMap.containsKey(name)) {
                        matching = nameMap.get(name);
                    }
                    // Scanned items with no earlier match keep their own favorite and viewDated
                    // values.
                    if(matching != null) {
                        scanned.favorite = matching.favorite;
                        scanned.viewDated = matching.viewDated;
                    }
                }
                viewModel.deleteItems(scannedItems.toArray(new PdfItem[scannedItems.size()]));
            } catch (Throwable ignored) {
            }
        }
    }
}
