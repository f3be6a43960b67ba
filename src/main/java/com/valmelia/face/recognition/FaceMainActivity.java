/*
 * Runs identity verification in one of two modes, chosen by the "action_type" extra. In mode 1,
 * ID-card OCR leads to a liveness check and then a server-side face comparison. In mode 0, a
 * liveness capture is compared locally with a reference image. onCreate prepares the mode,
 * configures and initialises the face SDK, and then initialises OCR from its success callback. The
 * start button then steps through flowStep: front card (request 102), back card (102), then
 * liveness (301). onActivityResult resumes the flow from each result, using the shared flags
 * ocrReady, faceReady, matched and needAgain. A successful match posts a delayed message to
 * resultHandler, which broadcasts the outcome and finishes the activity.
 */
package com.valmelia.face.recognition;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.baidu.idl.face.platform.ui.BaseActivity;
import com.baidu.idl.face.platform.ui.utils.IntentUtils;
import com.baidu.idl.face.platform.ui.widget.CircleImageView;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.Word;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.cdvcloud.xiangfen.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import unnamed.AccessTokenStore;
import unnamed.FaceCompareCallback;
import unnamed.QualityConfigLoader;
import unnamed.CompareError;
import unnamed.QualityConfig;
import unnamed.CompareResult;
import unnamed.BitmapFileWriter;
import unnamed.LicenseResolver;
import unnamed.PicFileLocator;
import unnamed.ImageStorage;
import unnamed.PreferenceStore;
import unnamed.MessageDialog;
import unnamed.LoadingDialogs;
import unnamed.UserPrefs;

/**
 * 身份证识别与人脸识别页面
 */
public class FaceMainActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "FaceMainActivity";

    /**
     * One shared loading dialog reference, replaced at each stage (init, OCR, compare); callbacks
     * dismiss whichever dialog was shown last.
     */
    private Dialog progressDialog;
    //认证成功-失败
    private TextView resultText;

    private CircleImageView headImage;

    /**
     * Minimum similarity score for a pass; replaced in onCreate from the "faceValue" extra, and
     * sent to the server as similarity_degree in mode 1.
     */
    private int similarityThreshold = 70;

    private CheckBox agreementCheckBox;

    //上下文
    public Context context = this;


    /**
     * 1.身份证+人脸识别 0.人脸比对
     */
    public int actionType = 0;

    /**
     * Cleared whenever face SDK config, SDK init, OCR init or native camera init fails; onClick
     * reads it only when ocrReady is false, to choose between an error and a wait message.
     */
    public boolean faceReady = true;

    /**
     * 人脸比对结果
     */
    public boolean matched = false;

    /**
     * Card fields filled by recognizeIdCard; the back-side check requires signDate and expiryDate
     * to be non-empty before liveness starts.
     */
    String expiryDate;
    String signDate;

    String birthday;
    String address;
    String gender;
    String ethnic;

    //服务器地址
    String serverUrl = "";

    /**
     * Set after any failed recognition or comparison; the next start click then resets flowStep to
     * 1 and restarts from the front of the card.
     */
    boolean needAgain = false;

    /**
     * OCR是否初始化完成
     */
    private boolean ocrReady;

    /**
     * 身份证正面图片
     */
    private String frontImagePath = "";
    private String idCardName = "";
    private String idNumber = "";

    /**
     * Flow position for mode 1: 1 means front card, 2 means back card, and any other value means
     * liveness. It only moves forward in startIdCardBackCamera and startLiveness, so a cancelled
     * camera leaves it unchanged and the same step reopens on the next click.
     */
    public int flowStep = 1;

    protected String destroyType;

    /**
     * Runs on the main thread's looper. Message 1 is posted with a 1500 ms delay after a
     * successful match, so the user sees the toast before the page closes.
     */
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // In mode 0 the broadcast carries the comparison result; in mode 1 it carries only the
            // action, with no extras.
            if (msg.what == 1) {
                Intent intent = new Intent("androidcallgetinfo");
                if (actionType == 0) {
                    intent.putExtra("Compare", true);
                    intent.putExtra("issame", matched);
                }
                sendBroadcast(intent);
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The intent default is 1, so a caller that passes no action_type gets the ID-card flow,
        // even though the field starts at 0.
        actionType = getIntent().getIntExtra("action_type", 1);
        String simString = getIntent().getStringExtra("faceValue");
        // Only a string of digits is accepted. For example, "85" gives 85, while "8.5", "" or null
        // fall back to 70. A digit string too large for an int makes parseInt throw
        // NumberFormatException.
        similarityThreshold = simString != null && simString.matches("\\d+") ? Integer.parseInt(simString) : 70;
        // Liveness types are set here, before initFaceSdk, because configureFaceSdk copies the
        // shared list into the SDK config.
        if (actionType == 1) {
            serverUrl = getIntent().getStringExtra("faceUrl");
            setLivenessTypes();
        } else if (actionType == 0) {
            String imgString = getIntent().getStringExtra("img");
            if (imgString == null) {
                showToast("图片为空,马上结束页面");
                finish();
                return;
            }
            // Mode 0 needs a caller-supplied image; without the "img" extra the page closes before
            // any SDK is initialised.
            ImageStorage.save(this, imgString);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The dialog stays up until OCR initialisation finishes or any init step fails; a failure
        // in configureFaceSdk returns before either callback could dismiss it.
        progressDialog = LoadingDialogs.show(this, "人脸识别初始化");

        initViews();
        initFaceSdk();
    }

    /**
     * 设置活体动作
     */
    private void setLivenessTypes() {
        // The list is a static collection on the application class, so it is cleared first to stop
        // repeated launches from adding the same actions again.
        ExampleApplication.livenessTypes.clear();
        ExampleApplication.livenessTypes.add(LivenessTypeEnum.Eye);
        ExampleApplication.livenessTypes.add(LivenessTypeEnum.Mouth);
        ExampleApplication.livenessTypes.add(LivenessTypeEnum.HeadRight);
    }

    private void initFaceSdk() {
        // 设置相关配置参数
        boolean b = configureFaceSdk();
        // A false result means no quality thresholds could be loaded, so face SDK initialisation
        // is skipped entirely.
        if (!b) {
            showToast("初始化失败 = json配置文件解析出错");
            faceReady = false;
            return;
        }
        // Online config slot 2 supplies the face SDK key, and slots 0 and 1 are passed to OCR
        // init. Success moves on to initOcr, so OCR is only set up after the face SDK is ready.
        FaceSDKManager.getInstance().initialize(context,
                UserPrefs.getOnlineConfig(getApplicationContext(), 2),
                LicenseResolver.getLicenseName(getApplicationContext())
                , new IInitCallback() {

                    @Override
                    public void initSuccess() {
                        // SDK callbacks may arrive off the main thread; both branches hop to the
                        // UI thread before touching views or starting OCR.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initOcr();
                            }
                        });
                    }

                    @Override
                    public void initFailure(final int errCode, final String errMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "初始化失败 = " + errCode + " " + errMsg);
                                progressDialog.dismiss();
                                showToast("初始化失败 = " + errCode + ", " + errMsg);
                                ocrReady = false;
                                faceReady = false;
                            }
                        });

                    }
                });
    }

    /**
     * Gets an OCR access token with the configured key pair. On success it sets ocrReady and
     * starts native camera quality control; on failure both ready flags are cleared.
     */
    private void initOcr() {
        OCR.getInstance(this).initAccessTokenWithAkSk(
                new OnResultListener<AccessToken>() {
                    @Override
                    public void onResult(AccessToken accessToken) {
                        String token = accessToken.getAccessToken();
                        // The token is stored in a shared holder after clearing any earlier value;
                        // compareFaces later calls match on the same holder.
                        AccessTokenStore.getInstance().clear();
                        AccessTokenStore.getInstance().setAccessToken(token);
                        progressDialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // ocrReady is set before native camera init finishes; if that init
                                // later fails, only faceReady is cleared and ocrReady stays true.
                                ocrReady = true;
                                CameraNativeHelper.init(FaceMainActivity.this,
                                        OCR.getInstance(FaceMainActivity.this).getLicense(),
                                        new CameraNativeHelper.CameraNativeInitCallback() {
                                            @Override
                                            public void onError(int errorCode, Throwable e) {
                                                String msg;
                                                // Known native init codes map to readable messages;
                                                // any other code is shown as its number.
                                                switch (errorCode) {
                                                    case 10:
                                                        msg = "加载so失败，请确保apk中存在ui部分的so";
                                                        break;
                                                    case 11:
                                                        msg = "授权本地质量控制token获取失败";
                                                        break;
                                                    case 12:
                                                        msg = "本地质量控制";
                                                        break;
                                                    default:
                                                        msg = String.valueOf(errorCode);
                                                }

                                                //初始化失败
                                                faceReady = false;
                                                showToast(
                                                        "本地质量控制初始化错误，错误原因： "
                                                                + msg);
                                            }
                                        });
                            }
                        });
                    }

                    @Override
                    public void onError(OCRError error) {
                        error.printStackTrace();
                        progressDialog.dismiss();
                        showToast("初始化失败 = " + error.getMessage());
                        ocrReady = false;
                        faceReady = false;
                    }
                }, getApplicationContext(), UserPrefs.getOnlineConfig(getApplicationContext(), 0), UserPrefs.getOnlineConfig(getApplicationContext(), 1));
    }

    /**
     * 加载布局
     */
    private void initViews() {
        (findViewById(R.id.but_setting)).setOnClickListener(this);
        agreementCheckBox = (CheckBox) findViewById(R.id.is_check_box);
        (findViewById(R.id.face_agreement)).setOnClickListener(this);
        (findViewById(R.id.but_start_gather)).setOnClickListener(this);
        headImage = (CircleImageView) findViewById(R.id.circle_head);
        resultText = (TextView) findViewById(R.id.tv_success);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.but_start_gather) {
            // ocrReady is checked first; faceReady only picks the message shown while OCR is not
            // ready.
            if (!ocrReady) {
                if (!faceReady) {
                    showToast("初始化错误，请稍后再试");
                    return;
                }
                showToast("初始化中，请稍候...");
                return;
            }

            if (actionType == 0) {
                startLiveness();
            } else if (actionType == 1) {
                // A failed earlier attempt overrides flowStep, so the user re-scans the front even
                // if the failure happened at the back or face stage.
                if (needAgain) {
                    //如果需要二次验证,第一步从头开始
                    Log.v("faceapp", ">>need_agin" + needAgain);
                    flowStep = 1;
                    needAgain = false;
                    startIdCardFrontCamera();
                } else {
                    // For example, after a front scan that OCR accepts, recognizeIdCard opens the
                    // back camera itself and flowStep becomes 2. If the user cancels that camera,
                    // the next click lands here and reopens the back camera.
                    if (flowStep == 1) {
                        //开始正面照片
                        startIdCardFrontCamera();
                    } else if (flowStep == 2) {
                        //开始背面照片
                        startIdCardBackCamera();
                    } else {
                        //开始远程人脸识别
                        startLiveness();
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "11111111---" + requestCode);
        // 102 is the card camera; it returns a contentType extra that says which side was shot,
        // and the image is read from the shared pic file path.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {//身份证流程
            if (data != null) {
                String contenType = data.getStringExtra("contentType");

                // Both sides are written to the same pic file, so the current image is decoded and
                // shown before the next capture overwrites it.
                String filePath = PicFileLocator.getPicFile(getApplicationContext()).getAbsolutePath();
                Bitmap bm = getLoacalBitmap(filePath);
                headImage.setImageBitmap(bm);
                if (!TextUtils.isEmpty(contenType)) {
                    if ("IDCardFront".equals(contenType)) {
                        // Only the front image is copied to a unique file, because mode 1 uploads
                        // it later as the "idcard" part after the back side has reused the pic
                        // file.
                        frontImagePath = copy(filePath);
                        recognizeIdCard("front", filePath);
                    } else if ("IDCardBack".equals(contenType)) {
                        recognizeIdCard("back", filePath);
                    }
                }
            }
        }
        // 301 is the liveness page; its face image arrives as a Base64 string through IntentUtils,
        // not through the result intent.
        if (requestCode == 301) {
            if (data != null) {
                destroyType = data.getStringExtra("destroyType");
                IntentUtils intentUtils = IntentUtils.getInstance();
                String bitmap = intentUtils.getBitmap();
                // An empty or missing face image ends handling here, with no dialog shown and no
                // flags changed.
                if (TextUtils.isEmpty(bitmap)) {
                    return;
                }
                Bitmap faceBitmap = base64ToBitmap(bitmap);

                // Reference image for mode 0, read from a fixed path on external storage;
                // decodeFile yields null if nothing readable is there.
                String bigUrl = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/1.jpg";
                Bitmap bitmapbig = getLoacalBitmap(bigUrl);

                headImage.setImageBitmap(faceBitmap);
                progressDialog = LoadingDialogs.show(this, "对比人脸信息");
                // Mode 0 compares locally through the token holder, while mode 1 writes the face
                // to a JPEG and posts it with the saved front-card copy.
                if (actionType == 0) {
                    compareFaces(faceBitmap, bitmapbig);
                } else if (actionType == 1) {
                    File file = null;
                    try {
                        // createTempFile adds a unique suffix, so repeated attempts do not
                        // overwrite each other; the face is stored at JPEG quality 80.
                        file = File.createTempFile("face", ".jpg");
                        FileOutputStream out = new FileOutputStream(file);
                        faceBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        out.close();
                        String faceFilePath = file.getAbsolutePath();
                        // The endpoint is built from the faceUrl extra; an empty serverUrl leaves
                        // only the relative path.
                        String url = serverUrl + "/HandGovernment/servlet/face";
                        uploadFaceCompare(url, frontImagePath, faceFilePath, similarityThreshold);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


            }
        }
    }

    /**
     * Runs OCR on one card side, saves every field it returned to the "user" preferences and to
     * the activity fields, and then moves the flow on. A good front opens the back camera, and a
     * good back starts liveness.
     */
    private void recognizeIdCard(final String side, String filepath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filepath));
        // 设置身份证正反面
        param.setIdCardSide(side);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100
        param.setImageQuality(100);
        progressDialog = LoadingDialogs.show(this, "识别身份信息");
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // A null result only dismisses the dialog; needAgain is left alone, so flowStep
                // decides what the next click opens.
                if (result != null) {
                    progressDialog.dismiss();
                    // Each field is written only if OCR returned it, so keys missing from this
                    // scan keep their earlier stored values.
                    SharedPreferences.Editor editor = getSharedPreferences("user", MODE_PRIVATE).edit();
                    Word idNumberResult = result.getIdNumber();
                    Word name = result.getName();
                    Word expiryDate = result.getExpiryDate();
                    Word SignDate = result.getSignDate();
                    String user_side = result.getIdCardSide();
                    Word birthday = result.getBirthday();
                    Word addressResult = result.getAddress();
                    Word genderResult = result.getGender();
                    Word ethnicResult = result.getEthnic();

                    if (idNumberResult != null) {
                        idNumber = idNumberResult.getWords();
                        editor.putString("idcardnumber", idNumber);
                    }
                    if (name != null) {
                        idCardName = name.getWords();
                        editor.putString("idcardusername", idCardName);
                    }
                    if (SignDate != null) {
                        signDate = SignDate.getWords();
                        editor.putString("idcardsigndate", signDate);
                    }
                    if (expiryDate != null) {
                        FaceMainActivity.this.expiryDate = expiryDate.getWords();
                        editor.putString("idcardExpirydate", FaceMainActivity.this.expiryDate);
                    }

                    if (user_side != null) {
                        editor.putString("idcardside", user_side);
                    }


                    if (birthday != null) {
                        FaceMainActivity.this.birthday = birthday.getWords();
                        editor.putString("idcardbirthday", FaceMainActivity.this.birthday);
                    }
                    if (addressResult != null) {
                        FaceMainActivity.this.address = addressResult.getWords();
                        editor.putString("idcaeraddress", FaceMainActivity.this.address);
                    }

                    if (genderResult != null) {
                        FaceMainActivity.this.gender = genderResult.getWords();
                        editor.putString("idcardgender", FaceMainActivity.this.gender);
                    }
                    if (ethnicResult != null) {
                        FaceMainActivity.this.ethnic = ethnicResult.getWords();
                        editor.putString("idcardethnic", FaceMainActivity.this.ethnic);
                    }

                    // commit writes synchronously, so the stored card data is on disk before the
                    // next camera or liveness step starts.
                    editor.commit();

                    // The front side needs both name and ID number; the back side needs both issue
                    // date and expiry date. A missing value flags needAgain and shows an error
                    // dialog instead of advancing.
                    if (side.equals("front")) {
                        if (!TextUtils.isEmpty(idCardName) && !TextUtils.isEmpty(idNumber)) {
                            startIdCardBackCamera();
                        } else {
                            matched = false;
                            needAgain = true;
                            showDialog("人脸识别失败", "身份证识别出错,请重新操作");
                        }

                    } else {
                        if (!TextUtils.isEmpty(signDate) && !TextUtils.isEmpty(FaceMainActivity.this.expiryDate)) {
                            startLiveness();
                        } else {
                            matched = false;
                            needAgain = true;
                            showDialog("人脸识别失败", "身份证识别出错,请重新操作");
                        }

                    }
                } else {
                    //识别失败
                    LoadingDialogs.dismiss(progressDialog);
                    // Only matched is cleared here; the user retries the same side because
                    // flowStep has not moved.
                    matched = false;
                }

            }

            @Override
            public void onError(OCRError error) {
                //识别失败
                LoadingDialogs.dismiss(progressDialog);
                showCustomToast(error.getMessage() + "");
                matched = false;
            }
        });

    }

    /**
     * Leaves flowStep unchanged, since onClick resets it to 1 itself when restarting; the result
     * returns to onActivityResult as request 102.
     */
    private void startIdCardFrontCamera() {

        //身份证正面
        Intent intent = new Intent(context, com.baidu.ocr.ui.camera.CameraActivity.class);
        intent.putExtra("outputFilePath",
                PicFileLocator.getPicFile(getApplication()).getAbsolutePath());
        intent.putExtra("nativeEnable",
                true);
        intent.putExtra("nativeEnableManual",
                true);
        intent.putExtra("contentType",
                "IDCardFront");
        startActivityForResult(intent, 102);

    }

    private void startIdCardBackCamera() {
        // flowStep advances when the back camera opens, not when the scan succeeds, so a cancelled
        // or failed back scan is retried from step 2.
        flowStep = 2;
        //身份证背面
        Intent backIntent = new Intent(context, com.baidu.ocr.ui.camera.CameraActivity.class);
        backIntent.putExtra("outputFilePath",
                PicFileLocator.getPicFile(getApplication()).getAbsolutePath());
        backIntent.putExtra("nativeEnable",
                true);
        backIntent.putExtra("nativeEnableManual",
                true);
        backIntent.putExtra("contentType",
                "IDCardBack");
        startActivityForResult(backIntent, 102);
    }

    /**
     * 跳转至活体检测识别页
     */
    public void startLiveness() {
        // Step 3 is recorded before the launch check, so later clicks keep coming here.
        flowStep = 3;
        // When isActionLive is false, no liveness page opens and the click has no visible effect.
        if (ExampleApplication.isActionLive) {
            startActivityForResult(new Intent(context, FaceLivenessExpActivity.class), 301);
        }
    }

    /**
     * 根据保存的质量等级设置人脸检测参数
     */
    private boolean configureFaceSdk() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();

        PreferenceStore p = new PreferenceStore(context);
        // -1 marks "no saved quality level", in which case the application's default mode is used.
        int qvalue = (int) p.getValue("quality_save", -1); // 设置质量等级存储的地方
        int q = -1;
        if (qvalue == -1) {
            q = ExampleApplication.mode;
        } else {
            q = qvalue;
        }
        // 根据质量等级，加载不同的阈值
        QualityConfigLoader qualityConfigLoader = QualityConfigLoader.getInstance();
        qualityConfigLoader.load(context.getApplicationContext(), q);
        // 获取质量阈值设置实体
        QualityConfig qualityConfig = qualityConfigLoader.getConfig();
        // A null config means the loader found no thresholds for this level; the caller treats
        // this as a config parse failure.
        if (qualityConfig == null) {
            return false;
        }
        // 模糊度阈值
        config.setBlurnessValue(qualityConfig.getBlurnessValue());
        // 最小光照阈值
        config.setBrightnessValue(qualityConfig.getBrightnessValue());
        // 最大光照阈值
        config.setBrightnessMaxValue(qualityConfig.getBrightnessMaxValue());
        // 左眼遮挡阈值
        config.setOcclusionLeftEyeValue(qualityConfig.getOcclusionLeftEyeValue());
        // 右眼遮挡阈值
        config.setOcclusionRightEyeValue(qualityConfig.getOcclusionRightEyeValue());
        // 鼻子遮挡阈值
        config.setOcclusionNoseValue(qualityConfig.getOcclusionNoseValue());
        // 嘴巴遮挡阈值
        config.setOcclusionMouthValue(qualityConfig.getOcclusionMouthValue());
        // 左脸颊遮挡阈值
        config.setOcclusionLeftContourValue(qualityConfig.getOcclusionLeftContourValue());
        // 右脸颊遮挡阈值
        config.setOcclusionRightContourValue(qualityConfig.getOcclusionRightContourValue());
        // 下颚遮挡阈值
        config.setOcclusionChinValue(qualityConfig.getOcclusionChinValue());
        // 人脸姿态角阈值
        config.setHeadPitchValue(qualityConfig.getHeadPitchValue());
        // 人脸姿态角阈值
        config.setHeadYawValue(qualityConfig.getHeadYawValue());
        // 人脸姿态角阈值
        config.setHeadRollValue(qualityConfig.getHeadRollValue());

        // 最小检测人脸
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.6f);
        config.setEyeClosedValue(0.7f);
        // 设置图片缩放比例
        config.setScale(1.0f);
        // 指定截取脸图片的高
        config.setCropHeight(640);
        // 指定截取脸图片的宽
        config.setCropWidth(480);
        // 抠图大小比例
        config.setEnlargeRatio(1.5f);
        // 取图类型
        config.setSecType(0);
        // 总体超时时间，单位是毫秒
        config.setTimeDetectModule(15 * 1000);
        // Face size ratios and the 15000 ms overall timeout bound how long and how near or far the
        // user may be during detection.
        config.setFaceFarRatio(0.4f);
        config.setFaceClosedRatio(1.0f);
        // 取图张数
        config.setCacheImageNum(3);
        // 活体检测方法集合
        config.setLivenessTypeList(ExampleApplication.livenessTypes);
        // 活体动作是否随机
        config.setLivenessRandom(ExampleApplication.isLivenessRandom);
        // 设置提示音开关
        config.setSound(ExampleApplication.isOpenSound);
        // The modified config is written back to the SDK singleton; initialisation reads it
        // afterwards in initFaceSdk.
        FaceSDKManager.getInstance().setFaceConfig(config);
        return true;

    }

    /**
     * 人脸。证件照比对
     */
    private void compareFaces(Bitmap bitmap0, Bitmap bitmap1) {
        Log.v("faceapp", "开始比对");
        // UUID-based names keep each attempt's pair of files distinct inside the app's private
        // files directory.
        File file1 = new File(getFilesDir(), UUID.randomUUID().toString() + "c1.jpg");
        BitmapFileWriter.save(file1.getAbsolutePath(), bitmap0);
        File file2 = new File(getFilesDir(), UUID.randomUUID().toString() + "c2.jpg");
        BitmapFileWriter.save(file2.getAbsolutePath(), bitmap1);
        BitmapFileWriter.save(file2.getAbsolutePath(), bitmap1);
        progressDialog.dismiss();
        // The comparison runs through the shared token holder. Its callback either parses a score
        // or flags needAgain on a null result or an error.
        AccessTokenStore.getInstance().match(new FaceCompareCallback<CompareResult>() {
            @Override
            public void onResult(CompareResult result) {
                if (result != null) {
                    // For example, a score of 69.6 with the threshold at 70 shows "70" but fails,
                    // because the raw float is compared and not the rounded value.
                    matched = parseResult(resultText, result.getResult(), similarityThreshold);
                    if (matched) {
                        showToast("认证成功，即将关闭页面");
                        // Only a pass schedules the close; a low score leaves the page open for
                        // another liveness attempt.
                        resultHandler.sendEmptyMessageDelayed(1, 1500);
                    } else {
                        showToast("相似度较低请重新操作");
                    }
                } else {
                    resultText.setText("认证失败");
                    needAgain = true;

                }

            }

            @Override
            public void onError(CompareError error) {
                Log.v("faceapp", "对比错误");
                resultText.setText("认证错误");
                needAgain = true;
            }
        }, file1, file2);
    }

    /**
     * 在主线程中弹出toast
     */
    private void showToast(final String str) {
        // Posting to the UI thread lets SDK and network callbacks on any thread call this
        // directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                toast.setText(str);
                toast.show();
            }
        });
    }

    /**
     * 对话框
     */
    public void showDialog(String title, String content) {
        // Builds a single-button message dialog that only dismisses itself; any retry logic lives
        // in the flags set by the caller.
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setMessage(content);
        builder.setTitle(title);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Sends a multipart POST with the card front, the face image and the threshold as text. For
     * example, a degree of 70 is sent as "70".
     */
    public void uploadFaceCompare(String url, String idcardImagepath, String faceImagePath, int degree) {
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("idcard", new File(idcardImagepath));
        requestParams.addBodyParameter("face", new File(faceImagePath));
        requestParams.addBodyParameter("similarity_degree", degree + "");
        postRequest(requestParams);
    }

    public void postRequest(RequestParams params) {
        x.http().post(params, new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object data) {

                // The response body is expected to be a JSON string with "success" and "msg" keys;
                // a missing key makes getString throw and drops to the catch branch.
                String str = (String) data;
                try {
                    progressDialog.dismiss();
                    JSONObject jsonobject = new JSONObject(str);
                    String issucess = jsonobject.getString("success");
                    Log.v("aaa", "success" + issucess);
                    String message = jsonobject.getString("msg");
                    // "success" is compared as text, so a JSON boolean true also passes, because
                    // getString turns it into "true".
                    if (issucess.equals("true")) {
                        matched = true;
                        showDialog("人脸识别成功", message);
                        showToast("认证成功，即将关闭页面");
                        resultHandler.sendEmptyMessageDelayed(1, 1500);
                    } else {
                        matched = false;
                        showDialog("人脸识别失败,请重新操作", message);
                        needAgain = true;
                    }

                } catch (JSONException e) {
                    // Malformed or incomplete JSON is treated like a failed match: the flow
                    // restarts from the card front on the next click.
                    e.printStackTrace();
                    matched = false;
                    needAgain = true;
                    showDialog("人脸识别失败", "服务器返回数据错误,请重新操作");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network failure also sets needAgain, so the whole card-and-face flow is
                // repeated rather than just the upload.
                LoadingDialogs.dismiss(progressDialog);
                matched = false;
                needAgain = true;
                showDialog("人脸识别失败", "网络错误,请重新操作");

            }

            // Cancellation and completion need no handling; the success and error callbacks
            // already manage the dialog and flags.
            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both SDK resources are released on every destroy, including when the page finishes after
        // a result broadcast.
        FaceSDKManager.getInstance().release();
        CameraNativeHelper.release();
    }

    /**
     * Returns null when the file is missing or cannot be decoded, and setImageBitmap(null) then
     * clears the head image.
     */
    private Bitmap getLoacalBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 复制图片(pic.jpg 会被下一张照片覆盖)，返回副本路径
     */
    private String copy(String path) {
        // Each copy gets a new UUID name in the private files directory, so it survives later
        // camera captures to the shared pic file.
        File file = new File(getFilesDir(), UUID.randomUUID().toString() + ".jpg");
        try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop; try-with-resources closes
            // both streams either way.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even when an IOException was logged, so the caller cannot tell a
        // full copy from a partial or empty one.
        return file.getAbsolutePath();
    }

    private Bitmap base64ToBitmap(String base64) {
        // Base64.DEFAULT accepts standard Base64 with line breaks; decodeByteArray returns null if
        // the bytes are not an image.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 显示相似度，达到阈值即比对通过
     */
    private boolean parseResult(TextView textView, float score, int threshold) {
        // The label shows the score rounded to a whole number, but the pass test below uses the
        // unrounded float.
        textView.setText("相似度：" + Math.round(score));
        return score >= threshold;
    }

    /**
     * Only forwards to showToast, so OCR error text is also shown on the UI thread.
     */
    private void showCustomToast(String str) {
        showToast(str);
    }

}
