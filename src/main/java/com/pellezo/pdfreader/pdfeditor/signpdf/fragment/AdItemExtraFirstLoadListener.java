/*
 * Callback passed with the first template-view call in AdItemExtra.bindView: a load sets the
 * owning AdItemExtra's isAdLoaded, and a failure is ignored instead of posting adLayout.l as the
 * parent does. adItemExtra.super(adLayout) supplies the enclosing instance that the inner parent
 * class needs.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.fragment;

import android.view.ViewGroup;

import androidx.appcompat.mad.widget.FrameAdLayout;

import unnamed.AdNetwork;

public class AdItemExtraFirstLoadListener extends BaseFragment.AdItemExtra.AdItemExtraViewListener {
    public final BaseFragment.AdItemExtra adItemExtra;

    public AdItemExtraFirstLoadListener(BaseFragment.AdItemExtra adItemExtra, FrameAdLayout adLayout) {
        adItemExtra.super(adLayout);
        this.adItemExtra = adItemExtra;
    }

    @Override
    public void onAdFailed(AdNetwork adRequestConfig, ViewGroup viewGroup, String errorCode) {
        // Failures are ignored here
    }

    @Override
    public void onAdLoaded(AdNetwork adRequestConfig, ViewGroup viewGroup, Object adObject) {
        adItemExtra.isAdLoaded = true;
    }
}
