/*
 * Decides whether and how to offer an app update from values a version check stored earlier, then
 * runs the chosen flow. showUpdate compares the stored version name with the running one. By the
 * stored window mode it opens an optional or forced download dialog, a dialog that hands the link
 * to DownloadMainActivity, or one that opens the link with ACTION_VIEW. The optional and forced
 * flows call onlyDownload, which picks a save directory and drives a progress dialog from
 * UpdateAppManager's callbacks. Every dialog button listener records a CHECKUPDATE event through
 * SetMaidian, with "1" for accepting and "2" for declining.
 */
package com.valmelia.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ralbenia.analytics.data.message.CountEvent;
import com.daasuu.ei.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.download.activity.DownloadMainActivity;
import com.valmelia.view.HProgressDialogUtils;
import com.valmelia.view.MyHprogressDialog;
import com.valmelia.view.MyUpdateDialog;
import com.valmelia.view.dialog.MyAlertDialog;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.service.DownloadService;

import java.io.File;

import unnamed.EventCode;
import unnamed.Logger2;
import unnamed.UserPrefs;

public class MyUpdateTypeUtils {
    /**
     * Shows the update dialog that the version check asked for (isShowWindow: 1 optional, 2 forced, 3 list, 4
     * browser) when the version it stored differs from this one.
     */
    public static void showUpdate(Context context) {
        // Nothing is shown when no version was stored or the stored one equals the running version
        // name. For example, a stored "3.1.0" against a running "3.1.0" returns here, while
        // "3.1.1" continues.
        String version = UserPrefs.getVersionName(context);
        if (TextUtils.isEmpty(version) || version.equals(AppUtils.getAppVersionName(context))) {
            return;
        }
        String url = UserPrefs.getAppDownloadUrl(context);
        // The title is built from the stored version, so "3.1.1" yields 发现新版本 V3.1.1.
        String title = "发现新版本 V" + version;
        // Release notes come straight from the "user" preferences file under "versionInfo"; when
        // that key is absent the dialog body is empty.
        String message = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("versionInfo", "");
        // The mode is compared as a string; any value other than "1" to "4" matches no case and
        // shows nothing.
        switch (UserPrefs.getIsShowWindow(context)) {
            case "1":
                updateOfVisible(context, url, title, message);
                break;
            case "2":
                updateOfMust(context, url, title, message);
                break;
            case "3":
                updateOfList(context, url, title, message);
                break;
            case "4":
                updateOfView(context, url);
                break;
        }
    }

    /**
     * @Param
     * @Description:跳转浏览器下载新版本app
     * @return
     */
    public static void loadApkOfView(final Context context,final String url){
        // Unlike updateOfView, building and showing the dialog are wrapped in try, so an exception
        // there is printed instead of reaching the caller. Exceptions thrown later inside the
        // click listeners are outside this try.
        try {
            new MyAlertDialog(context,
                    3)
                    .setTitleText("提示")
                    .setContentText("准备跳转浏览器下载")
                    .setCancelText("取消")
                    .setConfirmText("确定")
                    .showCancelButton(true)
                    .setCancelClickListener(new MyAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(MyAlertDialog sDialog) {
                            sDialog.dismiss();
                            SetMaidian(context,false);
                        }
                    })
                    .setConfirmClickListener(new MyAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(MyAlertDialog sDialog) {
                            // The event is recorded before the SDK check, so the click is counted
                            // even where the intent is not started.
                            SetMaidian(context,true);
                            // The view intent is built and started only on KitKat or newer. Below
                            // that, the confirm click records the event and leaves the dialog
                            // showing.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                intent.setData(Uri.parse(url));
                                context.startActivity(intent);
                                Logger2.log("交给自带的浏览器去处理");
                                sDialog.dismiss();
                            }

                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    /**
     * Same confirm flow as loadApkOfView with update wording, and it is the one showUpdate uses
     * for mode "4". There is no try around it, so an exception while building or showing the
     * dialog reaches the caller.
     */
    public static void updateOfView(final Context context,final String url){
        new MyAlertDialog(context,
                3)
                .setTitleText("发现新版本")
                .setContentText("发现新版本，是否更新？")
                .setCancelText("取消")
                .setConfirmText("更新")
                .showCancelButton(true)
                .setCancelClickListener(new MyAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(MyAlertDialog sDialog) {
                        sDialog.dismiss();
                        SetMaidian(context,false);
                    }
                })
                .setConfirmClickListener(new MyAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(MyAlertDialog sDialog) {
                        SetMaidian(context,true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse(url));
                            context.startActivity(intent);
                            Logger2.log("交给自带的浏览器去处理");
                            sDialog.dismiss();
                        }

                    }
                })
                .show();

    }

    /**
     * 1、非强制更新
     */
    public static void updateOfVisible(final Context context,final String apkUrl,String title,String message){
        MyUpdateDialog.Builder builder = new MyUpdateDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton("立即升级",
                new DialogInterface.OnClickListener(){

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which){
                        dialog.dismiss();
                        // isForce is false here, so the progress dialog opened by onlyDownload can
                        // be dismissed by a touch outside it.
                        onlyDownload(context,apkUrl,false);
                        SetMaidian(context,true);
                        // Hands the dialog click to the Sensors Data helper after the app's own
                        // handling has run.
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        // The decline button gets an empty label; it only dismisses the dialog and records event
        // "2".
        builder.setNegativeButton("",
                new DialogInterface.OnClickListener(){

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which){
                        dialog.dismiss();
                        SetMaidian(context,false);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        try {
            // The null check comes after the builder was already made with this context. Any
            // exception from create or show is dropped, so a dialog that cannot be shown gives no
            // sign.
            if(context!=null)
                builder.create(false).show();
        }catch (Exception e){

        }
    }


    /**
     * 2、强制更新
     *
     */
    public static void updateOfMust(final Context context,final String apkUrl,String title, String message){
        // No decline button is registered, create receives true where the optional flow passes
        // false, and the download it starts uses isForce true.
        MyUpdateDialog.Builder builder = new MyUpdateDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton("立即升级",
                new DialogInterface.OnClickListener(){

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which){
                        dialog.dismiss();
                        // With isForce true, a touch outside the progress dialog does not cancel
                        // it.
                        onlyDownload(context,apkUrl,true);
                        SetMaidian(context,true);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        try {
            if (context != null)
                builder.create(true).show();
        } catch (Exception e) {

        }
    }

    /**
     * @Param
     * @Description: 3、列表提示更新
     * @return
     */
    public static void updateOfList(final Context context,final String url,String title,String message){

        MyUpdateDialog.Builder builder = new MyUpdateDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton("立即升级",
                new DialogInterface.OnClickListener(){

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which){
                        dialog.dismiss();

                        //跳转到下载的界面下载
                        Intent mInstallIntent_browser = new Intent(context, DownloadMainActivity.class);
                        // DownloadMainActivity receives the link in loadUrl and the file name in
                        // fileName, built from the app_name string plus ".apk"; an app named Foo
                        // gets Foo.apk.
                        mInstallIntent_browser.putExtra("loadUrl", url);
                        mInstallIntent_browser.putExtra("fileName",context.getResources().getString(R.string.app_name) + ".apk");
                        context.startActivity(mInstallIntent_browser);
                        SetMaidian(context,true);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        builder.setNegativeButton("",
                new DialogInterface.OnClickListener(){

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which){
                        dialog.dismiss();
                        SetMaidian(context,false);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        try {
            // Unlike updateOfVisible and updateOfMust, show is tried without a context null check;
            // exceptions are still dropped.
            builder.create(false).show();
        } catch (Exception e) {

        }
    }

    public static void onlyDownload(final Context context,String  apkUrl,final boolean isForce){
        // The bean carries the link, a target directory and UpdateAppHttpUtil as the HTTP layer,
        // and all three are set before UpdateAppManager.download is called.
        UpdateAppBean updateAppBean = new UpdateAppBean();
        updateAppBean.setApkFileUrl(apkUrl);
        String savePath = "";
        // The internal cache is used only when external storage is both unmounted and removable.
        // Non-removable storage goes to the external branch even when it is unmounted.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) &&
                Environment.isExternalStorageRemovable()) {
            savePath = context.getCacheDir().getAbsolutePath();
        }else {
            try {
                // getExternalCacheDir can return null, which makes getAbsolutePath throw. The
                // catch leaves savePath empty, so the public Downloads directory below is used
                // instead.
                savePath = context.getExternalCacheDir().getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(savePath)) {
                savePath = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }

        }
        //存储路径
        updateAppBean.setTargetPath(savePath);
        updateAppBean.setHttpManager(new UpdateAppHttpUtil());

        //开始下载
        UpdateAppManager.download(context,updateAppBean,
                new DownloadService.DownloadCallback(){
                    // The dialog is created in onStart and used by every later callback, so those
                    // callbacks rely on onStart running first.
                    private MyHprogressDialog progressDialog;
                    @Override
                    public void onStart(){
                        progressDialog = new MyHprogressDialog(context);
                        progressDialog.setCanceledOnTouchOutside(!isForce);
                        progressDialog.setMessage("正在下载");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 水平进度条
                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {

                            }
                        });
                        if(context!=null)
                            progressDialog.show();
                        // This is a placeholder maximum of 104,857,600 until setMax replaces it
                        // with the real total size.
                        progressDialog.setMax(100 * 1024 * 1024); // 最大进度框上的所有数值，这个方法。
                        Log.d("UpdateDownload", "onStart() called");
                    }

                    @Override
                    public void onProgress(float progress, long totalSize){
                        Log.d("UpdateDownload", "onProgress() called with: progress = [" + progress + "], totalSize = [" + totalSize + "]");
                        // progress times totalSize gives a count in the same units setMax uses;
                        // e.g. 0.25 of 40,000,000 sets 10,000,000. The product is cast to int.
                        progressDialog.setProgress((int)(progress * totalSize));
                    }

                    @Override
                    public void setMax(long totalSize){
                        progressDialog.setMax((int)(totalSize));
                        Log.d("UpdateDownload", "setMax() called with: totalSize = [" + totalSize + "]");

                    }

                    @Override
                    public boolean onFinish(File file){
                        //判断当前的context是否为空
                        if(context!=null)
                            progressDialog.cancel();
                        Log.d("UpdateDownload", "onFinish() called with: file = [" + file.getAbsolutePath() + "]");
                        return true;// 返回true 直接执行默认的安装方法
                    }

                    @Override
                    public void onError(String msg){
                        // Cancels the dialog held by HProgressDialogUtils as well. The own
                        // dialog's cancel is wrapped so that an error arriving before onStart,
                        // while progressDialog is still null, does not throw.
                        HProgressDialogUtils.cancel();
                        try{
                            progressDialog.cancel();
                        }catch(Exception e){

                        }

                        Log.e("UpdateDownload", "onError() called with: msg = [" + msg + "]");
                    }

                    @Override
                    public boolean onInstallAppAndAppOnForeground(File file){
                        Log.d("UpdateDownload", "onInstallAppAndAppOnForeground() called with: file = [" + file + "]");

                        return false;// 返回false 不会自动安装

                    }
                });
    }

    /**
     * @Param
     * @Description: 版本更新日志埋点
     * @return
     */
    private static  void SetMaidian(Context context,boolean isUpgrate){
        // Accept and decline share the CHECKUPDATE description and code and differ only in the
        // value, "1" or "2". A public and a private event are built from that value and sent
        // together, with the numeric code turned into a string key.
        if(isUpgrate){
            CountEvent publicEvent=Monitor.GetPublicCountEvent(EventCode.CHECKUPDATE.getDescription(),"1",null,null);
            CountEvent pravitEvent=Monitor.GetPrivateCountEvent(EventCode.CHECKUPDATE.getDescription(),"1",null,null,null,null);
            Monitor.CountEvent(context,EventCode.CHECKUPDATE.getCode()+"",publicEvent,pravitEvent);
        }else {
            CountEvent publicEvent=Monitor.GetPublicCountEvent(EventCode.CHECKUPDATE.getDescription(),"2",null,null);
            CountEvent pravitEvent=Monitor.GetPrivateCountEvent(EventCode.CHECKUPDATE.getDescription(),"2",null,null,null,null);
            Monitor.CountEvent(context,EventCode.CHECKUPDATE.getCode()+"",publicEvent,pravitEvent);
        }
    }


}
