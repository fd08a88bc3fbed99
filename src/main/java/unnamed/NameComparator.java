/*
 * Compares two PdfItem file names ignoring case and treats a null name as empty, so it sorts first
 * in ascending order; the result is negated for descending order.
 */
package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;

import java.util.Comparator;

/** Orders by file name (sort codes 16 and 19, "A-Z" in MainActivity). */
public final class NameComparator implements Comparator {
    public final boolean ascending;

    public NameComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(Object o1, Object o2) {
        String name1 = ((PdfItem) o1).fileName;
        String name2 = ((PdfItem) o2).fileName;
        int result = String.CASE_INSENSITIVE_ORDER.compare(name1 != null ? name1 : "", name2 != null ? name2 : "");
        return ascending ? result : -result;
    }
}
