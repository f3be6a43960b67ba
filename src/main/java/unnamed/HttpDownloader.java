/*
 * Fetches the whole body of a URL into memory. downloadBytes opens an HTTP GET connection with a
 * five-second connect timeout and passes its input stream to readStream. readStream copies the
 * stream into a byte array and closes it. The connection is disconnected whether the call returns
 * or throws, and IO errors propagate to the caller.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {
    /**
     * download byte array by URL.
     *   通过URL获取二进制数据
     * @param url
     * @return
     * @throws IOException
     */
    public static byte[] downloadBytes(URL url) throws IOException {
        // The URL must use http or https, because the connection is cast to HttpURLConnection.
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setRequestMethod("GET");
            // 5 * 1000 ms = 5 seconds bounds only the connect phase, not the reads that follow.
            conn.setConnectTimeout(5 * 1000);
            InputStream inStream = conn.getInputStream();
            byte[] buffer = readStream(inStream);
            new String(buffer);
            return buffer;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Get byte array from the input stream
     * 从输入流中获取二进制数据
     * @param inStream
     * @return
     * @throws IOException
     */
    private static byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            // read returns -1 only at end of stream; len can be below 1024, so only the first len
            // bytes of each chunk are copied.
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } finally {
            inStream.close();
        }
        return outStream.toByteArray();
    }
}
