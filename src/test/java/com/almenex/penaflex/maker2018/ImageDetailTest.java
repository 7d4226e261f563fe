/*
 * Robolectric tests of ImageDetail, started with the ImgUrl extra in the form TattoGallery sends,
 * using a 30x20 JPEG written to the cache directory before each test. Pictures are displayed
 * through the image loader singleton, which setUp initialises when needed and tearDown destroys,
 * so each test starts clean. Taps are checked through the intents the activity starts. The tests
 * cover share and delete on a present picture, the two app-specific share buttons with and without
 * their packages installed, and the error toasts when the file is missing.
 */
package com.almenex.penaflex.maker2018;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDetailTest {
    private File file;

    @Before
    public void setUp() throws Exception {
        // The singleton outlives a single test, so it is initialised only when it is not already
        // set up, for example after tearDown's destroy.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @After
    public void tearDown() {
        ImageLoader.getInstance().destroy();
    }

    private ImageDetail start(File f) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetail.class)
                .putExtra("ImgUrl", Uri.fromFile(f).toString());
        ImageDetail detail = Robolectric.buildActivity(ImageDetail.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    /** Waits for the loader's callback: the image shown, or a toast. */
    private void awaitLoader(ImageView view) throws InterruptedException {
        // The loader decodes off the main thread. The loop alternates idling the main looper,
        // which delivers the loader's callback, with 10 ms sleeps. It stops after at most 500
        // rounds, about five seconds, or as soon as a drawable or any toast appears.
        for (int i = 0; i < 500 && view.getDrawable() == null && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the next started intent from the shadow's queue, or null when the tap started
        // nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The picture shows, and Share offers it as a JPEG stream through a chooser. */
    @Test
    public void showsPictureAndSharesIt() throws Exception {
        ImageDetail detail = start(file);
        ImageView image = detail.findViewById(R.id.mainImageView);
        awaitLoader(image);
        // The displayed bitmap's width must equal the 30 px of the source file.
        assertEquals(30, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        Intent chooser = click(detail, R.id.shareBtn);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Delete asks first; Yes deletes the file and closes with RESULT_OK. */
    @Test
    public void deleteRemovesFileAndReturnsOk() {
        ImageDetail detail = start(file);
        click(detail, R.id.deleteBtn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());
    }

    /** Instagram/WhatsApp: missing -> toast and store page; installed -> send to that package. */
    @Test
    public void sharesToInstagramAndWhatsapp() {
        ImageDetail detail = start(file);
        // With neither package installed, each tap shows its own toast and starts a store page
        // intent; the two buttons use different link forms, checked through their data strings.
        Intent store = click(detail, R.id.instaBtn);
        assertEquals(detail.getString(R.string.instaTxt), ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.instagram.android", store.getDataString());
        store = click(detail, R.id.whatsappBtn);
        assertEquals(detail.getString(R.string.whatsappTxt), ShadowToast.getTextOfLatestToast());
        assertEquals("https://play.google.com/store/apps/details?id=com.whatsapp&hl=en", store.getDataString());

        // Registering both packages with the shadow package manager switches the same buttons to
        // their send path.
        for (String pkg : new String[]{"com.instagram.android", "com.whatsapp"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(detail.getPackageManager()).installPackage(info);
        }
        // The first button's send intent is started directly with its package set, while the
        // second one's is wrapped in a chooser; the assertions pin down that difference.
        Intent insta = click(detail, R.id.instaBtn);
        assertEquals(Intent.ACTION_SEND, insta.getAction());
        assertEquals("com.instagram.android", insta.getPackage());
        assertEquals(Uri.fromFile(file), insta.getParcelableExtra(Intent.EXTRA_STREAM));
        Intent chooser = click(detail, R.id.whatsappBtn);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
    }

    /** A missing picture: the load fails with a toast, and a delete fails with a toast and keeps the screen. */
    @Test
    public void missingPictureShowsErrors() throws Exception {
        // Deleting the file written in setUp makes both the load and the later delete fail.
        file.delete();
        ImageDetail detail = start(file);
        awaitLoader(detail.findViewById(R.id.mainImageView));
        String error = detail.getString(R.string.errorImg);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // A count of exactly one shows that the failed load raised a single error toast.
        assertEquals(1, ShadowToast.shownToastCount());

        click(detail, R.id.deleteBtn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The count rising to 2 shows that the failed delete added its own toast while the
        // activity stayed open.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }
}
