/*
 * An ImageView that always reports itself opaque, so the view system need not draw whatever lies
 * behind it.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid;

import android.content.Context;
import android.widget.ImageView;

public class OpaqueImageView extends ImageView {
    public OpaqueImageView(Context context) {
        super(context);
    }

    @Override
    public boolean isOpaque() {
        return true;
    }
}
