/*
 * Holds one ink stroke: its points plus a color and thickness, which fall back to INK_COLOR and
 * INK_THICKNESS when unset. toPoints wraps the points as a single stroke in a two-dimensional
 * array.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.pdfandroid.annot;

import android.graphics.PointF;

import java.util.ArrayList;

public class InkItem {

    public static final float INK_THICKNESS = 10f;
    public static final int INK_COLOR = 0xFFFF0000;

    private float thickness;
    private int color;
    private ArrayList<PointF> points;

    public InkItem() {
    }

    public int getColor() {
        // A stored color of 0 counts as unset, so fully transparent black cannot be kept.
        return color == 0 ? INK_COLOR : color;
    }

    public ArrayList<PointF> getPoints() {
        return points;
    }

    public float getThickness() {
        // Zero or negative thickness falls back to the default of 10.
        return thickness <= 0 ? INK_THICKNESS : thickness;
    }

    public boolean isEmpty() {
        return points == null || points.isEmpty();
    }

    /**
     * Returns null when there are no points; otherwise one row holding every point in list order.
     */
    public PointF[][] toPoints() {
        if (isEmpty()) {
            return null;
        }
        int size = points.size();
        PointF[][] result = new PointF[1][size];
        result[0] = points.toArray(new PointF[size]);
        return result;
    }

    @Override
    public String toString() {
        return "InkItem{" +
                "thickness=" + thickness +
                ", color=" + color +
                '}';
    }

    public InkItem(ArrayList<PointF> points) {
        this.points = points;
    }

    public InkItem(int color, float thickness, ArrayList<PointF> points) {
        this.thickness = thickness;
        this.color = color;
        this.points = points;
    }
}
