/*
 * Asks the login validation endpoint whether the stored session is still valid, and logs the user
 * out locally when it is not. ValidateLogin sends the fresh token, user id and device uuid. Any
 * reply other than return code "0" shows the server message, if there is one, and calls
 * ExitActivityUtil.ExitActivity.
 */
package com.valmelia.util;

import android.content.Context;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.add.common.utils.JsonUtils;
import com.valmelia.bean.ValidateLoginBean;

import unnamed.ApiConfig;
import unnamed.UserPrefs;

/**
 * Description :校验用户身份
 */

public class CheckTokenUtils  {

    public void ValidateLogin(final Context context) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("freshToken", UserPrefs.getFreshToken(context));
        params.addBodyParameter("userId", UserPrefs.getUserId(context));
        // The device uuid is sent under the name userAgent.
        params.addBodyParameter("userAgent", UserPrefs.getUuid(context));
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiConfig.loginValidateUrl, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                ValidateLoginBean data = JsonUtils.jsonObject(ValidateLoginBean.class, result);
                // A reply that cannot be parsed (null data) counts as invalid and also logs the
                // user out.
                if (data != null && "0".equals(data.getReturnCode())) {
                } else {
                    if(data!=null&&data.getReturnMsg()!=null){
                        ShowToastMsg(context, data.getReturnMsg());
                    }
                    ExitActivityUtil.ExitActivity(context);
                }

            }

            // The body is empty, so a network error leaves the user logged in.
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });

    }

    public static void ShowToastMsg(final Context context,final String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
