/*
 * Static helpers with no shared state. Two of them read this app's version and check whether a
 * package is installed. GreateIconDesk builds the Intent a desktop shortcut will open and hands it
 * to the launcher, and creatChooseDialog offers that to the user for a web link.
 */
package com.valmelia.util;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;

import unnamed.Logger2;

/**
 * App helpers: this app's version, whether another app is installed, and desktop shortcuts.
 */
public class AppUtils {

    public static String getAppVersionName(Context context) {
        try {
            // versionName comes from the manifest of this app's own package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Logger2.log("获取版本号失败");
            // Returns "" on failure, so callers never receive null from this path.
            return "";
        }
    }

    public static boolean checkPackage(Context context, String packageName) {
        // Returns false for a null context or an empty name before querying the package manager.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their
            // data.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Puts a shortcut on the desktop. Type "1" opens url in the web page; otherwise it opens the channel list of
     * the news server ip (access style, channel key, template key and device info as the list screen reads them).
     */
    public static void GreateIconDesk(Context context, String type, String url, String title, String ip,
                                      String accessStyle, String key, String templateKey, String deviceInfo, String icon) {
        Intent open = new Intent(Intent.ACTION_VIEW);
        // Only the exact string "1" opens a web page. Every other type, including null, opens the
        // channel list.
        if ("1".equals(type)) {
            // The activity is named by a string, so the compiler does not check that the class
            // exists.
            open.setClassName(context, "com.valmelia.activity.WebActivity_SF");
            open.putExtra("url", url);
        } else {
            open.setClassName(context, "com.valmelia.activity.SingleActionActivity");
            open.putExtra("newsIP", ip);
            open.putExtra("newsType", accessStyle);
            open.putExtra("channelID", key);
            open.putExtra("TemplateKey", templateKey);
            open.putExtra("clientInfo", deviceInfo);
            open.putExtra("newsTitle", title);
        }
        Logger2.log("创建桌面快捷方式：" + title + "," + icon);
        // Android 8.0 and later pin shortcuts through ShortcutManager, and the launcher asks the
        // user to confirm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            // The id joins title, key and url, so the same three values give the same id. For
            // example, title "A", key "k" and url "u" give "desk_A_k_u".
            ShortcutInfo info = new ShortcutInfo.Builder(context, "desk_" + title + "_" + key + "_" + url)
                    .setShortLabel(TextUtils.isEmpty(title) ? " " : title)
                    .setIcon(Icon.createWithResource(context, android.R.drawable.sym_def_app_icon))
                    .setIntent(open).build();
            // After pinning, the launcher fires this broadcast at the receiver class named here.
            // The PendingIntent is immutable, as recent Android versions require.
            Intent done = new Intent().setComponent(new ComponentName(context, "com.valmelia.receiver.Broadcast_icon_to_desk"));
            manager.requestPinShortcut(info, PendingIntent.getBroadcast(context, 0, done, PendingIntent.FLAG_IMMUTABLE).getIntentSender());
        } else {
            // Older launchers receive the shortcut through the INSTALL_SHORTCUT broadcast instead.
            Intent add = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            add.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
            add.putExtra(Intent.EXTRA_SHORTCUT_INTENT, open);
            add.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, android.R.drawable.sym_def_app_icon));
            context.sendBroadcast(add);
        }
    }

    /** Long press on a link: offers to put it on the desktop. */
    public static void creatChooseDialog(final Context context, final String title, final String url, final String image) {
        // The list has one item, so the click handler ignores which.
        new AlertDialog.Builder(context).setTitle(title).setItems(new String[]{"添加到桌面"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Type "1" makes a web-page shortcut. The channel-list arguments are all left
                // empty.
                GreateIconDesk(context, "1", url, title, "", "", "", "", "", image);
            }
        }).show();
    }
}
