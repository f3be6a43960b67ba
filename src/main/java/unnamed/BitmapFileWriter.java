/*
 * Writes a bitmap to a file path as JPEG at quality 100 and reports the outcome as a boolean
 * instead of throwing.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把bitmap以JPEG格式写到指定路径
 */
public class BitmapFileWriter {
    public static boolean save(String path, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // A file that cannot be opened, written or closed ends here as false; a false from
            // compress is returned as it is.
            return false;
        }
    }
}
