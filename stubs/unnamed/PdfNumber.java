// Stand-in for the bundled iText PdfNumber (iText-shaped object model): a pdfbox-android COSInteger.
package unnamed;

import com.tom_roush.pdfbox.cos.COSInteger;

public class PdfNumber extends PdfObject {
    public PdfNumber(int value) {
        super(COSInteger.get(value));
    }
}
