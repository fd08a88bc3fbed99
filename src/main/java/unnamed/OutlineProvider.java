package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.MuPDFCore;
import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.OutlineItem;

import java.util.List;

// A screen that offers its document's outline and jumps to an entry's page.
public interface OutlineProvider {
    List<OutlineItem> getOutlineItems();

    MuPDFCore getCore();

    void onPageSelected(int page);
}
