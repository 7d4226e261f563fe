/*
 * open starts an ACTION_GET_CONTENT request for any image type with request code 201, so the
 * calling activity's result handler must match that code. The output URI is created on first use
 * in the app cache directory, named with the current time. It is kept in a static field that every
 * caller shares until reset clears it.
 */
package com.photo.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Opens the system image picker (request 201) and names the file where the cropped picture goes.
 */
public class ImagePicker {
    private static Uri outputUri;

    public static void open(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 201);
    }

    /** The same file until reset() is called. */
    public static Uri getOutputUri(Context context) {
        if (outputUri == null) {
            outputUri = Uri.fromFile(new File(context.getCacheDir(),
                    "crop_" + System.currentTimeMillis() + ".jpg"));
        }
        return outputUri;
    }

    /** Forgets the output file, so the next pick gets a new one. */
    public static void reset() {
        outputUri = null;
    }
}
