/*
 * Publishes a locally recorded video with a title and an optional custom cover image. The video
 * path and a preview cover path arrive as intent extras. Tapping the cover opens a chooser for
 * camera or gallery; the picked image is cropped, saved as a JPEG, uploaded, and the returned name
 * is kept in urlImg. Tapping publish starts a chain of callbacks: upload the video, then add user
 * info, then add the video record. The shared isPublish flag blocks a second chain while one is
 * running and is reset on the failure and final-response paths.
 */
package com.valmelia.add.common.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.activity.BaseActivity;
import com.valmelia.add.common.serverlt.RequestCallBack;
import com.valmelia.add.common.serverlt.UserServelt;
import com.valmelia.add.common.serverlt.VideoServelt;
import com.valmelia.add.common.utils.ActivityManage;
import com.valmelia.add.common.utils.JsonUtils;
import com.valmelia.add.common.utils.XEditText;
import com.valmelia.add.videobean.UserInfoBeans;
import com.valmelia.add.videobean.VideoPublishBean;
import com.valmelia.add.videobean.VideoviewUpLoadBean;
import com.valmelia.add.videobean.VideoviewUpLoadImg;
import com.valmelia.util.DialogUtils;

import java.io.File;
import java.util.UUID;

import unnamed.BitmapSaver;
import unnamed.DrawableUtils;
import unnamed.UserPrefs;

public class PublishVideoActivity extends BaseActivity {
    @ViewInject(R.id.tv_publishvideo_publish)
    private TextView tvPublish;
    @ViewInject(R.id.iv_publishvideo_img)
    private ImageView imageView;//封面图
    @ViewInject(R.id.et_publishvideo_input)
    private XEditText editText;
    /**
     * Local video file path taken from the "path" intent extra; it is passed unchanged to the
     * first upload step.
     */
    private String path;
    /**
     * Publish guard: set to false when the chain starts, and set back to true by each upload or
     * add-video outcome and by the user-info failure path.
     */
    public boolean isPublish = true;//是否可以点击 发布
    private String mUserID = "";
    private SharedPreferences sharedPreferences;
    /**
     * Local cover path from the "imgUrl" extra; it is used only for the initial preview.
     */
    private String imgUrl;//本地的照片地址
    /**
     * Converted video path returned by the video upload; it is read later by AddVideo.
     */
    private String url;// 上传后得到的视频连接
    /**
     * Cover reference sent with the video. It is filled either by a successful cover upload or, if
     * still empty after the video upload, by the server's own image.
     */
    private String urlImg;// 视频上传后得到的封面图片连接


    /**
     * A single handler for the injected click targets, routed by view id.
     */
    @OnClick({R.id.back, R.id.tv_publishvideo_publish, R.id.iv_publishvideo_img, R.id.back})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_publishvideo_img:
                UpImageview();
                break;
            case R.id.tv_publishvideo_publish:
                // The title is kept in a field because the user-info callback reads it later to
                // call AddVideo.
                name = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    // With a double tap, the first tap sets isPublish to false and starts the
                    // upload; the second tap only shows the "publishing" toast.
                    if (isPublish) {
                        isPublish = false;
                        upLoad(path);
                    } else {
                        Toast.makeText(PublishVideoActivity.this, "正在发布中...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PublishVideoActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }
    @ViewInject(com.daasuu.ei.R.id.title)
    private TextView tvTitle;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制为竖屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.ps_activity_publishvideo);
        View mainBg = findViewById(R.id.layout_main_bg);
        View titleBg = findViewById(R.id.layout_maintitle_bg);
        mainBg.setBackgroundColor(color_tbb);
        titleBg.setBackgroundColor(color_tbb);
        // Injection fills the @ViewInject fields from the content view, so it must run after
        // setContentView and before tvTitle, imageView or tvPublish are used.
        ViewUtils.inject(this);
        tvTitle.setText("发布视频");

        path = getIntent().getStringExtra("path");
        imgUrl = getIntent().getStringExtra("imgUrl");
        // Without an imgUrl extra, the image view keeps whatever the layout sets; otherwise Glide
        // loads the local file and falls back to default_img on error.
        if (!TextUtils.isEmpty(imgUrl)) {
            Log.e("得到的地址", imgUrl);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.default_img)
                    .error(R.mipmap.default_img)
                    .dontAnimate();
            Glide.with(this).load(Uri.fromFile(new File(imgUrl))).apply(options).into(imageView);
        }
        // The "user" preferences are read again in AddVideo.
        sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        tvPublish.setBackground(DrawableUtils.createRoundedSelector(color, color_half, 20.0F));
    }

    /**
     *  第一步：添加用户信息，成功后发布视频
     */
    RequestCallBack<String> callbackAdduserInfo = new RequestCallBack<String>() { // 网络请求回调
        // Step one's callback: any response that reaches onSuccess moves on to step two; the body
        // is not inspected.
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
            AddVideo(name);
        }

        @Override
        public void onFailure(HttpException e, String s) {
            // Closes the loading dialog opened by the video upload's onStart and allows publishing
            // again.
            super.onFailure(e, s);
            DialogUtils.LoadingDialogDismiss();
            isPublish=true;
        }
    };

    /**
     * Builds the user-info request from the id, name and head image stored in UserPrefs.
     */
    public void AddUserInfo() {
        UserInfoBeans beans = new UserInfoBeans(UserPrefs.getUserId(this), UserPrefs.getUserName(this), UserPrefs.getHeadImage(this));
        UserServelt.getInstance().AddUserInfo(beans, callbackAdduserInfo);
    }

    /**
     * 第二步：发布视频
     */
    public void AddVideo(String name) {
        mUserID = sharedPreferences.getString("id", "");
        mUserID = UserPrefs.getUserId(this);
        // The request carries the title, the uploaded video url, the user id and urlImg, plus
        // three fixed literal fields.
        AddVideoBean bean = new AddVideoBean(name, url, mUserID, "1", urlImg, "0", "24");
        VideoServelt.getInstance().AddVideo(bean, callBackAddVideo);
    }

    /**
     * This is the last step of the chain. Every response resets isPublish; a successful one also
     * closes the publish flow and finishes this screen.
     */
    private RequestCallBack<String> callBackAddVideo = new RequestCallBack<String>(PublishVideoActivity.this,true) {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
            String result = responseInfo.result;
            Log.i("视频发布",result);
            VideoPublishBean bean = JsonUtils.jsonObject(VideoPublishBean.class, result);
            // Success requires a parsed bean that reports success; otherwise the server message is
            // shown if present, and a generic toast if not.
            if (bean != null && bean.isSuccess()) {
                isPublish = true;
                Toast.makeText(PublishVideoActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                // On success the publish flow is closed and this screen finishes.
                ActivityManage.publishFinish();
                finish();

            } else if (bean!=null&&!TextUtils.isEmpty(bean.getMsg())){
                Toast.makeText(PublishVideoActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(PublishVideoActivity.this, "发布失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
            // Runs on every onSuccess, including after finish(), so the dialog never stays open
            // once this response arrives.
            DialogUtils.LoadingDialogDismiss();
            isPublish = true;
        }

        @Override
        public void onFailure(HttpException e, String s) {
            super.onFailure(e, s);
            DialogUtils.LoadingDialogDismiss();
            isPublish=true;
        }
    };


    /**
     * First step of the publish chain; the callback below continues it.
     */
    public void upLoad(String path) {
        VideoServelt.getInstance().anctionUpload(path, callBackUpload);
    }

    private RequestCallBack<String> callBackUpload = new RequestCallBack<String>(PublishVideoActivity.this) {
        @Override
        public void onStart() {
            super.onStart();
            // The loading dialog opens here and stays up across all three steps until one of them
            // dismisses it.
            DialogUtils.showLoadingDialog("请求数据中...", PublishVideoActivity.this);
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
            String result = responseInfo.result;
            VideoviewUpLoadBean bean = JsonUtils.jsonObject(VideoviewUpLoadBean.class, result);
            // Continuing requires success and a non-null data object; url takes the converted
            // video path.
            if (bean != null && bean.isSuccess() && bean.getData() != null) {
                url = bean.getData().getConvertVideoPath();
                // A cover the user already uploaded wins. For example, urlImg "abc.jpg" from a
                // cover upload is kept, while an empty urlImg takes the server image.
                if (TextUtils.isEmpty(urlImg)) {
                    urlImg = bean.getData().getImage();
                }
                // Moves on to step two without closing the dialog.
                AddUserInfo();
            } else if (bean!=null&& !TextUtils.isEmpty(bean.getMsg())){
                Toast.makeText(PublishVideoActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                DialogUtils.LoadingDialogDismiss();
                isPublish = true;
            } else {
                Toast.makeText(PublishVideoActivity.this, "发布失败，请稍后再试", Toast.LENGTH_SHORT).show();
                DialogUtils.LoadingDialogDismiss();
                isPublish = true;
            }
        }

        @Override
        public void onFailure(HttpException e, String s) {
            super.onFailure(e, s);
            DialogUtils.LoadingDialogDismiss();
            isPublish=true;
        }
    };


    /**
     * File name shared by the camera output and the saved crop; onActivityResult reads it to find
     * the photo.
     */
    private String picName = "";

    /**
     * Shows a custom, non-cancelable dialog held in the builder field, so only its three actions
     * close it. Each action calls DismissDialog, and any exception while building it is ignored.
     */
    public void UpImageview() {
        try {
            builder = new AlertDialog.Builder(this).create();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.ps_layout_chooseavatar, null);
            builder.setView(layout);
            builder.show();
            builder.setCancelable(false);
            TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
            TextView tv_photo_title = (TextView) layout.findViewById(R.id.tv_photo_title);
            tv_photo_title.setText("设置新的视频封面图");
            LinearLayout paizhao = (LinearLayout) layout.findViewById(R.id.ll_paizhao);
            LinearLayout xiangce = (LinearLayout) layout.findViewById(R.id.ll_xiangce);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    DismissDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            paizhao.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The camera intent is started before the chooser is dismissed.
                    takePhoto();
                    DismissDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            xiangce.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    selectFromAlbum();
                    DismissDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });


        } catch (Exception e) {
        }

    }

    /**
     * Creates the image directory if needed and gives the photo a fresh UUID name. The camera
     * writes the full image to picFile through EXTRA_OUTPUT, and the result returns as
     * INTENT_TAKE.
     */
    private void takePhoto() { // 拍照
        try {
            File file = new File(OtherFinals.DIR_IMG);// 创建目录
            if (!file.exists()) {
                file.mkdirs();
            }
            picName = UuidName();// UUID命名图片
            picFile = new File(OtherFinals.DIR_IMG + picName);// 图片文件

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
            startActivityForResult(intent, INTENT_TAKE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(PublishVideoActivity.this, "拍照异常", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private void selectFromAlbum() { // 选择本地图片
        try {
            Intent intentPick = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                intentPick = new Intent(Intent.ACTION_GET_CONTENT, null);

            } else {
                intentPick = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            }
            intentPick.setType("image/*");// 查看类型
            intentPick.putExtra("crop", "true");
            intentPick.putExtra("aspectX", 1);
            intentPick.putExtra("aspectY", 1);
            intentPick.putExtra("outputX", 200);
            intentPick.putExtra("outputY", 200);
            intentPick.putExtra("return-data", true);
            startActivityForResult(intentPick, INTENT_SELECT);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(PublishVideoActivity.this, "拍照异常", Toast.LENGTH_SHORT).show();
        }
    }

    protected String now_img_url = null;



    /**
     * Builds a name-based (MD5) UUID from the current millisecond string plus ".jpg", so two calls
     * in the same millisecond produce the same name.
     */
    private String UuidName() {// UUID命名
        return UUID.nameUUIDFromBytes(String.valueOf(System.currentTimeMillis())
                .getBytes()).toString()
                + ".jpg";
    }

    // ===================================================================

    private final int INTENT_TAKE = 108;
    /**
     * Shared by the gallery pick and the post-camera crop, so both end in the same result branch.
     */
    private final int INTENT_SELECT = 109;
    private File picFile;
    private String fanhui_img_url;
    private String native_img_url;
    private Bitmap bm;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, which leaves the current cover and urlImg
        // unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case INTENT_TAKE: // 来自拍照
                // Sends the photo just taken, located again through picName, to the system crop
                // activity. The cropped result comes back as INTENT_SELECT.
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(Uri.fromFile(new File(OtherFinals.DIR_IMG + picName)), "image/*");
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 200);
                intent.putExtra("outputY", 200);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, INTENT_SELECT);
                break;

            case INTENT_SELECT: // 来自选择本地图片

                // Prefers the inline "data" bitmap requested by return-data; if it is absent,
                // loads the image from the returned Uri. If neither gives a bitmap, nothing is
                // saved.
                Bitmap cameraData = (Bitmap) data.getParcelableExtra("data");
                if (cameraData == null && data.getData() != null) {
                    try {
                        cameraData = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (cameraData == null) {
                    break;
                }
                // The crop is saved under a new UUID name, and now_img_url keeps that path so the
                // upload callback can show it once the server accepts it.
                bm = cameraData;
                picName = UuidName();
                now_img_url = OtherFinals.DIR_IMG + picName;
                BitmapSaver.saveJpeg(bm, OtherFinals.DIR_IMG, picName);
                Upload(new File(now_img_url).getAbsolutePath());
                fanhui_img_url = null;
                break;

        }
    }

    /**
     * 上传剪裁后的图片
     */
    public void Upload(String path) {
        // Uploads the saved cover; the callback stores the server name in urlImg.
        VideoServelt.getInstance().anctionUploadImg(path, callBackUploadImag);

    }

    private RequestCallBack<String> callBackUploadImag = new RequestCallBack<String>(PublishVideoActivity.this, true) {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
            String result = responseInfo.result;
            Log.i("上传视频", result);
            VideoviewUpLoadImg bean = JsonUtils.jsonObject(VideoviewUpLoadImg.class, result);
            // On success, urlImg becomes the server's image name and the preview switches to the
            // local saved file. On any other result both keep their previous values.
            if (bean != null && bean.isSuccess()) {
                urlImg = bean.getData().getImgName();
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img)
                        .dontAnimate();
                Glide.with(PublishVideoActivity.this).load(Uri.fromFile(new File(now_img_url))).apply(options).into(imageView);
            } else if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
                Toast.makeText(PublishVideoActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(PublishVideoActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(HttpException e, String s) {
            // Failure only defers to the base callback: there is no toast, and the dialog and flag
            // are untouched.
            super.onFailure(e, s);
        }
    };

    AlertDialog builder;

    /**
     * Clearing builder makes the next UpImageview call build a new dialog.
     */
    private void DismissDialog() {
        if (builder != null && builder.isShowing()) {
            builder.dismiss();
            builder = null;
        }
    }

    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static String geturl;
    public static final int NONE = 0;
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTOZOOM = 2; // 缩放
    public static final int PHOTORESOULT = 3;// 结果
    /**
     * Title captured at publish time and read by the user-info callback.
     */
    private String name;
    private String mVideoOutputPath;
}
