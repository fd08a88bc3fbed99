/*
 * A Parcelable record of one PDF document: path, name, timestamps, size, favorite flag and an id,
 * passed between screens as a parcel.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.util.Date;

/** One PDF document: a row of pdf_table, keyed by its path. */
public class PdfItem implements Parcelable {
    public String pathName;
    public String fileName;
    public long lastModified;
    public Long fileSize = 0L;
    public boolean favorite;
    public long viewDated;
    /** Not stored; set by callers that need an id for the item. */
    public int id;

    public PdfItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a change to one side
     * must be mirrored in the other.
     */
    protected PdfItem(Parcel in) {
        pathName = in.readString();
        fileName = in.readString();
        lastModified = in.readLong();
        fileSize = in.readLong();
        favorite = in.readInt() != 0;
        viewDated = in.readLong();
        id = in.readInt();
    }

    /**
     * Treats lastModified as milliseconds since the epoch and formats it as a medium date with a
     * short time in the default locale.
     */
    public String formatLastModified() {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(lastModified));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pathName);
        dest.writeString(fileName);
        dest.writeLong(lastModified);
        // A null fileSize is written as 0, so it reads back as 0L rather than null.
        dest.writeLong(fileSize != null ? fileSize : 0L);
        dest.writeInt(favorite ? 1 : 0);
        dest.writeLong(viewDated);
        dest.writeInt(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PdfItem> CREATOR = new Creator<PdfItem>() {
        @Override
        public PdfItem createFromParcel(Parcel in) {
            return new PdfItem(in);
        }

        @Override
        public PdfItem[] newArray(int size) {
            return new PdfItem[size];
        }
    };
}
