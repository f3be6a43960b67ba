/*
 * Gives the path of pic.jpg in the app's internal files directory without creating the file.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class PicFileLocator {
    public static File getPicFile(Context context) {
        File storageDirectory = context.getFilesDir();
        return new File(storageDirectory, "pic.jpg");
    }
}
