package com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid;

// The viewer's background task type: the platform AsyncTask under the name PageView uses.
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
