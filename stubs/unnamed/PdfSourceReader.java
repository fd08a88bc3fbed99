// Stand-in for the bundled iText PdfReader (iText-shaped object model), backed by pdfbox-android.
package unnamed;

import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.IOException;
import java.io.InputStream;

public class PdfSourceReader {
    public final PDDocument document;
    // Cleared by callers so the stamped copy is written without the source's encryption.
    public boolean encrypted;

    public PdfSourceReader(byte[] pdf, byte[] password) throws IOException {
        this(PDDocument.load(pdf, new String(password)));
    }

    public PdfSourceReader(InputStream in, byte[] password) throws IOException {
        this(PDDocument.load(in, new String(password)));
    }

    private PdfSourceReader(PDDocument document) {
        this.document = document;
        encrypted = document.isEncrypted();
    }

    public void close() throws IOException {
        document.close();
    }
}
