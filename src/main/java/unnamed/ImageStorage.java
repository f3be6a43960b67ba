/*
 * Turns Base64 image text into a bitmap and passes it to BitmapSaver.saveJpeg, returning the file
 * that call gives back.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import java.io.File;

/**
 * 把网页传来的比对底图(Base64)存为 DCIM/Camera/1.jpg，人脸比对时读取
 */
public class ImageStorage {
    public static File save(Context context, String base64) {
        // Text up to and including the first comma is dropped, which strips a data-URL prefix;
        // text without a comma gives indexOf -1 and is decoded whole.
        byte[] bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return BitmapSaver.saveJpeg(bitmap, Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera", "1.jpg");
    }
}
