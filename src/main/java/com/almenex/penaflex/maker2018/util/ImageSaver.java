package com.almenex.penaflex.maker2018.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class ImageSaver {

    /* get the named subdirectory of root, creating it if missing */
    private static File getOrCreateDir(File root, String dirName) {
        File dir = new File(root, dirName);
        // mkdir creates only the last level, and its result is not checked.
        if (!dir.exists()) dir.mkdir();
        return dir;
    }

    /* returns a new timestamped filename */
    public static String newImageFileName() {
        // kk is the 1–24 hour, and the name has one-second resolution. Two saves in the same
        // second get the same name, and the later one overwrites the earlier.
        return "IMG_" +
                DateFormat.format("yyyyMMdd_kkmmss", new Date()) +
                ".jpg";
    }

    /* save bitmap with new timestamped filename */
    public static String saveBitmap(Bitmap bitmap, Context context) {

        String file_name = newImageFileName();
            return writeBitmap(bitmap, file_name, context);

    }

    /* save bitmap with given filename */
    public static String writeBitmap(Bitmap bitmap, String file_name, Context context) {

        // Writes into PenaFlexMaker under external storage, creating the directory on each call if
        // it is missing.
        String file_path = getAppDirectoryPath() + "/" + file_name;
        try (FileOutputStream out = new FileOutputStream(file_path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            // A failed write is handed on, so callers do not take a missing file as saved.
            throw new RuntimeException(e);
        }
        return file_path;

    }

    /* get app directory File where images are stored */
    public static File getAppDirectory() {
        File root_dir = Environment.getExternalStorageDirectory();
        String app_name = "PenaFlexMaker";

        File app_dir = getOrCreateDir(root_dir, app_name);
        return app_dir;
    }

    /* get app directory path where images are stored */
    private static String getAppDirectoryPath() {
        File root_dir = Environment.getExternalStorageDirectory();
        String app_name = "PenaFlexMaker";

        File app_dir = getOrCreateDir(root_dir, app_name);
        return app_dir.getPath();
    }
}
