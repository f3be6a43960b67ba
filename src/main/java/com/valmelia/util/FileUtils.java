package com.valmelia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Files picked for upload.
 */
public class FileUtils {

    /** Writes the picture at src to dst as a JPEG at half size, or returns the file src when it is no picture. */
    public static File compressFile(String src, String dst) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) {
            return new File(src);
        }
        try (FileOutputStream out = new FileOutputStream(dst)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return new File(dst);
        } catch (Exception e) {
            return new File(src);
        }
    }
}
