/*
 * Shows the errorImg string resource as a long toast; CropRotateActivity calls it both for failed
 * reads and for failed writes.
 */
package com.photo.common;

import android.app.Activity;
import android.widget.Toast;

import com.almenex.penaflex.maker2018.R;

/**
 * Tells the user that a picture could not be loaded.
 */
public class ImageLoadError {
    public static void show(Activity activity) {
        Toast.makeText(activity, activity.getString(R.string.errorImg), Toast.LENGTH_LONG).show();
    }
}
