/*
 * Robolectric tests, with native graphics so that bitmaps hold real pixels, that drive
 * CropRotateActivity through its intent and its buttons. One test writes a two-colour JPEG, taps
 * Rotate, Crop and Done in that order, and decodes the file the activity wrote. The other starts
 * the activity on a file that does not exist. tearDown resets ImagePicker because its output URI
 * is static and would otherwise carry over into the next test.
 */
package com.almenex.penaflex.maker2018;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.photo.common.ImagePicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropRotateActivityTest {

    @After
    public void tearDown() {
        ImagePicker.reset();
    }

    private CropRotateActivity start(File f) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropRotateActivity.class)
                .setData(Uri.fromFile(f));
        // setup runs the full create, start and resume sequence; idling the main looper afterwards
        // runs anything the activity posted.
        CropRotateActivity activity = Robolectric.buildActivity(CropRotateActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static boolean near(int expected, int actual) {
        // JPEG compression shifts channel values, so colours match when each channel differs by at
        // most 39; alpha is ignored.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    /** Rotate turns 90 degrees clockwise, Crop cuts the centred square, Done writes it and returns RESULT_OK. */
    @Test
    public void rotateCropDoneWritesPicture() throws Exception {
        // A 40x20 picture, red on the left half and blue on the right, because the clip limits
        // drawColor to x 20 to 40.
        Bitmap source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        Canvas right = new Canvas(source);
        right.clipRect(20, 0, 40, 20);
        right.drawColor(Color.BLUE);
        File in = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.jpg");
        try (FileOutputStream out = new FileOutputStream(in)) {
            source.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        CropRotateActivity activity = start(in);
        // Order matters: rotating first turns 40x20 into 20x40 with red on top, and the crop then
        // keeps rows 10 to 30, red above blue.
        for (int id : new int[]{R.id.rotateBtn, R.id.cropBtn, R.id.doneBtn}) {
            activity.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        Bitmap written;
        // getOutputUri returns the same URI the activity wrote to, because nothing has reset it
        // since.
        try (FileInputStream out = new FileInputStream(ImagePicker.getOutputUri(activity).getPath())) {
            written = BitmapFactory.decodeStream(out);
        }
        assertEquals(20, written.getWidth());
        assertEquals(20, written.getHeight());
        // The left half is now on top: clockwise.
        assertTrue(near(Color.RED, written.getPixel(2, 2)));
        assertTrue(near(Color.BLUE, written.getPixel(2, 17)));
    }

    /** An unreadable picture: error toast, and the screen closes. */
    @Test
    public void missingPictureShowsErrorAndFinishes() {
        CropRotateActivity activity = start(new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.jpg"));
        assertEquals(activity.getString(R.string.errorImg), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
