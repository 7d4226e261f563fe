/*
 * A mutable holder that DraggableImageView draws, hit-tests and drags by writing left and top
 * directly; a null bitmap marks an empty slot.
 */
package com.almenex.penaflex.maker2018.dragListener;

import android.graphics.Bitmap;

/**
 * A layer's bitmap and its place (top-left corner, in view pixels) on a DraggableImageView.
 */
public class LayerBitmap {
    public Bitmap bitmap;
    public float left;
    public float top;

    public LayerBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Half-open box: the left and top edges count, the right and bottom edges do not. It needs a
     * non-null bitmap.
     */
    boolean contains(float x, float y) {
        return x >= left && y >= top && x < left + bitmap.getWidth() && y < top + bitmap.getHeight();
    }
}
