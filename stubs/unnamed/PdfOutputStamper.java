// Stand-in for the bundled iText PdfStamper (iText-shaped object model), backed by pdfbox-android: stamps images, flattens, encrypts and writes the reader's document.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDAcroForm;
import com.tom_roush.pdfbox.util.Matrix;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PdfOutputStamper {
    public final PdfSourceReader reader;
    public final OutputStream out;
    public final Stamper stamper = new Stamper();
    public StandardProtectionPolicy protection;
    public boolean closed;

    public PdfOutputStamper(PdfSourceReader reader, OutputStream out) {
        this.reader = reader;
        this.out = out;
    }

    // type: 0 RC4-40, 1 RC4-128, 2 AES-128, 3 AES-256
    public void setEncryption(byte[] userPassword, byte[] ownerPassword, int permissions, int type) {
        // Null passwords throw NullPointerException here, though iText accepts them, and type is
        // used whole: iText masks off flag bits such as DO_NOT_ENCRYPT_METADATA (8), but here 0 |
        // 8 = 8 gives 128-bit AES instead of 40-bit RC4.
        protection = new StandardProtectionPolicy(new String(ownerPassword), new String(userPassword), new AccessPermission(permissions));
        protection.setEncryptionKeyLength(type == 0 ? 40 : type == 3 ? 256 : 128);
        protection.setPreferAES(type >= 2);
    }

    // Writes the document once; later calls do nothing.
    public void close() throws IOException {
        if (closed) return;
        closed = true;
        final PDDocument doc = reader.document;
        try {
            stamper.flatten(doc);
            if (!reader.encrypted) doc.setAllSecurityToBeRemoved(true);
            if (protection != null) doc.protect(protection);
            doc.save(out);
        } finally {
            out.close();
        }
    }

    public class Stamper {
        public boolean flattenAnnotations, flattenForms, flattenFreeText;

        /**
         * A page number outside 1 to the page count throws from pdfbox here, whereas iText returns
         * null.
         */
        public Content getOverContent(int pageNumber) {
            return new Content(reader.document.getPage(pageNumber - 1));
        }

        void flatten(PDDocument doc) throws IOException {
            final PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
            if (flattenForms && form != null) form.flatten();
            if (!flattenAnnotations && !flattenFreeText) return;
            for (PDPage page : doc.getPages()) {
                final List<PDAnnotation> kept = new ArrayList<>();
                final List<PDAnnotation> drawn = new ArrayList<>();
                for (PDAnnotation a : page.getAnnotations()) {
                    final boolean wanted = flattenAnnotations || "FreeText".equals(a.getSubtype());
                    final boolean flat = wanted && !(a instanceof PDAnnotationLink) && !(a instanceof PDAnnotationWidget)
                            && !a.isHidden() && a.getNormalAppearanceStream() != null;
                    (flat ? drawn : kept).add(a);
                }
                if (drawn.isEmpty()) continue;
                try (PDPageContentStream cs = new PDPageContentStream(doc, page, PDPageContentStream.AppendMode.APPEND, true, true)) {
                    for (PDAnnotation a : drawn) {
                        final PDAppearanceStream ap = a.getNormalAppearanceStream();
                        final PDRectangle r = a.getRectangle(), box = ap.getBBox();
                        if (r == null || box == null || box.getWidth() == 0 || box.getHeight() == 0) continue;
                        final float sx = r.getWidth() / box.getWidth(), sy = r.getHeight() / box.getHeight();
                        cs.saveGraphicsState();
                        cs.transform(new Matrix(sx, 0, 0, sy, r.getLowerLeftX() - box.getLowerLeftX() * sx, r.getLowerLeftY() - box.getLowerLeftY() * sy));
                        cs.drawForm(ap);
                        cs.restoreGraphicsState();
                    }
                }
                page.setAnnotations(kept);
            }
        }
    }

    // Content drawn over a page.
    public class Content {
        public final PDPage page;

        Content(PDPage page) {
            this.page = page;
        }

        // Draws the image at its absolute position and scaled size, keeping its transparency.
        public void addImage(StampImage image) throws IOException {
            final PDDocument doc = reader.document;
            final Bitmap bitmap = BitmapFactory.decodeByteArray(image.data, 0, image.data.length);
            if (bitmap == null) throw new IOException("Undecodable image");
            try (PDPageContentStream cs = new PDPageContentStream(doc, page, PDPageContentStream.AppendMode.APPEND, true, true)) {
                cs.drawImage(LosslessFactory.createFromImage(doc, bitmap), image.absoluteX, image.absoluteY, image.scaledWidth, image.scaledHeight);
            }
        }
    }
}
