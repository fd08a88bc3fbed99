/*
 * Callback for the second template-view call in AdItemExtra.bindView: a load sets isAdLoaded on
 * the owning item and leaves isAdLoading and adObject alone, while a failure keeps the parent's
 * handling, which posts adLayout.l.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.fragment;

import android.view.ViewGroup;

import androidx.appcompat.mad.widget.FrameAdLayout;

import unnamed.AdNetwork;

public class AdItemExtraSecondLoadListener extends BaseFragment.AdItemExtra.AdItemExtraViewListener {
    public final BaseFragment.AdItemExtra adItemExtra;

    public AdItemExtraSecondLoadListener(BaseFragment.AdItemExtra adItemExtra, FrameAdLayout adLayout) {
        adItemExtra.super(adLayout);
        this.adItemExtra = adItemExtra;
    }

    @Override
    public void onAdLoaded(AdNetwork adRequestConfig, ViewGroup viewGroup, Object adObject) {
        adItemExtra.isAdLoaded = true;
    }
}
