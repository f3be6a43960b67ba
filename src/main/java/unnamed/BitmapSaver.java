package unnamed;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Static helpers that write a Bitmap to dir/filename on external storage, returning the File, or
 * null when storage is not mounted or the write fails.
 */
public class BitmapSaver {

    /**
     * 把传入的bitmap以JPEG格式保存到指定目录下文件
     *
     * @param bitmap     要存的bitmap
     * @param dir        保存目录
     * @param filename   保存的文件名
     * @return 保存的文件，SD卡不可用或写入失败时为null
     */
    public static File saveJpeg(Bitmap bitmap, String dir, String filename) {
        // Stays null when storage is not mounted, and is set back to null when the write fails;
        // otherwise the File object is returned.
        File file = null;
        if(isExternalStorageMounted()) {
            File destDir = new File(dir);
            if(!destDir.exists()) {
                // The mkdirs result is not checked; if the directory cannot be made, opening the
                // stream fails and the exception path runs.
                destDir.mkdirs();
            }
            file = new File(dir, filename);
            FileOutputStream fileOutputStream = null;
            try {
                // Opening the stream creates or truncates the file before the bitmap is checked,
                // so a null bitmap leaves an empty file that is still returned.
                fileOutputStream = new FileOutputStream(file);
                if(bitmap != null) {
                    // Quality 100 is the highest JPEG setting. When compress returns false, the
                    // file keeps whatever was written and is still returned.
                    if(bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                        fileOutputStream.flush();
                    }
                }
            } catch (FileNotFoundException e){
                // The file is deleted and null is returned.
                file.delete();
                file = null;
                e.printStackTrace();
            } catch (IOException e) {
                file.delete();
                file = null;
                e.printStackTrace();
            } finally {
                try{
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * 把传入的bitmap以PNG格式保存到指定目录下文件
     *
     * @param bitmap     要存的bitmap
     * @param dir        保存目录
     * @param filename   保存的文件名
     * @return 保存的文件，SD卡不可用或写入失败时为null
     */
    public static File savePng(Bitmap bitmap, String dir, String filename) {
        File file = null;
        if(isExternalStorageMounted()) {
            File destDir = new File(dir);
            if(!destDir.exists()) {
                destDir.mkdirs();
            }
            file = new File(dir, filename);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                if(bitmap != null) {
                    if(bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                        fileOutputStream.flush();
                    }
                }
            } catch (Exception e){
                file.delete();
                file = null;
                e.printStackTrace();
            } finally {
                try{
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * 判断SD卡是否可用
     */
    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        return Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
    }
}
