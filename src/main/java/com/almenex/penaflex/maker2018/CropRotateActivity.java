/*
 * Decodes the picture named by the starting intent's data URI into one Bitmap that all three
 * buttons share. Rotate and Crop each replace it with a new bitmap derived from the current one
 * and redisplay it, so their effects stack in tap order. Done compresses whatever bitmap is
 * current to ImagePicker's shared output URI and finishes. If the picture cannot be opened or
 * decoded, a toast shows and the activity finishes before any button is wired.
 */
package com.almenex.penaflex.maker2018;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.photo.common.ImageLoadError;
import com.photo.common.ImagePicker;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the picked picture; Rotate turns it 90 degrees clockwise, Crop cuts it to its centred
 * square, Done writes it as JPEG to ImagePicker.getOutputUri and returns RESULT_OK.
 */
public class CropRotateActivity extends Activity implements View.OnClickListener {
    private ImageView imageView;
    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_rotate);
        imageView = (ImageView) findViewById(R.id.cropImage);
        // A failed open and a null from decodeStream both leave picture null, so the single check
        // below covers missing, unreadable and non-image input.
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            picture = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            picture = null;
        }
        if (picture == null) {
            ImageLoadError.show(this);
            finish();
            return;
        }
        imageView.setImageBitmap(picture);
        findViewById(R.id.rotateBtn).setOnClickListener(this);
        findViewById(R.id.cropBtn).setOnClickListener(this);
        findViewById(R.id.doneBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rotateBtn:
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
                break;
            case R.id.cropBtn:
                // Example: a 40x20 picture gives side 20 and origin (10, 0). An odd difference
                // rounds down, so the extra pixel is cut from the right or bottom.
                int side = Math.min(picture.getWidth(), picture.getHeight());
                picture = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
                        (picture.getHeight() - side) / 2, side, side);
                break;
            case R.id.doneBtn:
                try (OutputStream out = getContentResolver().openOutputStream(ImagePicker.getOutputUri(this))) {
                    picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
                    // RESULT_OK is set only when compress returns without throwing; on failure the
                    // toast shows, finish still runs, and the result stays the default cancelled
                    // one.
                    setResult(RESULT_OK);
                } catch (Exception e) {
                    ImageLoadError.show(this);
                }
                finish();
                return;
        }
        imageView.setImageBitmap(picture);
    }
}
