// Stand-in for update-app's manager: downloads the APK through the bean's HttpManager and reports to the download callback.
package com.vector.update_app;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vector.update_app.service.DownloadService;

import java.io.File;

public class UpdateAppManager {
    /**
     * The download runs only through the caller's HttpManager, with no service, notification or
     * install step; the library runs it in its DownloadService with a progress notification.
     */
    public static void download(Context context, UpdateAppBean bean, final DownloadService.DownloadCallback callback) {
        String url = bean.getApkFileUrl();
        String name = url == null ? "" : Uri.parse(url).getLastPathSegment();
        bean.getHttpManager().download(url, bean.getTargetPath(), TextUtils.isEmpty(name) ? "update.apk" : name,
                new HttpManager.FileCallback() {
                    private long max = -1;

                    @Override
                    public void onBefore() {
                        callback.onStart();
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        if (total != max) {
                            max = total;
                            callback.setMax(total);
                        }
                        callback.onProgress(progress, total);
                    }

                    @Override
                    public void onResponse(File file) {
                        if (callback.onFinish(file)) {
                            callback.onInstallAppAndAppOnForeground(file);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        callback.onError(error);
                    }
                });
    }
}
