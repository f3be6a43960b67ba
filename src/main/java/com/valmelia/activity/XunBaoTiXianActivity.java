/*
 * Lets the user withdraw money from the treasure-hunt red-bag balance. setUp lays out the screen,
 * and onClick reads the amount and sends one GET to the red-bag domain with the user id, the
 * amount and the app key. The JSON reply, or the failure, goes to answered with a success flag, a
 * success text and a failure text.
 */
package com.valmelia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.UserPrefs;

/**
 * 寻宝提现：把寻宝领到的红包金额提现，寻宝服务器回答余额或原因。
 */
public class XunBaoTiXianActivity extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp("寻宝提现", "提现金额", "提现");
    }

    @Override
    public void onClick(View v) {
        String money = input.getText().toString().trim();
        // A blank or all-space amount only shows a toast and sends nothing; any other text,
        // numeric or not, is sent as typed.
        if (TextUtils.isEmpty(money)) {
            Toast.makeText(this, input.getHint() + "不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The user id goes straight after the withdraw path with no separator of its own, and
        // money and areaid follow it as query parameters.
        String url = UserPrefs.getRedBagDomain(this) + ApiConfig.campaignWithdrawPath + UserPrefs.getUserId(this)
                + "&money=" + money + "&areaid=" + ApiConfig.appKey;
        new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // Only state "0" counts as success, and the returned balance fills the text,
                    // so {"state":"0","balance":"12.5"} shows 提现成功，余额12.5元. Any other state passes
                    // the server's Msg instead.
                    answered("0".equals(object.optString("state")), "提现成功，余额" + object.optString("balance") + "元", object.optString("Msg"));
                } catch (Exception e) {
                    // optString does not throw, so only a body that is not a JSON object gets
                    // here.
                    answered(false, "", "提现失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // This covers a failed request, whatever the server would have said.
                answered(false, "", "网络错误");
            }
        });
    }
}
