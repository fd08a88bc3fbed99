package unnamed;

import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.source.HttpSource;

// A download's start, carrying the listener that knows whether it was cancelled meanwhile.
public final class StartedCallback {
    public final HttpSource.OnLoadListener listener;

    public StartedCallback(HttpSource.OnLoadListener listener) {
        this.listener = listener;
    }
}
