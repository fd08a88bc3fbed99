/*
 * Ad callback tied to one AdPageSlot that clears the slot's adLoading flag once an ad has loaded
 * into the frame.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.activity;

import android.view.ViewGroup;

import androidx.appcompat.mad.widget.FrameAdLayout;

import unnamed.AdNetwork;

public class AdFailedFrameHandler extends PdfReaderActivity.AdPageSlot.AdPageCallback {

    public final PdfReaderActivity.AdPageSlot slot;

    public AdFailedFrameHandler(
            PdfReaderActivity.AdPageSlot slot,
            FrameAdLayout frameAdLayout
    ) {
        // The qualified super call supplies the slot as the enclosing instance that the inner
        // AdPageCallback superclass requires.
        slot.super(frameAdLayout);
        this.slot = slot;
    }

    @Override
    public void onAdLoaded(AdNetwork ad, ViewGroup viewGroup, Object args) {
        slot.adLoading = false;
    }
}
