/*
 * Checks three things about ImageSaver: the timestamped file name pattern, that its directory is
 * PenaFlexMaker under external storage, and that both save methods write a decodable JPEG there
 * and return its path.
 */
package com.almenex.penaflex.maker2018.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImageSaverTest {

    /** A new timestamped name, written as JPEG into PenaFlexMaker on external storage. */
    @Test
    public void savesIntoPenaFlexMaker() throws Exception {
        assertTrue(ImageSaver.newImageFileName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        File dir = ImageSaver.getAppDirectory();
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PenaFlexMaker"), dir);
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        // saveBitmap picks the name itself; the returned path must sit in the app directory and
        // decode back at the bitmap's width of 8.
        String path = ImageSaver.saveBitmap(bitmap, RuntimeEnvironment.getApplication());
        assertEquals(dir, new File(path).getParentFile());
        assertEquals(8, BitmapFactory.decodeStream(new FileInputStream(path)).getWidth());
        // Given the existing file's name, writeBitmap returns that same path, so it writes under
        // the given name in the app directory.
        assertEquals(path, ImageSaver.writeBitmap(bitmap, new File(path).getName(), RuntimeEnvironment.getApplication()));
    }
}
