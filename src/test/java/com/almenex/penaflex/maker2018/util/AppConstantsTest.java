/*
 * Checks AppConstants.scaleBitmap's two modes on a 200x100 bitmap scaled into a 100x100 box.
 */
package com.almenex.penaflex.maker2018.util;

import android.graphics.Bitmap;

import com.almenex.penaflex.maker2018.TabView.ScaleOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppConstantsTest {

    /** FIT keeps the aspect inside the box; CROP fills the box exactly. */
    @Test
    public void scaleBitmapFitsOrCrops() {
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // FIT uses the smaller ratio, min(100/200, 100/100) = 0.5, so 200x100 becomes 100x50.
        Bitmap fit = AppConstants.scaleBitmap(wide, ScaleOptions.ScaleMode.FIT, 100, 100);
        assertEquals(100, fit.getWidth());
        assertEquals(50, fit.getHeight());
        // CROP returns exactly the box size, 100x100, whatever the source's aspect.
        Bitmap crop = AppConstants.scaleBitmap(wide, ScaleOptions.ScaleMode.CROP, 100, 100);
        assertEquals(100, crop.getWidth());
        assertEquals(100, crop.getHeight());
    }
}
