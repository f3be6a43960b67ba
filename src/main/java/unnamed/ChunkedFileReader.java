package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class ChunkedFileReader {
    private InputStream input;
    private byte[] buffer = new byte[24576];

    /**
     * 打开文件
     */
    public void open(File videoFile) throws FileNotFoundException {
        // Throws FileNotFoundException for a missing file; calling again replaces the current
        // stream.
        input = new FileInputStream(videoFile);
    }
}
