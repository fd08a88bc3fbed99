// Stand-in for the bundled iText PdfName (iText-shaped object model): a pdfbox-android COSName.
package unnamed;

import com.tom_roush.pdfbox.cos.COSBoolean;
import com.tom_roush.pdfbox.cos.COSName;

public class PdfName extends PdfObject {
    public static final PdfName Filter = new PdfName(COSName.FILTER), DCTDecode = new PdfName(COSName.DCT_DECODE),
            Type = new PdfName(COSName.TYPE), XObject = new PdfName(COSName.XOBJECT),
            Subtype = new PdfName(COSName.SUBTYPE), Image = new PdfName(COSName.IMAGE),
            ColorSpace = new PdfName(COSName.COLORSPACE), DeviceRGB = new PdfName(COSName.DEVICERGB),
            Width = new PdfName(COSName.WIDTH), Height = new PdfName(COSName.HEIGHT),
            BitsPerComponent = new PdfName(COSName.BITS_PER_COMPONENT), ImageMask = new PdfName(COSName.IMAGE_MASK);
    public static final PdfObject False = new PdfObject(COSBoolean.FALSE);

    public PdfName(COSName name) {
        super(name);
    }
}
