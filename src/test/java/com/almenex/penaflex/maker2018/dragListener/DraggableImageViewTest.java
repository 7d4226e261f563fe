/*
 * Tests DraggableImageView's layer slots and touch handling directly, with no activity or layout.
 * LayerBitmap wraps a bitmap and carries its left and top offsets. addBitmap returns a slot index
 * and makes that slot active, and onTouchEvent is fed hand-made events.
 */
package com.almenex.penaflex.maker2018.dragListener;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DraggableImageViewTest {
    private final DraggableImageView view = new DraggableImageView(RuntimeEnvironment.getApplication(), null);

    private static LayerBitmap layer(int size) {
        return new LayerBitmap(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888));
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Slots keep their indices through add, remove and replace; a replaced layer keeps its place. */
    @Test
    public void slotsKeepTheirIndices() {
        assertEquals(-1, view.getActiveBitmapIndex());
        assertEquals(0, view.addBitmap(layer(10)));
        assertEquals(1, view.addBitmap(layer(10)));
        assertEquals(1, view.getActiveBitmapIndex());
        // Removing slot 0 does not renumber the others, and the next add gets 2, so indices are
        // not reused.
        view.removeBitmap(0);
        assertEquals(2, view.addBitmap(layer(10)));
        // The touch at (5,5) picks slot 2, the topmost; the move by 50 px sets its left to 50.
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        touch(MotionEvent.ACTION_MOVE, 55, 5);
        view.removeBitmap(2);
        LayerBitmap replacement = layer(10);
        // The replacement takes over the removed layer's position in slot 2, so its left is
        // already 50.
        view.replaceBitmap(replacement, 2);
        assertEquals(50, replacement.left, 0);
        // Clearing restarts numbering, so the next add gets 0 again.
        view.clearBitmaps();
        assertEquals(0, view.addBitmap(layer(10)));
    }

    /** A touch picks the topmost layer under it, a move drags it, a touch elsewhere picks none. */
    @Test
    public void touchSelectsTheTopmostAndDragsIt() {
        LayerBitmap big = layer(40);
        LayerBitmap small = layer(10);
        view.addBitmap(big);
        view.addBitmap(small);
        // (20,20) lies only inside the 40 px layer at slot 0.
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        assertEquals(0, view.getActiveBitmapIndex());
        // (5,5) is inside both layers, and the topmost, slot 1, wins.
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(1, view.getActiveBitmapIndex());
        // The move from (5,5) to (105,35) shifts the small layer by (100,30); the big one stays
        // put.
        touch(MotionEvent.ACTION_MOVE, 105, 35);
        assertEquals(100, small.left, 0);
        assertEquals(30, small.top, 0);
        assertEquals(0, big.left, 0);
        // (80,80) is outside both layers, so no slot is active.
        touch(MotionEvent.ACTION_DOWN, 80, 80);
        assertEquals(-1, view.getActiveBitmapIndex());
    }
}
