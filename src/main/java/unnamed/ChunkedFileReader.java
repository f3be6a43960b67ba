/*
 * Keeps at most one open file stream at a time: open swaps in a new stream for the given file, and
 * close releases it.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ChunkedFileReader {
    private InputStream input;
    private byte[] buffer = new byte[24576];

    /**
     * 打开文件
     */
    public void open(File videoFile) throws FileNotFoundException {
        // Throws FileNotFoundException for a missing file; calling again closes and replaces the
        // current stream.
        FileInputStream next = new FileInputStream(videoFile);
        // The new stream is opened before the old one is closed, so if the file is missing the
        // exception leaves the current stream open and still in place.
        if (input != null) {
            try {
                input.close();
            } catch (IOException ignored) {
            }
        }
        input = next;
    }

    /**
     * 关闭文件
     */
    public void close() throws IOException {
        if (input != null) {
            input.close();
            // Clearing the field makes a second close, or a close before any open, do nothing.
            input = null;
        }
    }
}
