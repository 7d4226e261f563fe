/*
 * Drives the photo editor activity end to end under Robolectric with native graphics. Each test
 * builds a fresh editor, presses its buttons by id, and hands back the results of the screens it
 * starts. It then reads pixels of the photo view's background drawable and of its layers to see
 * the effect. Helpers share the editor and photo fields, and each step that posts work is followed
 * by draining the main looper. The static keyboard flag, the image picker and the image loader
 * singleton are reset after every test so one test's state does not reach the next.
 */
package com.almenex.penaflex.maker2018;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.almenex.penaflex.maker2018.TabView.BackgroundImagesActivity;
import com.almenex.penaflex.maker2018.TabView.BannerImagesActivity;
import com.almenex.penaflex.maker2018.TabView.PoetryActivity;
import com.almenex.penaflex.maker2018.TabView.PrefsHelper;
import com.almenex.penaflex.maker2018.dragListener.DraggableImageView;
import com.almenex.penaflex.maker2018.util.AppConstants;
import com.almenex.penaflex.maker2018.util.ImageSaver;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.photo.common.ImagePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkONIMAGEActivityTest {
    private WorkONIMAGEActivity editor;
    /**
     * The editor's DraggableImageView: its drawable is read as the background, and its bitmap
     * slots are drawn as the layers.
     */
    private DraggableImageView photo;

    @Before
    public void startEditor() {
        // setup() runs create, start and resume. The idle afterwards lets posted layout finish, so
        // photo has a non-zero size before layers() builds a bitmap of that size.
        editor = Robolectric.buildActivity(WorkONIMAGEActivity.class).setup().get();
        photo = editor.findViewById(R.id.editPhoto);
        idle();
    }

    @After
    public void tearDown() {
        // These are process-wide static states, so they must be cleared here or the next test
        // would start with this one's keyboard flag, picker or loader.
        AppConstants.keyboardOpen = false;
        ImagePicker.reset();
        ImageLoader.getInstance().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    /**
     * Types straight into the field instead of using the in-app keys, then confirms. Non-empty
     * text is expected to add a layer; empty text gives only a toast.
     */
    private void addText(String text) {
        click(R.id.txtBtn);
        ((EditText) editor.findViewById(R.id.editTxt)).setText(text);
        click(R.id.okButton);
    }

    /** The layers alone, drawn on a transparent bitmap of the photo view's size. */
    private Bitmap layers() {
        // The drawable is removed for one draw, so only what the view paints of its layers lands
        // on the transparent bitmap. It is put back afterwards so later background() calls still
        // find it. createBitmap throws if the view has zero width or height, so this needs a
        // laid-out view.
        Drawable background = photo.getDrawable();
        photo.setImageDrawable(null);
        Bitmap bitmap = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        photo.draw(new Canvas(bitmap));
        photo.setImageDrawable(background);
        return bitmap;
    }

    /**
     * Counts exact ARGB matches only; blended edge pixels never match. That is why tests use
     * thresholds such as more than 100 rather than exact counts.
     */
    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) n++;
            }
        }
        return n;
    }

    private Bitmap background() {
        // The cast requires the editor to have set a BitmapDrawable; any other drawable type fails
        // here with ClassCastException.
        return ((BitmapDrawable) photo.getDrawable()).getBitmap();
    }

    /**
     * Decodes the resource afresh and reads one pixel, giving the reference colour to compare with
     * what the editor shows.
     */
    private static int colorOf(int drawable, int x, int y) {
        return BitmapFactory.decodeResource(editor().getResources(), drawable).getPixel(x, y);
    }

    /**
     * Returns the application rather than the activity field, which is enough for the static
     * helpers to reach resources.
     */
    private static android.content.Context editor() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same and meta state is 0. dispatchTouchEvent passes the
        // event through any touch listener before the view's own handling.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Picks a swatch of the colour dialog now showing: 5 is blue (initial colour, black, white, red, green, blue). */
    private static void pickColor(int swatch) {
        // Assumes the latest dialog is the colour dialog and that its content frame holds one
        // container whose children are the swatches in order.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = dialog.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(swatch).performClick();
        idle();
    }

    /** Opens a tab screen from the editor, taps a grid cell there and hands its result back. */
    private int pickFromTab(int button, int request, Class<?> screen, int position) {
        click(button);
        // The request code and target class are checked first, so a wrong button fails here rather
        // than later on pixels.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(request, started.requestCode);
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // The tab is built with the exact started intent so any extras the editor put in it
        // arrive.
        android.app.Activity tab = Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class),
                started.intent).setup().get();
        idle();
        GridView grid = tab.findViewById(R.id.gridView);
        // The item count is read before the tap and returned, so callers can compare it with the
        // matching AppConstants array length.
        int shown = grid.getAdapter().getCount();
        // A null view is enough: only the position reaches the grid's click listener.
        grid.performItemClick(null, position, 0);
        // The tab must finish itself on a pick; its result code and intent are then handed back to
        // the editor.
        assertTrue(tab.isFinishing());
        shadowOf(editor).receiveResult(started.intent, shadowOf(tab).getResultCode(), shadowOf(tab).getResultIntent());
        idle();
        return shown;
    }

    /**
     * Walks the two-step picture flow. A 30x30 blue JPEG is written to the cache directory. The
     * button must start a GET_CONTENT image chooser with request 201, whose result with the file
     * URI must make the editor start CropRotateActivity with request 202. Pressing done there
     * returns the cropper's result code, with no data intent. The outcome is not asserted here;
     * callers poll for it with waitFor.
     */
    private ShadowActivity.IntentForResult pickPicture(int button) throws Exception {
        Bitmap picture = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        File file = new File(editor.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        click(button);
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        assertEquals(201, picker.requestCode);
        // -1 is Activity.RESULT_OK.
        shadowOf(editor).receiveResult(picker.intent, -1, new Intent().setData(Uri.fromFile(file)));
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(202, crop.requestCode);
        assertEquals(CropRotateActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropRotateActivity cropper = Robolectric.buildActivity(CropRotateActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.doneBtn).performClick();
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), null);
        return crop;
    }

    /**
     * Polls up to 500 rounds, each draining the looper and then sleeping 10 ms, so at least about
     * 5 s in all. The final assert makes a timeout fail with the condition still false.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The editor asks for storage permission and answers the user's choice with a toast. */
    @Test
    public void startAsksForStoragePermission() {
        // The permission request made during setup must use request code 2 and list
        // WRITE_EXTERNAL_STORAGE first.
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        editor.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
        // An empty grant array must count as a denial.
        editor.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Denied"));
    }

    /** Frame opens the background grid, which stores its tab; the tapped background fills the photo. */
    @Test
    public void frameSetsTheTappedBackground() {
        // The count must equal backgroundImages' length, so the grid shows every background; cell
        // 2 is tapped.
        assertEquals(AppConstants.backgroundImages.length,
                pickFromTab(R.id.frameBtn, 4, BackgroundImagesActivity.class, 2));
        // Each tab screen stores 3 under its own key: alt tab for backgrounds, saved tab for
        // poetry, and last tab for banners in the tests below.
        assertEquals(3, PrefsHelper.getAltTab(editor));
        assertEquals(2100, background().getWidth());
        // Compares a centre pixel of the 2100-wide background with pixel (1,1) of the source
        // resource. This holds only where the source is one colour across that area.
        assertEquals(colorOf(AppConstants.backgroundImages[2], 1, 1), background().getPixel(1000, 1000));
    }

    /** Poetry opens the poetry grid; the tapped poetry becomes a layer. */
    @Test
    public void poetryAddsTheTappedPoetryLayer() {
        assertEquals(AppConstants.poetryImages.length,
                pickFromTab(R.id.petoryBtn, 5, PoetryActivity.class, 1));
        assertEquals(3, PrefsHelper.getSavedTab(editor));
        // The first layer added gets slot 0 and becomes the active one.
        assertEquals(0, photo.getActiveBitmapIndex());
        // Equal pixels at (32,32) in both the layer and the resource expect the poetry drawn at
        // the top left at its own size.
        assertEquals(colorOf(AppConstants.poetryImages[1], 32, 32), layers().getPixel(32, 32));
    }

    /** Banner opens the banner grid; the tapped banner is shown 2100x1000, centred. */
    @Test
    public void bannerSetsTheTappedBanner() {
        assertEquals(AppConstants.bannerImages.length,
                pickFromTab(R.id.btnbanner, 6, BannerImagesActivity.class, 1));
        assertEquals(3, PrefsHelper.getLastTab(editor));
        assertEquals(2100, background().getWidth());
        assertEquals(1000, background().getHeight());
        assertEquals(ImageView.ScaleType.FIT_CENTER, photo.getScaleType());
        // (1000,500) is the centre of the 2100x1000 banner.
        assertEquals(colorOf(AppConstants.bannerImages[1], 1, 1), background().getPixel(1000, 500));
    }

    /** Text opens the popup with the in-app keyboard; OK renders the typed text as a red layer. */
    @Test
    public void textBecomesARedLayer() {
        click(R.id.txtBtn);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.popup).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.vf).getVisibility());
        editor.findViewById(R.id.xA).performClick();
        EditText input = editor.findViewById(R.id.editTxt);
        // The xA key writes its character into the field, and the typed text is appended after it.
        assertEquals("\u0627", input.getText().toString());
        input.append("HH");
        click(R.id.okButton);
        assertEquals(View.GONE, editor.findViewById(R.id.popup).getVisibility());
        assertEquals(0, photo.getActiveBitmapIndex());
        // Red is expected as the text colour when none was picked.
        assertTrue(count(layers(), Color.RED) > 100);
    }

    /** Keys, shift both ways, backspace on empty text, space, and num for the system keyboard. */
    @Test
    public void keyboardKeys() {
        click(R.id.txtBtn);
        EditText input = editor.findViewById(R.id.editTxt);
        android.widget.Button key = editor.findViewById(R.id.xA);
        // Backspace on empty text must leave the field empty without failing.
        editor.findViewById(R.id.xBack).performClick();
        assertEquals("", input.getText().toString());
        // xChange swaps xA's label to an alternate character; a second press swaps it back. So the
        // sequence types alternate, space, base.
        editor.findViewById(R.id.xChange).performClick();
        assertEquals("\u0622", key.getText().toString());
        key.performClick();
        editor.findViewById(R.id.xSpace).performClick();
        editor.findViewById(R.id.xChange).performClick();
        assertEquals("\u0627", key.getText().toString());
        key.performClick();
        assertEquals("\u0622 \u0627", input.getText().toString());
        editor.findViewById(R.id.xBack).performClick();
        assertEquals("\u0622 ", input.getText().toString());
        editor.findViewById(R.id.xNum).performClick();
        // xNum hides vf, the in-app keyboard.
        assertEquals(View.GONE, editor.findViewById(R.id.vf).getVisibility());
    }

    /** Font shows the font thumbnails; a pick re-renders the text in that font. */
    @Test
    public void fontPickRerendersTheText() {
        addText("HH");
        Bitmap before = layers();
        click(R.id.fontBtn);
        View list = editor.findViewById(R.id.scrollView);
        ViewGroup thumbnails = editor.findViewById(R.id.listParentLayout);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Two font thumbnails; each child is a frame whose second child is the clickable
        // thumbnail.
        assertEquals(2, thumbnails.getChildCount());
        View thumbnail = ((ViewGroup) thumbnails.getChildAt(0)).getChildAt(1);
        // Inset 5 px in its frame, the 160x64 thumbnail shows at full size.
        assertEquals(160, thumbnail.getWidth());
        assertEquals(64, thumbnail.getHeight());
        thumbnail.performClick();
        idle();
        assertEquals(View.GONE, list.getVisibility());
        Bitmap after = layers();
        // The pixels must change on the re-render, while the red count shows the text keeps its
        // colour.
        assertFalse(before.sameAs(after));
        assertTrue(count(after, Color.RED) > 100);
    }

    /** Text colour re-renders the text in the picked colour. */
    @Test
    public void textColourRecoloursTheText() {
        addText("HH");
        click(R.id.fontColorBtn);
        ViewGroup palette = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        palette = (ViewGroup) palette.getChildAt(0);
        // The palette's background must differ from every swatch, so no swatch blends into it.
        int back = ((ColorDrawable) palette.getBackground()).getColor();
        for (int i = 0; i < palette.getChildCount(); i++) {
            assertNotEquals(back, ((ColorDrawable) palette.getChildAt(i).getBackground()).getColor());
        }
        pickColor(5);
        Bitmap drawn = layers();
        assertEquals(0, count(drawn, Color.RED));
        assertTrue(count(drawn, Color.BLUE) > 100);
    }

    /** Font and text colour with the Poetry layer active leave the poetry as it is: no text is active. */
    @Test
    public void anActivePoetryLayerIsNotTakenForText() {
        pickFromTab(R.id.petoryBtn, 5, PoetryActivity.class, 0);
        addText("HH");
        // Drags the layer under (10,85), the text, 100 px to the right. The later tap at (32,32)
        // must then select the poetry at index 0.
        touch(MotionEvent.ACTION_DOWN, 10, 85);
        touch(MotionEvent.ACTION_MOVE, 10 + 100, 85);
        touch(MotionEvent.ACTION_UP, 10 + 100, 85);
        touch(MotionEvent.ACTION_DOWN, 32, 32);
        touch(MotionEvent.ACTION_UP, 32, 32);
        assertEquals(0, photo.getActiveBitmapIndex());
        int poetry = layers().getPixel(32, 32);
        click(R.id.fontBtn);
        ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.listParentLayout)).getChildAt(0)).getChildAt(1).performClick();
        idle();
        click(R.id.fontColorBtn);
        pickColor(5);
        assertEquals(poetry, layers().getPixel(32, 32));
        // This message has a lower-case "yet", unlike the "Yet" one shown when no text exists at
        // all; the assertions compare the text exactly.
        assertEquals("No Text Entered yet...", ShadowToast.getTextOfLatestToast());
    }

    /** Poetry colour tints the poetry layer. */
    @Test
    public void poetryColourTintsThePoetry() {
        pickFromTab(R.id.petoryBtn, 5, PoetryActivity.class, 0);
        click(R.id.fontColorBtn1);
        pickColor(5);
        // The pixel must be exactly blue, so the tint fully replaces the poetry's colour there.
        assertEquals(Color.BLUE, layers().getPixel(32, 32));
    }

    /** Font, text colour and poetry colour with nothing to act on; empty text; cancel. */
    @Test
    public void toolsWithNothingToActOnOnlyTellSo() {
        click(R.id.fontBtn);
        assertEquals("No Text Entered Yet...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, editor.findViewById(R.id.scrollView).getVisibility());
        // The next toast has the same text as this one; resetting makes sure the assertion reads a
        // new toast, not the leftover.
        ShadowToast.reset();
        click(R.id.fontColorBtn);
        assertEquals("No Text Entered Yet...", ShadowToast.getTextOfLatestToast());
        click(R.id.fontColorBtn1);
        assertEquals("Poetry is not selected...", ShadowToast.getTextOfLatestToast());
        // None of these tools may open a dialog when there is nothing to act on.
        assertEquals(null, ShadowDialog.getLatestDialog());

        addText("");
        assertEquals("No Text Entered yet...", ShadowToast.getTextOfLatestToast());
        // Empty text adds no layer, so no slot is active.
        assertEquals(-1, photo.getActiveBitmapIndex());
        click(R.id.txtBtn);
        click(R.id.cancelButton);
        assertEquals(View.GONE, editor.findViewById(R.id.popup).getVisibility());
    }

    /** A picked, cropped photo becomes a layer. */
    @Test
    public void userPhotoBecomesALayer() throws Exception {
        pickPicture(R.id.userPhotoBtn);
        waitFor(() -> photo.getActiveBitmapIndex() == 0);
        // Fewer fully transparent pixels than the view's area means the layer drew something.
        assertTrue(count(layers(), 0) < photo.getWidth() * photo.getHeight());
    }

    /** A picked, cropped picture from the gallery becomes the 2100x2100 background. */
    @Test
    public void galleryPictureBecomesTheBackground() throws Exception {
        Bitmap start = background();
        pickPicture(R.id.customgallery);
        // Waits until the background bitmap is a different object, not merely different pixels.
        waitFor(() -> background() != start);
        assertEquals(2100, background().getWidth());
        assertEquals(2100, background().getHeight());
        int pixel = background().getPixel(1000, 1000);
        // JPEG is lossy, so the blue picture is checked by channel ranges rather than as exact
        // Color.BLUE.
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50);
        // A gallery pick replaces the background and adds no layer.
        assertEquals(-1, photo.getActiveBitmapIndex());
    }

    /** Undo removes the newest step and Redo brings it back; empty stacks only tell so. */
    @Test
    public void undoAndRedo() {
        click(R.id.undoBtn);
        assertEquals("No Step For Undo", ShadowToast.getTextOfLatestToast());
        click(R.id.redoBtn);
        // The two empty-stack messages differ in capitalisation ("For" and "for").
        assertEquals("No Step for Redo", ShadowToast.getTextOfLatestToast());
        addText("HH");
        click(R.id.undoBtn);
        assertEquals(0, count(layers(), Color.RED));
        click(R.id.redoBtn);
        assertTrue(count(layers(), Color.RED) > 100);
    }

    /** The touched layer is dragged and recoloured; Undo gives it its first colour back. */
    @Test
    public void touchedLayerIsEditedAndUndoRestoresIt() {
        // Slots after these three steps: HH is 0, the poetry is 1 and WW is 2.
        addText("HH");
        pickFromTab(R.id.petoryBtn, 5, PoetryActivity.class, 0);
        addText("WW");
        touch(MotionEvent.ACTION_DOWN, 10, 85);
        // (10,85) lies under both text layers, and the topmost one, WW, is picked.
        assertEquals(2, photo.getActiveBitmapIndex());
        touch(MotionEvent.ACTION_MOVE, 10, 85 + 150);
        touch(MotionEvent.ACTION_UP, 10, 85 + 150);
        touch(MotionEvent.ACTION_DOWN, 10, 85);
        touch(MotionEvent.ACTION_UP, 10, 85);
        // With WW dragged 150 px down, the same point now picks HH; the poetry is not under it.
        assertEquals(0, photo.getActiveBitmapIndex());
        click(R.id.fontColorBtn);
        pickColor(5);
        // The top 100 rows hold HH but no longer WW, so only HH's colour change is measured.
        Bitmap top = Bitmap.createBitmap(layers(), 0, 0, photo.getWidth(), 100);
        assertTrue(count(top, Color.BLUE) > 100);
        assertEquals(0, count(top, Color.RED));
        click(R.id.undoBtn);
        top = Bitmap.createBitmap(layers(), 0, 0, photo.getWidth(), 100);
        assertEquals(0, count(top, Color.BLUE));
        assertTrue(count(top, Color.RED) > 100);
    }

    /** Reset after a colour edit clears the layers and brings the starting background back. */
    @Test
    public void resetClearsTheLayers() {
        click(R.id.resetBtn);
        assertEquals(editor.getString(R.string.noitem), ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
        int start = background().getPixel(1000, 1000);
        // Picks background 1 if background 0 has the starting colour, so the chosen frame always
        // differs from the start.
        int other = colorOf(AppConstants.backgroundImages[0], 1, 1) == start ? 1 : 0;
        pickFromTab(R.id.frameBtn, 4, BackgroundImagesActivity.class, other);
        assertNotEquals(start, background().getPixel(1000, 1000));
        addText("HH");
        click(R.id.fontColorBtn);
        pickColor(5);
        click(R.id.resetBtn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, count(layers(), Color.BLUE));
        assertEquals(start, background().getPixel(1000, 1000));
    }

    /** Save after a change writes the picture into PenaFlexMaker; without a change it only tells so. */
    @Test
    public void saveWritesThePicture() throws Exception {
        click(R.id.saveBtn);
        assertEquals("No Edition Occured...", ShadowToast.getTextOfLatestToast());
        File[] files = ImageSaver.getAppDirectory().listFiles();
        // File.listFiles returns null for a missing directory, so this line also requires the
        // directory to exist before the first save.
        assertEquals(0, files.length);
        addText("HH");
        click(R.id.saveBtn);
        assertEquals(editor.getString(R.string.saveImg), ShadowToast.getTextOfLatestToast());
        files = ImageSaver.getAppDirectory().listFiles();
        assertEquals(1, files.length);
        // The name is IMG_, then 8 digits, an underscore, 6 digits and .jpg.
        assertTrue(files[0].getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        Bitmap saved = BitmapFactory.decodeStream(new java.io.FileInputStream(files[0]));
        // The saved picture is as wide as the photo view.
        assertEquals(photo.getWidth(), saved.getWidth());
        // With no storage to write to, the error toast shows.
        files[0].delete();
        // File.delete removes only empty directories, so the file goes first, then its folder,
        // then the storage root.
        files[0].getParentFile().delete();
        android.os.Environment.getExternalStorageDirectory().delete();
        click(R.id.saveBtn);
        assertEquals(editor.getString(R.string.errorImg), ShadowToast.getTextOfLatestToast());
    }

    /** Back first closes the open in-app keyboard, then clears the editor and finishes. */
    @Test
    public void backClosesTheKeyboardThenTheEditor() {
        click(R.id.txtBtn);
        EditText input = editor.findViewById(R.id.editTxt);
        long now = SystemClock.uptimeMillis();
        // The field is touched before Back; the full Back press through dispatchKeyEvent must then
        // only hide vf and must not finish the editor.
        input.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        editor.dispatchKeyEvent(back);
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(View.GONE, editor.findViewById(R.id.vf).getVisibility());
        assertFalse(editor.isFinishing());
        // With the keyboard already hidden, a direct onKeyDown for Back must finish the editor.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(editor.isFinishing());
    }
}
