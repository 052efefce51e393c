package com.norroza.carservices.utils;

import android.graphics.Bitmap;
import android.net.Uri;

import com.norroza.carservices.widget.CircleImageTransform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /** Saves the bitmap as a PNG file and gives its path, or null when that fails. */
    public static String saveBitmap(Bitmap bitmap, String dir, String fileName) {
        File file = new File(dir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The bitmap cropped to a circle (the source is recycled); uri is the file it came from. */
    public static Bitmap toCircleBitmap(Bitmap bitmap, Uri uri) {
        return new CircleImageTransform().transform(bitmap);
    }
}
