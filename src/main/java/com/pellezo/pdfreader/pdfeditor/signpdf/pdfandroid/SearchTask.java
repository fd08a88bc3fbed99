package com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid;

import android.content.Context;
import android.graphics.RectF;

/**
 * Finds the next page (in adapter positions, ad pages skipped) holding the text, in the given
 * direction, and reports it on the UI thread; null means no (further) match.
 */
public abstract class SearchTask {
    private final MuPDFCore core;
    private final MuPDFPageAdapter adapter;
    private AsyncTask<Void, Void, SearchTaskResult> task;

    public SearchTask(Context context, MuPDFCore core, MuPDFPageAdapter adapter) {
        this.core = core;
        this.adapter = adapter;
    }

    public abstract void onEndSearch(SearchTaskResult result);

    /**
     * Starts at the displayed page, or one page past the previous hit (searchPage) when there is one.
     */
    public void go(final String text, int direction, int displayPage, int searchPage) {
        if (core == null || text == null || text.trim().isEmpty()) return;
        if (task != null) task.cancel(true);
        final int step = direction < 0 ? -1 : 1;
        final int start = searchPage == -1 ? displayPage : searchPage + step;
        task = new AsyncTask<Void, Void, SearchTaskResult>() {
            @Override
            protected SearchTaskResult doInBackground(Void... params) {
                for (int position = start; position >= 0 && position < adapter.getCount() && !isCancelled(); position += step) {
                    if (adapter.isAdPage(position)) continue;
                    RectF[] boxes = core.searchPage(adapter.getPageIndex(position), text);
                    if (boxes.length > 0) return new SearchTaskResult(position, boxes);
                }
                return null;
            }

            @Override
            protected void onPostExecute(SearchTaskResult result) {
                onEndSearch(result);
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
