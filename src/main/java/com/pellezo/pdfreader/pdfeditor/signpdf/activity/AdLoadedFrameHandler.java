/*
 * Ad callback tied to one AdPageSlot that clears the slot's adLoading flag on both a loaded and a
 * failed ad, so either outcome ends the slot's loading state.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.activity;

import android.view.ViewGroup;

import androidx.appcompat.mad.widget.FrameAdLayout;

import unnamed.AdNetwork;

public class AdLoadedFrameHandler extends PdfReaderActivity.AdPageSlot.AdPageCallback {

    public final PdfReaderActivity.AdPageSlot slot;

    public AdLoadedFrameHandler(
            PdfReaderActivity.AdPageSlot slot,
            FrameAdLayout frameAdLayout
    ) {
        // The qualified super call supplies the slot as the enclosing instance that the inner
        // AdPageCallback superclass requires.
        slot.super(frameAdLayout);
        this.slot = slot;
    }

    @Override
    public void onAdFailed(AdNetwork ad, ViewGroup viewGroup, String message) {
        slot.adLoading = false;
    }

    @Override
    public void onAdLoaded(AdNetwork ad, ViewGroup viewGroup, Object args) {
        slot.adLoading = false;
    }
}
