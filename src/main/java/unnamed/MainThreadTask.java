/*
 * Checks that the guide copy succeeded and that the fragment is still added with a view model. It
 * then converts the copied file to an item and queues its insert on the database write executor.
 */
package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;
import com.pellezo.pdfreader.pdfeditor.signpdf.room.PdfRoomDatabase;

/** On the main thread: a copied guide is added to the stored documents. */
public final class MainThreadTask implements Runnable {
    public final FileListFragment fragment;
    public final GuideCopyResult result;

    public MainThreadTask(FileListFragment fragment, GuideCopyResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        if (result.success && fragment.isAdded() && fragment.viewModel != null) {
            PdfRoomDatabase.writeExecutor.execute(new InsertItemsTask(fragment.viewModel.repository, new PdfItem[]{FileScanner.toItem(result.file)}));
        }
    }
}
