/*
 * Lets an observer of a PdfItem list receive each update through the untyped onDataLoaded
 * callback, which onChanged forwards to.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;

import java.util.List;

/** Observer of a document list. */
public interface PdfDataListener extends Observer<List<PdfItem>> {
    void onDataLoaded(Object data);

    @Override
    default void onChanged(List<PdfItem> items) {
        onDataLoaded(items);
    }
}
