/*
 * Checks the saved-pictures screen under Robolectric with native graphics. Files are first written
 * into the app directory with chosen modification times, and only then is the activity built and
 * the main looper drained. The test then asserts three things in turn: the grid adapter's
 * contents, the intent started for a tapped cell, and whether the grid reloads after a result
 * comes back. The files must exist before the activity is built so the first load sees them.
 */
package com.almenex.penaflex.maker2018;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import com.almenex.penaflex.maker2018.util.ImageSaver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TattoGalleryTest {

    /**
     * Writes a one-byte file of the given name into the app directory and sets its modification
     * time in milliseconds. The byte is not a valid image, so the test relies only on the file's
     * name, extension and time.
     */
    private File saved(String name, long time) throws Exception {
        File f = new File(ImageSaver.getAppDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(1);
        }
        f.setLastModified(time);
        return f;
    }

    /** The grid lists the saved .jpg files newest first; a tap opens that file's detail, and a delete there reloads the grid. */
    @Test
    public void listsPicturesOpensOneAndReloadsAfterDelete() throws Exception {
        File old = saved("a.jpg", 1_000_000L);
        File newest = saved("b.jpg", 2_000_000L);
        // The .txt file has the latest time of all three. A count of 2 with b.jpg first therefore
        // shows that non-jpg files are left out rather than sorted in.
        saved("notes.txt", 3_000_000L);
        TattoGallery gallery = Robolectric.buildActivity(TattoGallery.class).setup().get();
        // Draining the looper lets posted work finish before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = gallery.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newest, grid.getAdapter().getItem(0));

        // Position 0 is the newest file, so the started detail intent must carry that file's URI
        // string under the ImgUrl extra.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent detail = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(ImageDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(Uri.fromFile(newest).toString(), detail.getStringExtra("ImgUrl"));

        newest.delete();
        // A cancelled result must not reload: the count stays 2 although b.jpg is already gone
        // from disk. Only RESULT_OK rescans, leaving a.jpg alone.
        shadowOf(gallery).receiveResult(detail, Activity.RESULT_CANCELED, null);
        assertEquals(2, grid.getAdapter().getCount());
        shadowOf(gallery).receiveResult(detail, Activity.RESULT_OK, null);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(old, grid.getAdapter().getItem(0));
    }
}
