/*
 * Callback that receives a list of PdfItem results in one call.
 */
package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;

import java.util.ArrayList;

public interface ItemsCallback {
    void accept(final ArrayList<PdfItem> items);
}
