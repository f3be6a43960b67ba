/*
 * Shows an authorization screen: who is asking, the user's avatar and name, and the phone and
 * address rows the request calls for. The request arrives as a VerifyBean extra named
 * "VerifyBean". Cancel or back closes the screen without setting a result; confirm returns the
 * user's details as a JSON string under "userinfo" with result code 654321.
 */
package com.valmelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.valmelia.bean.VerifyBean;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.Logger;
import unnamed.UserPrefs;

public class AuthorizationActivity extends BaseActivity {


    @ViewInject(R.id.tv_otherName)
    private TextView otherNameView;
    @ViewInject(R.id.Img_avatar)
    private ImageView avatarView;
    @ViewInject(R.id.tv_name)
    private TextView nameView;
    @ViewInject(R.id.tv_phone)
    private TextView phoneView;
    @ViewInject(R.id.tv_adress)
    private TextView addressView;
    @ViewInject(R.id.back)
    private ImageView backView;
    private VerifyBean verifyBean;


    /**
     * Cancel and back share one case, so both finish without a result.
     */
    @OnClick({R.id.tv_cancel,R.id.back,R.id.tv_true})
    public void Onclick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_cancel:
            case R.id.back:
                finish();
                break;
            case R.id.tv_true:
                submitAuthorization();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization);
        ViewUtils.inject(this);
        verifyBean = (VerifyBean) getIntent().getSerializableExtra("VerifyBean");
        View mainBg = findViewById(R.id.layout_main_bg);
        View actionBar = findViewById(R.id.layout_maintitle_bg);
        // color and color_tbt come from BaseActivity and tint the backgrounds, the title and the
        // back arrow.
        mainBg.setBackgroundColor(color);
        actionBar.setBackgroundColor(color);
        TextView tv_title = (TextView) findViewById(com.daasuu.ei.R.id.title);
        tv_title.setText("授权页面");
        tv_title.setTextColor(color_tbt);
        if (this.backView != null) {
            this.backView.setColorFilter(color_tbt);
        }
        bindData();
    }

    private void bindData()
    {
        // Without the extra, the requester line and row visibility keep their layout defaults, but
        // the avatar and name are still filled in.
        if (verifyBean!=null)
        {
            otherNameView.setText(verifyBean.getName()+" 申请");
            String needPhone=verifyBean.getNeedPhone();
            String needCoordinate=verifyBean.getNeedCoordinate();
            // Only the exact string "0" hides a row; null or any other value shows it.
            if("0".equals(needPhone))
            {
                phoneView.setVisibility(View.GONE);
            }
            else
            {
                phoneView.setVisibility(View.VISIBLE);
            }
            if ("0".equals(needCoordinate))
            {
                addressView.setVisibility(View.GONE);
            }
            else
            {
                addressView.setVisibility(View.VISIBLE);
            }
        }
        Glide.with(this).load(UserPrefs.getHeadImage(this)).into(avatarView);
        nameView.setText(UserPrefs.getUserName(this));
    }



    public void submitAuthorization()
    {
        String userId=UserPrefs.getUserId(this);
        String userName=UserPrefs.getUserName(this);
        String headImage=UserPrefs.getHeadImage(this);
        // Relative image paths become URLs: "/img/a.png" turns into ApiConfig.adsysBaseUrl +
        // "/img/a.png", while a value starting with http or HTTP is kept as it is.
        if (!headImage.startsWith("http")&&!headImage.startsWith("HTTP"))
        {
            headImage= ApiConfig.adsysBaseUrl+headImage;
        }
        JSONObject json=null;
        String result=null;
        try {
            json=new JSONObject();
            json.put("appId", ApiConfig.appKey);
            json.put("userId", userId);
            json.put("userImg", headImage);
            json.put("userName", userName);
            result=json.toString();
        } catch (JSONException e)
        {
            // On failure result stays null, and the screen still returns code 654321 with a null
            // userinfo extra.
            Logger.log("JS获取用户信息错误");
        }

        Intent intent=new Intent();
        intent.putExtra("userinfo", result);
        setResult(654321, intent);
        finish();
    }
}
