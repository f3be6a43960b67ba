// Stand-in for update-app's description of an update: APK address, target folder and downloader.
package com.vector.update_app;

/**
 * Holds three fields; the library's also holds version and update log.
 */
public class UpdateAppBean {
    private String apkFileUrl;
    private String targetPath;
    private HttpManager httpManager;

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public void setHttpManager(HttpManager httpManager) {
        this.httpManager = httpManager;
    }

    String getApkFileUrl() {
        return apkFileUrl;
    }

    String getTargetPath() {
        return targetPath;
    }

    HttpManager getHttpManager() {
        return httpManager;
    }
}
