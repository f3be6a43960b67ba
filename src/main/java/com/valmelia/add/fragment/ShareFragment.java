/*
 * Shows a bottom-sheet dialog of share targets and sends a video link to WeChat, WeChat Moments or
 * QQ through ShareSDK. The caller fills the public fields before showing the sheet. A click
 * handler passes those fields to one of three static share methods and then closes the sheet. Each
 * share method builds ShareParams whose link points to /apishare/index.html for the video, using a
 * UserPrefs address or a fixed host. It then attaches a listener that shows a toast with the
 * result, and on success posts a MessageEvent on the default EventBus.
 */
package com.valmelia.add.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.valmelia.add.common.adapter.ShareAdapter;
import com.valmelia.add.videobean.MessageEvent;
import com.valmelia.add.videobean.ShareBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.UserPrefs;

/**
 * 新的分享控件
 */

public class ShareFragment extends BottomSheetDialogFragment {
    private BottomSheetBehavior mBehavior;
    /**
     * These public fields are read only when a button is clicked, so they must be set before the
     * user taps. If one is still null, string concatenation writes the text "null" into the shared
     * text or link.
     */
    public String Text;
    public String title;
    public String Url;
    public String imageUrl;
    public String videoId;
    private ShareAdapter adapter;
    /**
     * Set to this in onCreateView. The click handler closes the sheet through this reference.
     */
    private ShareFragment shareFragment;
    List<ShareBean> mlist=new ArrayList<>();
    /**
     * Each platform button starts the matching share call with the current field values and then
     * dismisses the sheet at once, without waiting for the share result. Cancel only dismisses the
     * sheet.
     */
    @OnClick({R.id.tv_newshare_weixin, R.id.tv_newshare_pengyouquan,R.id.tv_newshare_qq,R.id.tv_newshare_qq_space, R.id.tv_newshare_cancel})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_newshare_weixin:
                ShareWecht(getActivity(), Wechat.NAME,Text,title,Url,imageUrl,videoId);
                shareFragment.dismiss();
                break;
            case R.id.tv_newshare_pengyouquan:
                ShareWechatMoments(getActivity(), WechatMoments.NAME,Text,title,Url,imageUrl,videoId);
                shareFragment.dismiss();
                break;
            case R.id.tv_newshare_qq:
                showShare(getActivity(), QQ.NAME,Text,title,Url,imageUrl,videoId);
                shareFragment.dismiss();
                break;
            case R.id.tv_newshare_cancel:
                shareFragment.dismiss();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.layout_newshare, null);
        // Injection binds the annotated click handler to the views in the inflated layout. It has
        // to run on the returned view before any button can be clicked.
        ViewUtils.inject(this,view);
        shareFragment = this;
        initData();
        initView();
        return view;
    }

    private void initView() {

    }

    private void initData() {

    }

    /**
     * Shares to the platform named by the platform argument (QQ in the click handler). Unlike the
     * WeChat methods, this one sets the link with setTitleUrl rather than setUrl. The static
     * methods take a Context, so they can also be called without this fragment.
     */
    public static void showShare(final Context context, String platform, String Text, String title, String Url, String imageUrl, String videoId) {//单独分享QQ
        final Platform.ShareParams sp = new Platform.ShareParams();
        // Builds "@title:text". For example, title "user1" and text "hi" give "@user1:hi".
        sp.setText("@" + title + ":" + Text);
        sp.setTitle("这是我在【短视频】看过的视频，与您一起分享");
        if(!TextUtils.isEmpty(UserPrefs.getVideoShoot(context))) {
            sp.setTitleUrl(UserPrefs.getIp(context) +"/apishare/index.html?videoId=" + videoId);
        } else {
            sp.setTitleUrl("https://video.example/app/apishare/index.html?videoId=" + videoId);
        }
        sp.setImageUrl(imageUrl);
        Platform qq = ShareSDK.getPlatform(platform);
        // The listener captures the Context, so the toasts appear in the context that was passed
        // in. ShareSDK calls back with success, error or cancel.
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.e("回调了分享", "成功");
                // Posts on success only. The second value is "2" here, "1" for WeChat and "0" for
                // Moments, so a subscriber can tell which share method finished.
                EventBus.getDefault().post(new MessageEvent("4","2"));
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("回调了分享", "失败");
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.e("回调了分享", "取消");
                Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
            }
        });
        qq.share(sp);
    }

    /**
     * Same flow as the QQ method, but the link goes in setUrl and share type 6 is set.
     */
    public static void ShareWecht(final Context context, String platform, String Text, String title, String Url, String imageUrl, String videoId) {//单独分享微信
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText("@" + title + ":" + Text);
        sp.setTitle("这是我在【短视频】看过的视频，与您一起分享");
        sp.setImageUrl(imageUrl);
        if(!TextUtils.isEmpty(UserPrefs.getVideoShoot(context))) {
            sp.setUrl(UserPrefs.getIp(context) + "/apishare/index.html?videoId=" + videoId);
        } else {
            sp.setUrl("https://video.example/app/apishare/index.html?videoId=" + videoId);
        }
        // Both WeChat methods set share type 6. The QQ method leaves the share type unset.
        sp.setShareType(6);
        Platform wechat = ShareSDK.getPlatform(platform);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.e("回调了分享", "成功");
                EventBus.getDefault().post(new MessageEvent("4","1"));
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // String.valueOf turns a null message into the text "null", so the Log call still
                // gets a non-null string.
                Log.e("回调了分享", String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.e("回调了分享", "取消");
                Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
            }
        });
        wechat.share(sp);
    }

    /**
     * Builds only the title, image and link; no body text is set, so the Text and userName
     * parameters are not used. This uses the same URL rule and share type as the WeChat method.
     */
    public static void ShareWechatMoments(final Context context, final String platform, final String Text, final String userName, String Url, String imageUrl, final String videoId) {//单独分享朋友圈
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("这是我在【短视频】看过的视频，与您一起分享");
        sp.setImageUrl(imageUrl);
        if(!TextUtils.isEmpty(UserPrefs.getVideoShoot(context))) {
            sp.setUrl(UserPrefs.getIp(context) +"/apishare/index.html?videoId=" + videoId);
        } else {
            sp.setUrl("https://video.example/app/apishare/index.html?videoId=" + videoId);
        }
        sp.setShareType(6);
        Platform wechat = ShareSDK.getPlatform(platform);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.e("回调了分享", "成功");
                // A successful Moments share posts the value "0". The QQ method posts "2" and the
                // WeChat method posts "1".
                EventBus.getDefault().post(new MessageEvent("4","0"));
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("回调了分享", String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.e("回调了分享", "取消");
                Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
            }
        });
        wechat.share(sp);
    }
}
