// Stand-in for the bundled iText PRStream (iText-shaped object model): a stream object of a pdfbox-android document, changed in place.
package unnamed;

import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSStream;

import java.io.IOException;
import java.io.OutputStream;

public class PdfDocument {
    // The stream with its dictionary entries.
    public final COSStream objects;

    public PdfDocument(COSStream stream) {
        objects = stream;
    }

    public PdfObject get(PdfName key) {
        final COSBase value = objects.getDictionaryObject((COSName) key.value);
        return value != null ? new PdfObject(value) : null;
    }

    public void put(PdfName key, PdfObject value) {
        objects.setItem((COSName) key.value, value.value);
    }

    // Replaces the stream's data: Flate-compressed if asked, else stored as given.
    public void setStreamData(byte[] data, boolean compress) throws IOException {
        try (OutputStream out = compress ? objects.createOutputStream(COSName.FLATE_DECODE) : objects.createRawOutputStream()) {
            out.write(data);
        }
    }
}
