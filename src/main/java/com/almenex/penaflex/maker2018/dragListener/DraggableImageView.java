/*
 * Keeps an ordered list of layers drawn over the ImageView's own content, with list order as
 * drawing order, plus one index naming the active layer. Callers address layers by the index that
 * addBitmap returned. replaceBitmap and removeBitmap overwrite slots in place and never shrink the
 * list, so those indices stay valid until clearBitmaps. A press hit-tests from the last slot down,
 * and each move shifts the active layer by the finger's travel since the previous event.
 */
package com.almenex.penaflex.maker2018.dragListener;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * An ImageView that draws layers over its image. Layers keep their slot index for life: removing
 * one empties its slot, so the indices of the others stay. A touch on a layer makes it the
 * active one (the topmost wins) and a move drags it.
 */
public class DraggableImageView extends ImageView {
    private final ArrayList<LayerBitmap> layers = new ArrayList<LayerBitmap>();
    /**
     * A value of -1 means no layer is active; removeBitmap, clearBitmaps and a press on empty
     * space all reset it.
     */
    private int activeIndex = -1;
    private float lastX;
    private float lastY;

    public DraggableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Appends the layer, makes it active and returns its slot index. */
    public int addBitmap(LayerBitmap lb) {
        layers.add(lb);
        activeIndex = layers.size() - 1;
        invalidate();
        return activeIndex;
    }

    /** Puts lb in slot index, at the place the slot had. */
    public void replaceBitmap(LayerBitmap lb, int index) {
        // The new layer takes the old one's corner, so a replacement stays where the previous
        // layer was dragged; the active index is left as it was.
        LayerBitmap old = layers.get(index);
        lb.left = old.left;
        lb.top = old.top;
        layers.set(index, lb);
        invalidate();
    }

    /** Empties slot index; the other slots keep their indices. */
    public void removeBitmap(int index) {
        LayerBitmap old = layers.get(index);
        // An empty LayerBitmap fills the slot; onDraw and the hit test both skip null bitmaps, so
        // it is neither drawn nor touchable.
        LayerBitmap empty = new LayerBitmap(null);
        empty.left = old.left;
        empty.top = old.top;
        layers.set(index, empty);
        if (activeIndex == index) {
            activeIndex = -1;
        }
        invalidate();
    }

    public void clearBitmaps() {
        layers.clear();
        activeIndex = -1;
        invalidate();
    }

    /** The slot of the active layer, or -1 when none is active. */
    public int getActiveBitmapIndex() {
        return activeIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (LayerBitmap lb : layers) {
            if (lb.bitmap != null) {
                canvas.drawBitmap(lb.bitmap, lb.left, lb.top, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activeIndex = -1;
                // Scanning from the end finds the layer drawn last, which is the one on top.
                for (int i = layers.size() - 1; i >= 0; i--) {
                    LayerBitmap lb = layers.get(i);
                    if (lb.bitmap != null && lb.contains(x, y)) {
                        activeIndex = i;
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (activeIndex >= 0) {
                    LayerBitmap lb = layers.get(activeIndex);
                    // Example: a press at (100, 50) followed by a move to (110, 45) shifts the
                    // layer 10 right and 5 up.
                    lb.left += x - lastX;
                    lb.top += y - lastY;
                    invalidate();
                }
                break;
        }
        lastX = x;
        lastY = y;
        // Returning true for every event keeps the following move events coming to this view.
        return true;
    }
}
