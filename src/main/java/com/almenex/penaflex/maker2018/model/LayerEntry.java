/*
 * A plain mutable pair; the constructor keeps the bitmap reference it is given and does not copy
 * it.
 */
package com.almenex.penaflex.maker2018.model;

import android.graphics.Bitmap;

/**
 * One undo/redo step: the layer id and the bitmap it showed.
 */
public class LayerEntry {
    public int id;
    public Bitmap bitmap;

    public LayerEntry(int id, Bitmap bitmap) {
        this.id = id;
        this.bitmap = bitmap;
    }
}
