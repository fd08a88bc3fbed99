/*
 * Lists five widget kinds, one of them NONE, as plain constants.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid;

public enum WidgetType {
    NONE,
    TEXT,
    LISTBOX,
    COMBOBOX,
    SIGNATURE
}
