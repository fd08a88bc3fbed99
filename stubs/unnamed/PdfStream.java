// Stand-in for the bundled iText PdfImageObject (iText-shaped object model): the encoded bytes of an image stream (a JPEG for DCTDecode).
package unnamed;

import com.tom_roush.pdfbox.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;

public class PdfStream {
    public final byte[] data;

    public PdfStream(PdfDocument image) throws IOException {
        try (InputStream in = image.objects.createRawInputStream()) {
            data = IOUtils.toByteArray(in);
        }
    }
}
