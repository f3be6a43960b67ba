/*
 * Answers questions about the running app and device: its package name, version name and version
 * code come from the Context and its PackageManager, and the OS version comes from Build. Failures
 * turn into "" or 0 instead of exceptions, so callers never need a try block. AppInfo is a plain
 * holder for one app's details and is not filled by any method here.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public final class AppUtils2 {
    private static final String TAG = "cb";

    /**
     * Throwing here also stops instantiation through reflection, so the class stays static-only.
     */
    private AppUtils2() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }


    /**
     * Every exception is caught, so even a null context yields "" rather than a crash.
     */
    public static String getPackageName(Context context) {
        String packageName = "";
        try {
            packageName = context.getPackageName();
        } catch (Exception e) {
        }
        return packageName;
    }

    /**
     * Looks up this app's own PackageInfo with flags 0. On NameNotFoundException it logs through
     * Logger2 and returns "". Only that exception is caught, so a null context still throws.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.error("获取应用包名版本信息异常");
        }
        return versionName;
    }



    /**
     * Uses the same lookup as getVersionName but returns the int versionCode, or 0 when the
     * package is not found.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.error( "获取版本号信息异常");
        }
        return versionCode;
    }

    public static final class AppInfo {
        public String name;
        public Drawable icon;
        public String packageName;
        public String versionName;
        public String sourceDir;
        public int versionCode;
        public boolean isSystem;

        public AppInfo(String name, Drawable icon, String packageName, String versionName, String sourceDir, int versionCode, boolean isSystem) {
            this.name = name;
            this.icon = icon;
            this.packageName = packageName;
            this.versionName = versionName;
            this.sourceDir = sourceDir;
            this.versionCode = versionCode;
            this.isSystem = isSystem;
        }
    }

    public static String getOsName(Context context) {
        return "Android";
    }

    /**
     * The context is ignored; the user-visible release string comes straight from Build.
     */
    public static String getOsVersion(Context context) {
        return android.os.Build.VERSION.RELEASE;
    }
}
