package com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.utils.PdfBitmap;

import java.util.ArrayList;
import java.util.List;

import unnamed.ReaderPageView;

/**
 * Pages of the document as ReaderPageViews. After prepareAdNumber(start), one ad page follows every
 * AD_INTERVAL document pages from the start page on (never after the last page), so the positions up
 * to the start page are the document pages themselves.
 */
public class MuPDFPageAdapter extends BaseAdapter {
    public static final int AD_INTERVAL = 5;
    private final Context context;
    final MuPDFCore core;
    private final List<PdfBitmap> pdfBitmapList = new ArrayList<>();
    private int numSignature;
    private int adNumber;
    private int adStart;

    public MuPDFPageAdapter(Context context, MuPDFCore core) {
        this.context = context;
        this.core = core;
    }

    /**
     * Called with the empty container of an ad page.
     */
    public void onAdPlacement(ViewGroup parent) {
    }

    public int getAdNumber() {
        return adNumber;
    }

    /**
     * Places the ad pages from the given document page on and returns how many there are.
     */
    public int prepareAdNumber(int currentPage) {
        adStart = Math.max(currentPage, 0);
        adNumber = Math.max(core.countPages() - adStart - 1, 0) / AD_INTERVAL;
        return adNumber;
    }

    /**
     * Adapter position of a document page.
     */
    public int getRealPageIndex(int page) {
        return page < adStart ? page : page + Math.min((page - adStart) / AD_INTERVAL, adNumber);
    }

    /**
     * Document page shown at a position; for an ad page, the page before it.
     */
    public int getPageIndex(int position) {
        if (position < adStart) return position;
        int q = position - adStart;
        int k = Math.min(q / (AD_INTERVAL + 1), adNumber);
        int rest = q - k * (AD_INTERVAL + 1);
        return adStart + k * AD_INTERVAL + (k < adNumber ? Math.min(rest, AD_INTERVAL - 1) : rest);
    }

    public boolean isAdPage(int position) {
        int q = position - adStart;
        return q >= 0 && q % (AD_INTERVAL + 1) == AD_INTERVAL && q / (AD_INTERVAL + 1) < adNumber;
    }

    public List<PdfBitmap> getPdfBitmapList() {
        return pdfBitmapList;
    }

    public int getNumSignature() {
        return numSignature;
    }

    public void setNumSignature(int numSignature) {
        this.numSignature = numSignature;
    }

    @Override
    public int getCount() {
        return core.countPages() + adNumber;
    }

    @Override
    public Object getItem(int position) {
        return getPageIndex(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean ad = isAdPage(position);
        ReaderPageView view = convertView instanceof ReaderPageView && ((ReaderPageView) convertView).isPageAdView() == ad
                ? (ReaderPageView) convertView
                : new ReaderPageView(context, core, new Point(parent.getWidth(), parent.getHeight()), this, ad);
        if (ad) {
            onAdPlacement(view.getAdContainer());
        } else {
            int page = getPageIndex(position);
            view.setPage(page, core.getPageSize(page));
        }
        return view;
    }
}
