/*
 * Runs a picture editor on a DraggableImageView: a background picked at random, from a picker
 * screen or from the gallery is scaled and set as the base image, and named layers (Frame, Poetry,
 * UserPhoto and typed text) are drawn over it through addLayer. Every tool button routes to
 * onClick, which either edits layers directly or starts a picker whose answer comes back through
 * onActivityResult by request code. Three maps share the layer bookkeeping: layerIndexByName gives
 * each name a logical id starting at 1, layerNames stores the name under that id minus one (the
 * key looked up with the view's active bitmap index), and layerBitmapIds links the id to the
 * view's own bitmap id. Each addLayer call pushes a LayerEntry onto undoStack, and undo and redo
 * move entries between the two lists and redraw the layer from its previous entry. Save snapshots
 * the view's drawing cache and passes it to ImageSaver, while banner and interstitial ads are
 * loaded around the session.
 */
package com.almenex.penaflex.maker2018;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.almenex.penaflex.maker2018.TabView.BackgroundImagesActivity;
import com.almenex.penaflex.maker2018.TabView.BannerImagesActivity;
import com.almenex.penaflex.maker2018.TabView.PoetryActivity;
import com.almenex.penaflex.maker2018.TabView.PrefsHelper;
import com.almenex.penaflex.maker2018.dragListener.DraggableImageView;
import com.almenex.penaflex.maker2018.dragListener.LayerBitmap;
import com.almenex.penaflex.maker2018.keyboard.ArabicKeyboard;
import com.almenex.penaflex.maker2018.model.LayerEntry;
import com.almenex.penaflex.maker2018.util.AppConstants;
import com.almenex.penaflex.maker2018.util.ImageSaver;
import com.photo.common.ImageLoadError;
import com.photo.common.ImagePicker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Implements OnClickListener itself so onCreate can register this one object for every tool
 * button; the permission callback lets onRequestPermissionsResult answer the storage request made
 * through PermissionHelper.
 */
public class WorkONIMAGEActivity extends Activity implements
        ActivityCompat.OnRequestPermissionsResultCallback,
        OnClickListener {

    /**
     * Overlay holding the text box and the OK and cancel buttons; txtBtn shows it and OK or cancel
     * hides it.
     */
    RelativeLayout popupLayout;
    /**
     * Holds the in-app keyboard; its views are removed and rebuilt each time the keyboard is
     * opened, and onKeyDown hides it.
     */
    public ViewFlipper toolFlipper;
    public EditText textInput;
    private DraggableImageView photoView;
    private ImageView frameButton;
    private ImageView userPhotoButton;
    private ImageView textButton;
    private ImageView fontButton;
    private ImageView fontColorButton;
    private ImageView poetryColorButton;
    private ImageView poetryButton;
    private ImageView customGalleryButton;
    private ImageView undoButton;
    private ImageView redoButton;
    private ImageView resetButton;
    private ImageView bannerButton;
    private ImageView saveButton;

    /**
     * Gate for reset; set only by applying a font or a text color, and cleared by reset and by
     * leaving with back.
     */
    private boolean hasEdits = false;
    /**
     * Open state of the font strip, tracked apart from the strip's visibility so that fontBtn
     * alternates between opening and closing it.
     */
    private boolean fontListOpen = false;
    private HorizontalScrollView thumbnailScroll;
    private LinearLayout thumbnailContainer;
    private Typeface fajerTypeface;
    /**
     * Chosen by the button that opened the gallery; read when the cropped photo loads to decide
     * between layer and background.
     */
    private boolean pickUserPhoto;
    private Bitmap userPhotoBitmap;
    private String fontFolder;
    /**
     * Thumbnail views of the last strip built; each one's view id equals its index in this array
     * and in the asset list.
     */
    private ImageView[] thumbnailViews;
    /**
     * Picked font file name split at .png; element 0 is the base name, used as fonts/<name>.ttf.
     * null means the default typeface.
     */
    private String[] selectedFontParts = null;
    /**
     * Color for text renders; 0 means unset and is replaced by red on the first render. The poetry
     * color picker also writes it.
     */
    private int textColor = 0;
    private InputMethodManager inputManager;
    /**
     * Last snapshot handed to ImageSaver; it is kept after the save.
     */
    public Bitmap savedBitmap;
    /**
     * Set together with hasTextEdit by OK and cleared together with it by the other tool buttons;
     * gates the text color picker.
     */
    private boolean hasFontEdit;
    /**
     * Gates the font strip; true only after text was confirmed with OK.
     */
    private boolean hasTextEdit;
    /**
     * Set when a poetry pick returns; gates the poetry color picker.
     */
    private boolean poetrySelected = false;
    /**
     * Untinted poetry picture from the last pick; tinted copies of it become the Poetry layer.
     */
    public Bitmap poetryBitmap;
    private int layerCount = 0;
    /**
     * Layer name to logical id; ids start at 1 and a name keeps its id until reset.
     */
    private HashMap<String, Integer> layerIndexByName = new HashMap<String, Integer>();
    /**
     * Name of the text layer that font and color changes act on; text layers are named by their
     * own content.
     */
    private String currentLayerName = null;
    /**
     * Logical layer id to the id returned by photoView.addBitmap; a present key means the view
     * already holds that layer.
     */
    private HashMap<Integer, Integer> layerBitmapIds;
    /**
     * Gate for saving; set by picker results, confirmed text and a gallery background.
     */
    private boolean hasChanges = false;
    /**
     * One entry per addLayer call and per redo, newest last; undo takes from the end.
     */
    private ArrayList<LayerEntry> undoStack = new ArrayList<LayerEntry>();
    /**
     * Undone entries, newest last; emptied by reset and by leaving with back, but not by addLayer.
     */
    private ArrayList<LayerEntry> redoStack = new ArrayList<LayerEntry>();
    /**
     * Layer name keyed by logical id minus one, the same number the view reports as its active
     * bitmap index.
     */
    private HashMap<Integer, String> layerNames = new HashMap<Integer, String>();
    /**
     * Id of the layer that addLayer touched last.
     */
    int currentLayerId = 0;
    /**
     * Count of layer names given out so far; a new name gets this value as its layerNames key and
     * this value plus one as its id.
     */
    private int nextLayerId = 0;
    /**
     * Index into AppConstants.backgroundImages picked at start; reset returns to this background.
     */
    private int backgroundIndex = 0;
    /**
     * Static, so it is shared across instances; each onCreate replaces it and onAdClosed reloads
     * it.
     */
    public static InterstitialAd interstitialAd;

    /**
     * Returns a new ARGB_8888 bitmap the size of source in which every pixel takes color but keeps
     * the source pixel's alpha, because SRC_IN in a PorterDuffColorFilter scales the filter color
     * by the alpha of the pixel drawn. A half-transparent pixel becomes color at half alpha, and
     * clear areas stay clear. source itself is only drawn from, so repeated calls from the poetry
     * color picker start from the untinted picture each time.
     */
    private Bitmap tintBitmap(Bitmap source, int color) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                Config.ARGB_8888);
        Paint paint = new Paint();
        ColorFilter filter = new PorterDuffColorFilter(color,
                PorterDuff.Mode.SRC_IN);
        paint.setColorFilter(filter);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(source, 0, 0, paint);
        return result;
    }

    /**
     * Decodes folder/assetName from the APK assets. Returns null when the asset cannot be opened
     * (after printing the stack trace), and also when BitmapFactory cannot decode the bytes;
     * showAssetList passes that null to setImageBitmap, which leaves an empty thumbnail.
     * try-with-resources closes the stream on both paths.
     */
    private Bitmap loadAssetBitmap(String assetName, String folder) {
        AssetManager am = getAssets();
        try (InputStream in = am.open(folder + "/" + assetName)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Puts bitmap on the view as the layer named layerName, adding it the first time the name is
     * seen and replacing the same view bitmap afterwards. The branches differ only in the key, and
     * they compare without case in the order Frame, Poetry, currentLayerName, UserPhoto, so typed
     * text "poetry" lands in the Poetry branch and replaces the poetry layer. A name that matches
     * none of them changes nothing but still triggers a redraw.
     */
    private void addLayer(Bitmap bitmap, String layerName) {
        LayerBitmap lb = new LayerBitmap(bitmap);
        if (layerName.equalsIgnoreCase("Frame")) {
            // First Frame: with nextLayerId at 0, layerNames gets {0: Frame}, nextLayerId and
            // currentLayerId become 1, and layerIndexByName gets {Frame: 1}. Later calls reuse id
            // 1.
            if (!layerIndexByName.containsKey("Frame")) {
                layerNames.put(nextLayerId, "Frame");
                nextLayerId++;
                currentLayerId = nextLayerId;
                layerIndexByName.put("Frame", currentLayerId);

            } else {
                currentLayerId = layerIndexByName.get("Frame");
            }
            // A hit in layerBitmapIds means the view already holds this layer, so the stored view
            // id is passed to replaceBitmap instead of adding a second bitmap.
            if (!layerBitmapIds.containsKey(currentLayerId)) {
                int l_id = photoView.addBitmap(lb);
                layerBitmapIds.put(currentLayerId, l_id);
            } else {
                int l_id = layerBitmapIds.get(currentLayerId);
                photoView.replaceBitmap(lb, l_id);

            }
            // The undo entry keeps the logical id, not the view id; the undo and redo handlers
            // turn it back into a view index as id minus one. redoStack is left untouched.
            undoStack.add(new LayerEntry(currentLayerId, bitmap));
        } else if (layerName.equalsIgnoreCase("Poetry")) {
            if (!layerIndexByName.containsKey("Poetry")) {
                layerNames.put(nextLayerId, "Poetry");
                nextLayerId++;
                currentLayerId = nextLayerId;
                layerIndexByName.put("Poetry", currentLayerId);

            } else {
                currentLayerId = layerIndexByName.get("Poetry");
            }
            if (!layerBitmapIds.containsKey(currentLayerId)) {
                int l_id = photoView.addBitmap(lb);
                layerBitmapIds.put(currentLayerId, l_id);
            } else {
                int l_id = layerBitmapIds.get(currentLayerId);
                photoView.replaceBitmap(lb, l_id);

            }
            undoStack.add(new LayerEntry(currentLayerId, bitmap));
        } else if (layerName.equalsIgnoreCase(currentLayerName)) {
            if (!layerIndexByName.containsKey(currentLayerName)) {
                layerNames.put(nextLayerId, currentLayerName);
                nextLayerId++;
                currentLayerId = nextLayerId;
                layerIndexByName.put(currentLayerName, currentLayerId);

            } else {
                currentLayerId = layerIndexByName.get(currentLayerName);
            }
            if (!layerBitmapIds.containsKey(currentLayerId)) {
                int l_id = photoView.addBitmap(lb);
                layerBitmapIds.put(currentLayerId, l_id);
            } else {
                int l_id = layerBitmapIds.get(currentLayerId);
                photoView.replaceBitmap(lb, l_id);

            }
            undoStack.add(new LayerEntry(currentLayerId, bitmap));
        } else if (layerName.equalsIgnoreCase("UserPhoto")) {
            if (!layerIndexByName.containsKey("UserPhoto")) {
                layerNames.put(nextLayerId, "UserPhoto");
                nextLayerId++;
                currentLayerId = nextLayerId;
                layerIndexByName.put("UserPhoto", currentLayerId);

            } else {
                currentLayerId = layerIndexByName.get("UserPhoto");
            }
            if (!layerBitmapIds.containsKey(currentLayerId)) {
                int l_id = photoView.addBitmap(lb);
                layerBitmapIds.put(currentLayerId, l_id);
            } else {
                int l_id = layerBitmapIds.get(currentLayerId);
                photoView.replaceBitmap(lb, l_id);

            }
            undoStack.add(new LayerEntry(currentLayerId, bitmap));
        }
        // Redraws after either path so that the new or replaced layer shows at once.
        photoView.invalidate();
    }

    /**
     * Rebuilds the horizontal thumbnail strip with one tappable image per asset name, in the given
     * order. Each thumbnail's view id is its index t, which the click handler reads back as the
     * position into assets. The wrapping RelativeLayout gets a generated id because the ALIGN
     * rules need a real id to stretch the image over the itembg background with a 5 pixel inset.
     * Every asset is decoded on the calling thread.
     */
    private void showAssetList(final String[] assets, final String folder) {
        thumbnailViews = new ImageView[assets.length];
        // Clears the previous strip first, so opening the list twice does not duplicate
        // thumbnails; thumbnailViews is replaced along with it.
        thumbnailContainer.removeAllViews();
        for (int t = 0; t < assets.length; t++) {
            thumbnailViews[t] = new ImageView(this);
            thumbnailViews[t].setAdjustViewBounds(true);
            Bitmap thumbnailImage = loadAssetBitmap(assets[t], folder);
            thumbnailViews[t].setImageBitmap(thumbnailImage);
            thumbnailViews[t].setId(t);
            RelativeLayout relParent = new RelativeLayout(
                    getApplicationContext());

            RelativeLayout rl = new RelativeLayout(getApplicationContext());
            int id = View.generateViewId();
            rl.setId(id);
            rl.setBackgroundResource(R.drawable.itembg);
            RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            relParent.addView(rl, rl_params);

            RelativeLayout.LayoutParams img_params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            img_params.addRule(RelativeLayout.ALIGN_LEFT, id);
            img_params.addRule(RelativeLayout.ALIGN_RIGHT, id);
            img_params.addRule(RelativeLayout.ALIGN_TOP, id);
            img_params.addRule(RelativeLayout.ALIGN_BOTTOM, id);
            img_params.setMargins(5, 5, 5, 5);
            relParent.addView(thumbnailViews[t], img_params);
            thumbnailViews[t].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = v.getId();
                    // Only the font folder has an action; a tap from any other folder just closes
                    // the strip below.
                    if (folder.equalsIgnoreCase("font")) {
                        // An active index below 0, or an active Poetry or UserPhoto layer,
                        // leaves currentLayerName as it was.
                        if (photoView.getActiveBitmapIndex() >= 0
                                && !"Poetry".equals(layerNames.get(photoView.getActiveBitmapIndex()))
                                && !"UserPhoto".equals(layerNames.get(photoView.getActiveBitmapIndex()))) {
                            currentLayerName = layerNames.get(photoView
                                    .getActiveBitmapIndex());
                        }
                        // The loop's test does not use s, so hasText ends up true exactly when
                        // undoStack is non-empty and currentLayerName names a layer already added;
                        // an empty undoStack leads to the toast.
                        boolean hasText = false;
                        for (int s = undoStack.size() - 1; s >= 0; s--) {
                            if (layerIndexByName.get(currentLayerName) != null) {
                                hasText = true;
                                break;
                            }
                        }
                        if (hasText) {
                            hasEdits = true;
                            // split takes a regular expression, so the dot matches any character;
                            // for "font1.png" the result is ["font1"], and renderText then loads
                            // fonts/font1.ttf from assets.
                            selectedFontParts = assets[position].split(".png");
                            // textColor 0 means no color chosen yet; red is stored so that later
                            // renders keep the same default.
                            if (textColor == 0) {
                                textColor = Color.RED;
                            }
                            // The current name is passed as the text to draw, and addLayer then
                            // finds the layer by that same name and replaces it with the restyled
                            // bitmap.
                            Bitmap textBitmap = renderText(currentLayerName, 80,
                                    textColor, selectedFontParts[0]);
                            if (textBitmap != null) {
                                addLayer(textBitmap, currentLayerName);
                            }
                        } else {
                            Toast toast = Toast
                                    .makeText(
                                            getApplicationContext(),
                                            "No Text Entered yet...",
                                            Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                    // The strip closes after any tap, whether or not a font was applied, and
                    // fontListOpen is cleared to match so the next fontBtn press opens it again.
                    fontListOpen = false;
                    thumbnailScroll.setVisibility(View.GONE);
                }
            });
            thumbnailContainer.addView(relParent);
        }
    }

    /**
     * Asks for confirmation, then on Yes clears every layer from the view and restores the
     * background chosen at startup, scaled to 2100 by 2100. All layer bookkeeping, both undo
     * lists, the font choice and textColor return to their start values, so the next layer again
     * gets id 1. hasChanges, poetrySelected, poetryBitmap and the view's scale type keep their
     * values. Cancel does nothing.
     */
    private void confirmReset() {
        AlertDialog.Builder resetDialog = new AlertDialog.Builder(this);
        resetDialog.setTitle(getResources().getString(R.string.removeTitle));
        resetDialog.setMessage(getResources().getString(R.string.removetxt));
        resetDialog.setPositiveButton(
                getResources().getString(R.string.yestxt),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        photoView.clearBitmaps();
                        Bitmap bmpOriginal = BitmapFactory.decodeResource(
                                getResources(), AppConstants.backgroundImages[backgroundIndex]);
                        Bitmap bmpOutput =  Bitmap.createScaledBitmap(bmpOriginal, 2100, 2100, true);
                        photoView.setImageBitmap(bmpOutput);
                        layerBitmapIds = new HashMap<Integer, Integer>();
                        layerCount = 0;
                        nextLayerId = 0;
                        layerNames = new HashMap<Integer, String>();
                        layerIndexByName = new HashMap<String, Integer>();
                        selectedFontParts = null;
                        undoStack.clear();
                        redoStack.clear();
                        currentLayerName = "";
                        hasEdits = false;
                        textColor = 0;
                    }
                });
        resetDialog.setNegativeButton(
                getResources().getString(R.string.canceltxt),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        resetDialog.create().show();
    }

    /**
     * Opens a color dialog that starts at red and, on each color change, re-renders the current
     * text layer in that color with the last picked font, or with the default typeface when none
     * was picked. The target layer is resolved as in the font strip: the active view layer if it
     * is not Poetry or UserPhoto, otherwise the last currentLayerName. The color is not stored in
     * textColor, so a later font pick or new text uses the earlier color.
     */
    private void showTextColorPicker() {
        ColorPickerDialog colorPicker = new ColorPickerDialog(this,
                Color.RED, new ColorPickerDialog.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                if (photoView.getActiveBitmapIndex() >= 0
                        && !"Poetry".equals(layerNames.get(photoView.getActiveBitmapIndex()))
                        && !"UserPhoto".equals(layerNames.get(photoView.getActiveBitmapIndex()))) {
                    currentLayerName = layerNames.get(photoView
                            .getActiveBitmapIndex());
                }
                boolean hasText = false;
                for (int s = undoStack.size() - 1; s >= 0; s--) {
                    if (layerIndexByName.get(currentLayerName) != null) {
                        hasText = true;
                        break;
                    }
                }
                if (hasText) {
                    hasEdits = true;
                    Bitmap bitmap;
                    if (selectedFontParts == null) {
                        bitmap = renderText(currentLayerName, 80, color, null);
                    } else {
                        bitmap = renderText(currentLayerName, 80, color,
                                selectedFontParts[0]);
                    }
                    if (bitmap != null) {
                        addLayer(bitmap, currentLayerName);
                    }
                } else {
                    int duration = Toast.LENGTH_LONG;
                    Toast toast = Toast.makeText(WorkONIMAGEActivity.this,
                            "No Text Entered yet...", duration);
                    toast.show();
                }
            }
        });
        colorPicker.show();
    }

    /**
     * Tints the poetry picture with each chosen color and replaces the Poetry layer with the
     * result. The color is also stored in textColor, which later text renders and font picks use
     * as well. Without a poetry pick, a toast is shown instead.
     */
    private void showPoetryColorPicker() {
        ColorPickerDialog colorPicker = new ColorPickerDialog(this,
                Color.RED, new ColorPickerDialog.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                textColor = color;
                if (poetrySelected) {
                    Bitmap tintedBitmap = tintBitmap(poetryBitmap, color);
                    addLayer(tintedBitmap, "Poetry");
                } else {
                    int duration = Toast.LENGTH_LONG;
                    Toast toast = Toast.makeText(WorkONIMAGEActivity.this,
                            "No Poetry is Selected...", duration);
                    toast.show();
                }
            }
        });
        colorPicker.show();
    }

    /**
     * Draws text on one line into a bitmap sized to fit it, with the left edge at x 0 and the
     * ascent touching the top. ascent is negative, so baseline is its distance below the top; for
     * an ascent of -74.2 and a descent of 19.5, baseline is 74.2 and height is (int) 94.2 = 94.
     * Width is the measured advance, rounded the same way. Empty text gives width 0, for which
     * Bitmap.createBitmap throws, so callers must pass non-empty text. The method also sets
     * currentLayerName to text.
     */
    public Bitmap renderText(String text, float fontSize, int textColor,
                             String fontIdentifier) {
        currentLayerName = text;
        Paint myPaint = new Paint();
        myPaint.setTextSize(fontSize);
        myPaint.setColor(textColor);
        myPaint.setTextAlign(Align.LEFT);
        // null keeps Paint's default typeface; otherwise the font is loaded from
        // assets/fonts/<identifier>.ttf on every call.
        if (fontIdentifier != null) {
            Typeface myTypeface = Typeface.createFromAsset(getAssets(),
                    "fonts/" + fontIdentifier + ".ttf");
            myPaint.setTypeface(myTypeface);
        }
        float baseline = -myPaint.ascent();
        int width = (int) (myPaint.measureText(text) + 0.5f);
        int height = (int) (baseline + myPaint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, myPaint);
        return image;
    }

    /**
     * Captures what photoView shows, layers included, through its drawing cache, copies it into
     * savedBitmap before the cache is turned off, and hands the copy to ImageSaver. Any exception
     * along the way, including createBitmap failing on a null cache, shows the error toast instead
     * of the saved message.
     */
    public void saveImage() {
        String savedMessage;
        try {
            photoView.setDrawingCacheEnabled(true);
            savedBitmap = Bitmap
                    .createBitmap(photoView.getDrawingCache());
            photoView.setDrawingCacheEnabled(false);
            ImageSaver.saveBitmap(savedBitmap, this);
            savedMessage = getResources().getString(R.string.saveImg);
            Toast toast = Toast.makeText(getApplicationContext(), savedMessage,
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            savedMessage = getResources().getString(R.string.errorImg);
            Toast toast = Toast.makeText(getApplicationContext(), savedMessage,
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    /**
     * Only RESULT_OK results are handled; RESULT_CANCELED and other result codes are ignored.
     * Request codes 4, 5 and 6 match the request codes passed from onClick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("MakeMachine", "resultCode: " + resultCode);
        switch (resultCode) {
            case RESULT_CANCELED:
                break;
            case RESULT_OK:
                switch (requestCode) {
                    // Background pick: the "result" extra must hold a decimal index into
                    // AppConstants.backgroundImages; a missing or non-numeric value makes
                    // Integer.valueOf throw.
                    case 4:
                        if (data != null) {
                            hasChanges = true;
                            String result = data.getStringExtra("result");
                            int position = Integer.valueOf(result);
                            // The picture changes only when the frame screen stored 3 under its
                            // tab key, though hasChanges is already set.
                            if (PrefsHelper.getAltTab(this) == 3) {
                                Bitmap bmpOriginal = BitmapFactory.decodeResource(
                                        getResources(),
                                        AppConstants.backgroundImages[position]);
                                // Backgrounds are forced to 2100 by 2100 and stretched with
                                // FIT_XY, the same way onCreate and confirmReset set them.
                                Bitmap bmpOutput =  Bitmap.createScaledBitmap(bmpOriginal, 2100, 2100, true);
                                photoView.setScaleType(ScaleType.FIT_XY);

                                photoView.setImageBitmap(bmpOutput);
                            }
                        }
                        break;
                    case 5:
                        if (data != null) {
                            hasChanges = true;
                            poetrySelected = true;
                            String result = data.getStringExtra("result");
                            int position = Integer.valueOf(result);
                            if (PrefsHelper.getSavedTab(this) == 3) {
                                // poetryBitmap keeps the untinted picture; the poetry color picker
                                // tints a copy of it each time and replaces the Poetry layer.
                                poetryBitmap = BitmapFactory.decodeResource(
                                        getResources(),
                                        AppConstants.poetryImages[position]);
                                addLayer(poetryBitmap, "Poetry");
                            }

                        }
                        break;
                    case 6:
                        if (data != null) {
                            hasChanges = true;
                            String result = data.getStringExtra("result");
                            int position = Integer.valueOf(result);
                            if (PrefsHelper.getLastTab(this) == 3) {
                                Bitmap bmpOriginal = BitmapFactory.decodeResource(getResources(), AppConstants.bannerImages[position]);
                                // Banners are scaled to 2100 by 1000 and shown with FIT_CENTER, so
                                // they keep that 21:10 shape inside the view instead of being
                                // stretched.
                                Bitmap bmpOutput =  Bitmap.createScaledBitmap(bmpOriginal, 2100, 1000, true);
                                photoView.setScaleType(ScaleType.FIT_CENTER);

                                photoView.setImageBitmap(bmpOutput);
                            }
                        }
                        break;
                    case 201:
                        // A result carrying an image URI is forwarded as the same intent, extras
                        // included, to CropRotateActivity; its answer returns here as request code
                        // 202.
                        if (data != null && data.getData() != null) {
                            data.setClass(this, CropRotateActivity.class);
                            startActivityForResult(data, 202);
                        }
                        break;
                    case 202:
                        // Loads the cropped image from ImagePicker's output URI asynchronously, so
                        // the view changes only when onLoadingComplete runs.
                        ImageLoader.getInstance().loadImage(
                                ImagePicker.getOutputUri(this).toString(), new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String url, View view) {
                                    }

                                    @Override
                                    public void onLoadingComplete(String url, View view,
                                                  Bitmap loadedImage) {
                                        userPhotoBitmap = loadedImage;
                                        // pickUserPhoto, set by the button that opened the picker,
                                        // decides the use: userPhotoBtn adds or replaces the
                                        // UserPhoto layer, and customgallery makes the photo the
                                        // 2100 by 2100 background. Only the background path sets
                                        // hasChanges.
                                        if (pickUserPhoto) {
                                            addLayer(userPhotoBitmap, "UserPhoto");
                                        } else if (!pickUserPhoto) {
                                            Bitmap bmpOutput =  Bitmap.createScaledBitmap(userPhotoBitmap, 2100, 2100, true);
                                            photoView.setImageBitmap(bmpOutput);
                                            hasChanges = true;
                                        }
                                    }

                                    @Override
                                    public void onLoadingFailed(String url, View view,
                                                  FailReason reason) {
                                        // A failed load only shows the shared error message; the
                                        // view and layer state stay as they were.
                                        ImageLoadError.show(WorkONIMAGEActivity.this);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String url, View view) {
                                    }
                                });
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int requestCode;
        // requestCode is what onActivityResult later matches.
        switch (v.getId()) {
            // Starting a picker clears hasTextEdit and hasFontEdit, so the font and text color
            // buttons refuse to act until new text is confirmed.
            case R.id.frameBtn:
                intent = new Intent(this, BackgroundImagesActivity.class);
                hasTextEdit = false;
                hasFontEdit = false;
                requestCode = 4;
                startActivityForResult(intent, requestCode);
                break;
            case R.id.userPhotoBtn:
                // true tells the 202 result to add the photo as a layer instead of using it as the
                // background.
                pickUserPhoto = true;
                ImagePicker.reset();
                ImagePicker.open(this);
                hasTextEdit = false;
                hasFontEdit = false;
                break;
            case R.id.txtBtn:
                // Opens the text popup with the in-app keyboard: the text box and currentLayerName
                // are emptied, the system soft keyboard is hidden, and a new ArabicKeyboard is
                // built inside toolFlipper after any old one is removed.
                textInput.setText("");
                currentLayerName = "";
                popupLayout.setVisibility(View.VISIBLE);

                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                Animation slideIn = AnimationUtils.loadAnimation(this,
                        R.anim.botton_in);
                toolFlipper.setAnimation(slideIn);
                toolFlipper.startAnimation(slideIn);
                toolFlipper.removeAllViews();
                new ArabicKeyboard(WorkONIMAGEActivity.this, textInput,
                        toolFlipper, null);
                toolFlipper.setVisibility(View.VISIBLE);
                toolFlipper.bringToFront();
                // Each touch on the text box rebuilds the in-app keyboard and marks it open for
                // onKeyDown; returning false lets the box still handle the touch itself.
                textInput.setOnTouchListener(new OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        inputManager
                                .hideSoftInputFromWindow(v.getWindowToken(), 0);
                        toolFlipper.removeAllViews();
                        new ArabicKeyboard(WorkONIMAGEActivity.this,
                                textInput, toolFlipper, null);
                        toolFlipper.setVisibility(View.VISIBLE);
                        toolFlipper.bringToFront();
                        AppConstants.keyboardOpen = true;
                        return false;
                    }

                });
                final ImageView okView = (ImageView) findViewById(R.id.okButton);
                final ImageView cancelView = (ImageView) findViewById(R.id.cancelButton);

                // These listeners are set again on every txtBtn press; setOnClickListener replaces
                // the previous listener, so only the latest one runs.
                okView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (textInput.getText() != null) {
                            if (!textInput.getText().toString()
                                    .equalsIgnoreCase("")) {
                                inputManager.hideSoftInputFromWindow(
                                        v.getWindowToken(), 0);
                                hasTextEdit = true;
                                hasFontEdit = true;
                                hasChanges = true;
                                if (textColor == 0) {
                                    textColor = Color.RED;
                                }
                                // The typed text is both what gets drawn and the layer name, so
                                // confirming "Hello" twice replaces the first Hello layer instead
                                // of stacking a second one.
                                currentLayerName = textInput.getText()
                                        .toString();
                                Bitmap bitmap;
                                if (selectedFontParts == null) {
                                    bitmap = renderText(textInput.getText()
                                            .toString(), 80, textColor, null);
                                } else {
                                    bitmap = renderText(textInput.getText()
                                            .toString(), 80, textColor,
                                            selectedFontParts[0]);
                                }
                                if (bitmap != null) {
                                    addLayer(bitmap, currentLayerName);
                                    popupLayout.setVisibility(View.GONE);
                                    // From here on, a font or color change finds its text only
                                    // through the view's active layer; with no text layer active,
                                    // the empty name matches no layer and those handlers show the
                                    // no-text toast.
                                    currentLayerName = "";
                                } else {
                                    Toast toast = Toast.makeText(
                                            getApplicationContext(), "Error...",
                                            Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                                // After a non-empty confirm an interstitial is shown if one has
                                // finished loading; onAdClosed then loads the next one.
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                            } else {
                                Toast toast = Toast.makeText(
                                        getApplicationContext(),
                                        "No Text Entered yet...", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } else {
                            Toast.makeText(WorkONIMAGEActivity.this,
                                    "No Text Entered yet...", Toast.LENGTH_LONG)
                                    .show();
                        }
                        // The popup closes on every path, including the empty-text toasts.
                        popupLayout.setVisibility(View.GONE);
                    }
                });
                cancelView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popupLayout.setVisibility(View.GONE);
                    }
                });
                break;
            // Toggles the font strip, which is offered only after text was confirmed with OK,
            // since no other code sets hasTextEdit to true.
            case R.id.fontBtn:
                if (hasTextEdit) {
                    if (fontListOpen) {
                        fontListOpen = false;
                        if (thumbnailScroll.getVisibility() == View.VISIBLE) {
                            thumbnailScroll.setVisibility(View.GONE);
                        }
                    } else {
                        fontListOpen = true;
                        if (thumbnailScroll.getVisibility() == View.GONE) {
                            thumbnailScroll.setVisibility(View.VISIBLE);
                        }

                        AssetManager assetManager = getAssets();
                        try {
                            fontFolder = "font";
                            // Lists the names under assets/font; if listing throws, the strip
                            // stays visible with whatever it showed before.
                            String[] fontFiles = assetManager.list(fontFolder);
                            showAssetList(fontFiles, fontFolder);
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "No Text Entered Yet...", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
            case R.id.fontColorBtn:
                // hasFontEdit changes together with hasTextEdit: both are set by OK and cleared by
                // the same buttons.
                if (hasFontEdit) {
                    showTextColorPicker();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "No Text Entered Yet...", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
            case R.id.fontColorBtn1:
                // Enabled once a poetry pick has returned; neither reset nor leaving with back
                // clears poetrySelected.
                if (poetrySelected) {
                    showPoetryColorPicker();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "Poetry is not selected...", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
            case R.id.petoryBtn:
                intent = new Intent(this, PoetryActivity.class);
                requestCode = 5;
                hasTextEdit = false;
                hasFontEdit = false;
                startActivityForResult(intent, requestCode);
                break;
            case R.id.customgallery:
                // false tells the 202 result to replace the background with the photo.
                pickUserPhoto = false;
                ImagePicker.reset();
                ImagePicker.open(this);
                hasTextEdit = false;
                hasFontEdit = false;
                break;
            case R.id.undoBtn:
                hasTextEdit = false;
                hasFontEdit = false;
                // Undo removes the newest entry's view bitmap at index id minus one, moves that
                // entry to redoStack, then searches undoStack from the top for the newest earlier
                // entry of the same layer and shows its bitmap again. Example: with [(1,A), (2,B),
                // (1,C)], undo calls removeBitmap(0), moves (1,C) to redo, finds (1,A) and calls
                // replaceBitmap with A at index 0, because id 1 is still in layerBitmapIds. A
                // layer with no earlier entry stays removed.
                if (undoStack.size() > 0) {
                    int tempId = undoStack.get(undoStack.size() - 1).id;
                    photoView.removeBitmap(tempId - 1);
                    redoStack.add(undoStack.get(undoStack.size() - 1));
                    undoStack.remove(undoStack.size() - 1);
                    for (int i = undoStack.size() - 1; i >= 0; i--) {
                        if (undoStack.get(i).id == tempId) {
                            LayerBitmap lb = new LayerBitmap(undoStack.get(i).bitmap);
                            if (!layerBitmapIds.containsKey(undoStack.get(i).id)) {
                                int l_id = photoView.addBitmap(lb);
                                layerBitmapIds.put(undoStack.get(i).id, l_id);
                            } else {
                                photoView.replaceBitmap(lb, undoStack.get(i).id - 1);
                            }
                            break;
                        }
                    }
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "No Step For Undo", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
            case R.id.redoBtn:
                hasTextEdit = false;
                hasFontEdit = false;
                // Redo reapplies the newest undone entry: its bitmap goes back at view index id
                // minus one, or is added fresh when layerBitmapIds has no mapping for the id. The
                // entry then returns to undoStack, so redo and undo can alternate.
                if (redoStack.size() > 0) {
                    LayerBitmap lb = new LayerBitmap(
                            redoStack.get(redoStack.size() - 1).bitmap);
                    if (!layerBitmapIds.containsKey(redoStack.get(
                            redoStack.size() - 1).id)) {
                        int l_id = photoView.addBitmap(lb);
                        layerBitmapIds.put(
                                redoStack.get(redoStack.size() - 1).id, l_id);
                    } else {
                        photoView.replaceBitmap(lb, redoStack.get(redoStack.size() - 1).id - 1);
                    }
                    undoStack.add(redoStack.get(redoStack.size() - 1));
                    redoStack.remove(redoStack.size() - 1);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "No Step for Redo", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
            case R.id.resetBtn:
                // Reset is offered only when hasEdits is set, which only the font strip and the
                // text color picker do; typing text or picking pictures alone leads to the no-item
                // message.
                if (hasEdits) {
                    confirmReset();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.noitem),
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
            case R.id.saveBtn:
                // Saving needs hasChanges, which picker results, confirmed text and a gallery
                // background set; the interstitial is tried whether or not anything was saved.
                if (hasChanges) {
                    saveImage();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "No Edition Occured...", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                break;
            case R.id.btnbanner:
                intent = new Intent(this, BannerImagesActivity.class);
                hasTextEdit = false;
                hasFontEdit = false;
                // The banner pick returns through request code 6.
                requestCode = 6;
                startActivityForResult(intent, requestCode);
                break;
            default:
                break;
        }
    }
    /**
     * Wraps the storage permission check and request for the given activity; onCreate uses it once
     * at start.
     */
    public class PermissionHelper {
        Activity activity;

        public PermissionHelper(Activity activity) {
            this.activity = activity;
        }

        /**
         * True only when WRITE_EXTERNAL_STORAGE is currently granted; the double negation equals a
         * plain equality test.
         */
        public boolean hasStoragePermission() {
            return !(ContextCompat.checkSelfPermission(activity,
                    WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);
        }

        /**
         * When the system says a rationale should be shown, as after an earlier refusal, only a
         * toast appears and no request is made. Otherwise the request goes out with code 2 and is
         * answered in onRequestPermissionsResult.
         */
        public void requestStoragePermission() {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(activity,
                        "External Storage permission needed. Please allow in App"
                                + " Settings for additional functionality.",
                        Toast.LENGTH_LONG).show();
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{WRITE_EXTERNAL_STORAGE},
                        2);
            }
        }
    }

    /**
     * Builds the screen in a fixed order: the window feature must be requested before
     * setContentView, the ad views and interstitial are set up, storage permission is asked for,
     * ImageLoader is initialised, then a random background is shown and every tool button is
     * pointed at onClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tatto_activity);
        // The banner ad is always requested; when no network is found at this moment its container
        // is hidden, and the check is not repeated later.
        LinearLayout layout = (LinearLayout) findViewById(R.id.adlayout);
        // Create an ad.
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);

        adView.setAdUnitId(getResources().getString(R.string.adMobId));
        layout.addView(adView);

        // Initiate a generic request to load it with an ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        if (isNetworkAvailable()) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
        popupLayout = (RelativeLayout) findViewById(R.id.popup);
        inputManager = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        fajerTypeface = Typeface.createFromAsset(getAssets(), "fajer.ttf");
        toolFlipper = (ViewFlipper) findViewById(R.id.vf);
        textInput = (EditText) findViewById(R.id.editTxt);


        // interstitialAd is static, so each new instance of the activity replaces the shared ad;
        // onAdClosed reloads it so that a fresh ad is ready for the next OK or save.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interadMobId));

        loadInterstitialAd();
        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                loadInterstitialAd();
                super.onAdClosed();
            }
        });

        PermissionHelper permissionHelper = new PermissionHelper(this);
        if (!permissionHelper.hasStoragePermission()) {
            permissionHelper.requestStoragePermission();
        }

        ImageLoaderConfiguration mConfig;
        mConfig = ImageLoaderConfiguration.createDefault(getApplicationContext());
        // ImageLoader has to be initialised before the loadImage call that handles request code
        // 202.
        ImageLoader.getInstance().init(mConfig);

        photoView = (DraggableImageView) findViewById(R.id.editPhoto);
        frameButton = (ImageView) findViewById(R.id.frameBtn);
        userPhotoButton = (ImageView) findViewById(R.id.userPhotoBtn);
        textButton = (ImageView) findViewById(R.id.txtBtn);
        fontButton = (ImageView) findViewById(R.id.fontBtn);
        fontColorButton = (ImageView) findViewById(R.id.fontColorBtn);
        poetryColorButton = (ImageView) findViewById(R.id.fontColorBtn1);
        poetryButton = (ImageView) findViewById(R.id.petoryBtn);
        customGalleryButton = (ImageView) findViewById(R.id.customgallery);
        undoButton = (ImageView) findViewById(R.id.undoBtn);
        redoButton = (ImageView) findViewById(R.id.redoBtn);
        resetButton = (ImageView) findViewById(R.id.resetBtn);
        saveButton = (ImageView) findViewById(R.id.saveBtn);
        bannerButton = (ImageView) findViewById(R.id.btnbanner);
        Random generator = new Random();
        // nextInt(20) gives 0 to 19, so AppConstants.backgroundImages needs at least 20 entries;
        // confirmReset returns to this same index.
        backgroundIndex = generator.nextInt(20);
        // layerBitmapIds must exist before the first addLayer call; unlike the other maps, it is
        // created here rather than at its declaration.
        layerBitmapIds = new HashMap<Integer, Integer>();
        photoView.setScaleType(ScaleType.FIT_XY);


        Bitmap bmpOriginal = BitmapFactory.decodeResource(getResources(), AppConstants.backgroundImages[backgroundIndex]);

        // Every background is scaled to 2100 by 2100, the same size used by the frame picker,
        // reset and gallery paths.
        Bitmap bmpOutput =  Bitmap.createScaledBitmap(bmpOriginal, 2100, 2100, true);
        photoView.setImageBitmap(bmpOutput);
        thumbnailScroll = (HorizontalScrollView) findViewById(R.id.scrollView);
        thumbnailContainer = (LinearLayout) findViewById(R.id.listParentLayout);
        frameButton.setOnClickListener(this);
        userPhotoButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        fontButton.setOnClickListener(this);
        fontColorButton.setOnClickListener(this);
        poetryColorButton.setOnClickListener(this);
        poetryButton.setOnClickListener(this);
        customGalleryButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        bannerButton.setOnClickListener(this);
    }

    /**
     * Back or home with the in-app keyboard open hides it and takes the key; otherwise state is
     * cleared, the activity finishes and the key goes on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
                if (AppConstants.keyboardOpen) {
                    toolFlipper.setVisibility(View.GONE);
                    AppConstants.keyboardOpen = false;
                    return true;
                } else if (!AppConstants.keyboardOpen) {
                    // Outside the keyboard, leaving clears the view's layers, both undo lists and
                    // the text settings, then calls finish(); the event is still passed to super
                    // afterwards.
                    photoView.clearBitmaps();
                    layerBitmapIds = new HashMap<Integer, Integer>();
                    undoStack.clear();
                    redoStack.clear();
                    layerCount = 0;
                    layerIndexByName = new HashMap<String, Integer>();
                    selectedFontParts = null;
                    currentLayerName = "";
                    hasEdits = false;
                    textColor = 0;
                    finish();
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Codes 1 to 5 all show the same granted or denied toast, and this class issues only code 2,
     * from PermissionHelper. An empty grantResults, as when the request is interrupted, counts as
     * denied. Other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "Permission Denied By User, you are not Allowed to use this feature",
                            Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this,
                            "Permission Granted", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(
                            this,
                            "Permission Denied By User, you are not Allowed to use this feature",
                            Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 3: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this,
                            "Permission Granted", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(
                            this,
                            "Permission Denied By User, you are not Allowed to use this feature",
                            Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 4: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this,
                            "Permission Granted", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(
                            this,
                            "Permission Denied By User, you are not Allowed to use this feature",
                            Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 5: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this,
                            "Permission Granted", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(
                            this,
                            "Permission Denied By User, you are not Allowed to use this feature",
                            Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    /**
     * Requests a new interstitial each time the activity comes to the front; interstitialAd was
     * created in onCreate, which runs before the first onResume.
     */
    @Override
    protected void onResume() {
        loadInterstitialAd();
        super.onResume();
    }

    /**
     * Builds a fresh AdRequest on each call; it is called from onCreate, from onResume and after
     * each interstitial closes.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * True when a default network exists and is connected or connecting; getActiveNetworkInfo
     * returns null when there is no network, which counts as offline. Reading it needs the
     * ACCESS_NETWORK_STATE permission.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
