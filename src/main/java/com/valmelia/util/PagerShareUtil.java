/*
 * Shows a bottom-sheet share menu with five platform entries and, when one is tapped, builds
 * ShareSDK parameters and sends the share. toShare inflates the dialog and wires each entry to
 * go_share with that platform's name. go_share saves the bundled logo through saveBitmap as a
 * fallback image, adds tracking query parameters to the link unless the green list matches,
 * records a count event, and fills the title, text, image and link for the chosen platform. The
 * static bottomSheetDialog is shared state: it stops a second menu opening on the same activity
 * while one is showing, and the dismiss listener clears it. A completed share is reported as a
 * forward event through SHWAnalyticsUtils.
 */
package com.valmelia.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralbenia.analytics.data.message.CountEvent;
import com.cdvcloud.xiangfen.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import unnamed.ApiConfig;
import unnamed.Logger2;
import unnamed.StringUtils2;
import unnamed.UserPrefs;
import unnamed.EventCode;

/**
 * 调用分享
 *
 */

public class PagerShareUtil {
    /**
     * Holds the menu that is currently open. toShare sets it, and the dismiss listener clears it.
     */
    private static BottomSheetDialog bottomSheetDialog;

    /**
     * 调用分享
     *
     * @param context    上下文
     * @param urlMessage 图标地址
     * @param title      标题
     * @param practice   内容
     * @param messageurl 路径
     */
    public static void toShare(Activity context, String urlMessage, String title, String practice, String messageurl) {
        {
            Logger2.log("准备分享的标题：" + title);
        }
        // A repeat call while this activity's menu is still showing does nothing, so double taps
        // do not stack dialogs. A showing menu owned by a different activity does not block a new
        // one.
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing() && bottomSheetDialog.getOwnerActivity() == context) {
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setOwnerActivity(context);
        bottomSheetDialog = dialog;
        // The identity check stops a late dismiss of an older dialog from clearing the reference
        // to a newer one that replaced it.
        dialog.setOnDismissListener(d -> {
            if (bottomSheetDialog == d) {
                bottomSheetDialog = null;
            }
        });
        // The five views are looked up through the delegate after setContentView. Each id must
        // exist in this layout, or setOnClickListener below throws a NullPointerException on the
        // null view.
        bottomSheetDialog.setContentView(R.layout.dialog_video_share);
        View shareQQ = bottomSheetDialog.getDelegate().findViewById(R.id.share_qq);
        View shareQzone = bottomSheetDialog.getDelegate().findViewById(R.id.share_qzone);
        View shareWeixin = bottomSheetDialog.getDelegate().findViewById(R.id.share_weixin);
        View shareWeixinCircle = bottomSheetDialog.getDelegate().findViewById(R.id.share_wxcircle);
        View shareSina = bottomSheetDialog.getDelegate().findViewById(R.id.share_sina);
        // Each entry first cancels the menu, which also runs the dismiss listener and clears
        // bottomSheetDialog. It then shares to its own platform and reports the click to the
        // auto-tracking helper.
        shareQQ.setOnClickListener(v -> {
            dialog.cancel();
            Toast.makeText(context, "分享到QQ", Toast.LENGTH_SHORT).show();
            go_share(context, QQ.NAME, urlMessage, title, practice, messageurl);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        shareQzone.setOnClickListener(v -> {
            dialog.cancel();
            Toast.makeText(context, "分享到qzone", Toast.LENGTH_SHORT).show();
            go_share(context, QZone.NAME, urlMessage, title, practice, messageurl);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        shareWeixin.setOnClickListener(v -> {
            dialog.cancel();
            Toast.makeText(context, "分享到微信", Toast.LENGTH_SHORT).show();
            go_share(context, Wechat.NAME, urlMessage, title, practice, messageurl);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        shareWeixinCircle.setOnClickListener(v -> {
            dialog.cancel();
            Toast.makeText(context, "分享到朋友圈", Toast.LENGTH_SHORT).show();
            go_share(context, WechatMoments.NAME, urlMessage, title, practice, messageurl);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        shareSina.setOnClickListener(v -> {
            dialog.cancel();
            Toast.makeText(context, "分享到新浪微博", Toast.LENGTH_SHORT).show();
            go_share(context, SinaWeibo.NAME, urlMessage, title, practice, messageurl);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The dialog is shown only while the activity is not finishing. If it is never shown, the
        // isShowing check above will not block a later call.
        if (!context.isFinishing()) {
            dialog.show();
        }
    }


    /**
     * Shares one item to the named platform. urlMessage is the image, practice is the body text
     * and messageurl is the link, which is rewritten below before use.
     */
    private static void go_share(Context context, String platform_name, String urlMessage, String title, String practice, String messageurl) {
        //设置logo地址
        String imagePath = saveBitmap(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.mylogo));
        // pt is the platform code sent in the link and in the count events: WechatMoments gives 0,
        // Wechat 1, QQ 2, SinaWeibo 3 and QZone 4. Any other name keeps 5.
        String pt = "5";

        if (platform_name.equals(SinaWeibo.NAME))
            pt = "3";
        else if (platform_name.equals(QQ.NAME))
            pt = "2";
        else if (platform_name.equals(QZone.NAME))
            pt = "4";
        else if (platform_name.equals(Wechat.NAME))
            pt = "1";
        else if (platform_name.equals(WechatMoments.NAME))
            pt = "0";

        if (!UserPrefs.isGreenListMatch(context, messageurl)) {
            if (!TextUtils.isEmpty(UserPrefs.getUserId(context))) {
                String uid = UserPrefs.getUserId(context);
                if (messageurl.contains("?")) {
                    messageurl += "&uid=" + uid;
                } else {
                    messageurl += "?uid=" + uid;
                }
            }

            //aid
            if (messageurl.contains("?")) {
                messageurl += "&aid=" + ApiConfig.appKey;
            } else {
                messageurl += "?aid=" + ApiConfig.appKey;
            }
            //pt
            if (messageurl.contains("?")) {
                messageurl += "&pt=" + pt;
            } else {
                messageurl += "?pt=" + pt;
            }
        }

        Logger2.log("准备分享的地址：" + messageurl);
        //分享埋点
        CountEvent ev = Monitor.GetPublicCountEvent(StringUtils2.ellipsize(title, 30), pt, null, messageurl);
        CountEvent count_event = Monitor.GetPrivateCountEvent(StringUtils2.ellipsize(title, 30), pt, null, messageurl, null, null);
        // The count is sent before the share is attempted, so it records the tap, not a completed
        // share.
        Monitor.CountEvent(context, EventCode.NEWSSHARE.getCode() + "", ev, count_event);

        Platform.ShareParams sp = new Platform.ShareParams();
        // Every branch shares a web page. They differ in where the link goes: Weibo puts it in the
        // text, QQ and QZone in titleUrl, and the WeChat branch in url.
        sp.setShareType(Platform.SHARE_WEBPAGE);


        // No title is set for Weibo, so the body text, a space and the link make up the whole
        // post.
        if (platform_name.equals(SinaWeibo.NAME)) { // 新浪微博
            // A urlMessage starting with http (https also matches) is used as a remote image.
            // Anything else, including null or empty, falls back to the saved logo path. The same
            // rule repeats in each branch.
            if (!TextUtils.isEmpty(urlMessage) && urlMessage.startsWith("http")) {
                sp.setImageUrl(urlMessage);
                Logger2.log("微博分享图标：" + urlMessage);
            } else {
                sp.setImagePath(imagePath);
                Logger2.log("微博分享图标：" + imagePath);
            }
            sp.setText(practice + " " + messageurl);
            Logger2.log("微博分享标题：" + practice + " " + messageurl);

        } else if (platform_name.equals(QQ.NAME) || platform_name.equals(QZone.NAME)) { //qq与QQ空间
            if (!TextUtils.isEmpty(urlMessage) && urlMessage.startsWith("http")) {
                sp.setImageUrl(urlMessage);
                Logger2.log("QQ分享图标网络地址：" + urlMessage);
            } else {
                sp.setImagePath(imagePath);
                Logger2.log("QQ分享图标本地路径：" + imagePath);
            }
            // A space is appended to the title and the text. A null title becomes the text "null "
            // through string concatenation.
            sp.setTitle(title + " ");
            Logger2.log("QQ分享标题：" + title + " ");
            sp.setText(practice + " ");
            Logger2.log("QQ分享内容：" + practice + " ");
            sp.setTitleUrl(messageurl);
            Logger2.log("QQ分享URL：" + messageurl);
        } else { //微信
            if (!TextUtils.isEmpty(urlMessage) && urlMessage.startsWith("http")) {
                sp.setImageUrl(urlMessage);
                Logger2.log("微信分享图标：" + urlMessage);
            } else {
                sp.setImagePath(imagePath);
                Logger2.log("微信分享图标：" + imagePath);
            }
            sp.setTitle(title + " ");
            Logger2.log("微信分享标题：" + title + " ");
            sp.setText(practice + " ");
            Logger2.log("微信分享内容：" + practice + " ");
            sp.setUrl(messageurl);
            Logger2.log("微信分享URL：" + messageurl);
        }

        Platform pf = ShareSDK.getPlatform(platform_name);
        // The anonymous listener needs an effectively final copy, because messageurl was
        // reassigned above.
        String shareUrl = messageurl;
        // The error and cancel callbacks only log. Only onComplete does further work.
        pf.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                Logger2.log("分享失败");
                Logger2.log("arg0:" + arg0);
                Logger2.log("arg1:" + arg1);
                Logger2.log("arg2:" + arg2);
            }

            @Override
            public void onComplete(Platform arg0, int arg1,
                                   HashMap<String, Object> arg2) {
                Logger2.log("分享成功");
                // The final link and a fixed, non-empty id are passed, so forwardNews uses that id
                // as targetId and does not read uniqueID from the link.
                SHWAnalyticsUtils.forwardNews(context, shareUrl, "shipinzhuanfa");
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                Logger2.log("分享失取消");

            }
        });
        // The outcome is reported only through the listener, so the listener has to be set before
        // this call.
        pf.share(sp);
    }


    /**
     * Writes bmp as a PNG (which ignores the quality value 90) into a fixed folder under /sdcard,
     * named from the R.string.pack text, and returns that path. If the file already exists it is
     * reused without rewriting. Returns null only when writing throws IOException, after deleting
     * the partial file.
     */
    private static String saveBitmap(Context context, Bitmap bmp) {
        File appDir = new File("/sdcard/GuiMi/image/");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File file = new File("/sdcard/GuiMi/image/", context.getResources().getText(R.string.pack)
                .toString() + ".png");
        if (file.exists()) {
            {
                Logger2.log("f.exists() 为true");
            }
        } else {
            {
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    Logger2.log("生成图片异常");
                    file.delete();
                    return null;
                }
            }
        }

        // The path is rebuilt from the same pieces as file, so the two must be kept in step.
        return "/sdcard/GuiMi/image/"
                + context.getResources().getText(R.string.pack).toString()
                + ".png";
    }
}
