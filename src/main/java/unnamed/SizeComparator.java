/*
 * Orders file items by fileSize through its compareTo, ascending or descending per the flag chosen
 * at construction.
 */
package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.model.PdfItem;

import java.util.Comparator;

public final class SizeComparator implements Comparator {
    public final boolean ascending;

    public SizeComparator(final boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        // Descending order swaps the operands instead of negating the result.
        final boolean asc = this.ascending;
        // These casts throw ClassCastException for any object other than a PdfItem, since the raw
        // Comparator accepts any object.
        final PdfItem item1 = (PdfItem) o1;
        final PdfItem item2 = (PdfItem) o2;
        // A null item compares equal to any other, and a null fileSize throws.
        return (item1 == null || item2 == null) ? 0
                : asc ? item1.fileSize.compareTo(item2.fileSize)
                : item2.fileSize.compareTo(item1.fileSize);
    }
}
