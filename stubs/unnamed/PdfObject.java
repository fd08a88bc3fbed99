// Stand-in for the bundled iText PdfObject (iText-shaped object model): a pdfbox-android COS value.
package unnamed;

import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSString;

import java.nio.charset.StandardCharsets;

public class PdfObject {
    public final COSBase value;
    // The bytes of a name or a string; null for other values.
    public final byte[] bytes;

    public PdfObject(COSBase value) {
        this.value = value;
        bytes = value instanceof COSName ? ((COSName) value).getName().getBytes(StandardCharsets.ISO_8859_1)
                : value instanceof COSString ? ((COSString) value).getBytes() : null;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
