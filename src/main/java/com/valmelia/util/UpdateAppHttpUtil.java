/*
 * onBefore runs on the caller's thread, then a new thread opens the connection and streams the
 * body into path/fileName in 8 KB chunks. After each chunk it posts progress through a Handler on
 * the main looper. At the end it posts the file, or, on any exception, the exception's message.
 */
package com.valmelia.util;

import android.os.Handler;
import android.os.Looper;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file for the update library: a GET on its own thread; start, progress (by Content-Length), the file
 * and errors are reported on the main thread.
 */
public class UpdateAppHttpUtil implements HttpManager {

    @Override
    public void download(final String url, final String path, final String fileName, final FileCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onBefore();
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    // Any status other than 200 becomes an exception, so it reaches onError like a
                    // network failure.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new Exception("HTTP " + connection.getResponseCode());
                    }
                    // getContentLength gives -1 when the length is unknown or too large for an
                    // int; progress then stays 0.
                    final long total = connection.getContentLength();
                    // mkdirs creates any missing parent folders; its result is not checked, so a
                    // folder that cannot be made shows up as a failure when the output stream
                    // opens.
                    new File(path).mkdirs();
                    final File file = new File(path, fileName);
                    long done = 0;
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            // Each post captures its own final copy of progress, e.g. 4096 of
                            // 16384 bytes gives 0.25.
                            final float progress = total > 0 ? (float) done / total : 0;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(progress, total);
                                }
                            });
                        }
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(file);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null message into the text "null", so onError
                            // never receives null.
                            callback.onError(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }.start();
    }
}
