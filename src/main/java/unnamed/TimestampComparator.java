/*
 * Orders PdfItem objects by lastModified. The ascending flag flips the sign of the result.
 */
package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;

import java.util.Comparator;

/** Orders by date modified (sort codes 17 and 20 in MainActivity). */
public final class TimestampComparator implements Comparator {
    public final boolean ascending;

    public TimestampComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(Object o1, Object o2) {
        int result = Long.compare(((PdfItem) o1).lastModified, ((PdfItem) o2).lastModified);
        // Negating is safe here because Long.compare returns only -1, 0 or 1, never
        // Integer.MIN_VALUE.
        return ascending ? result : -result;
    }
}
