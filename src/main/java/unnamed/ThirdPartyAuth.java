/*
 * Asks the server to authorize a third party and acts on the reply in the given activity.
 * requestAuthorization posts a key, a secret and the app key to the configured verify URL using
 * the xUtils HttpUtils client. Code 1000 with data opens the authorization screen for a result,
 * and 1001 with a message shows that message. Any other reply shows a generic failure toast, and
 * network failures are only logged.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.activity.AuthorizationActivity;
import com.valmelia.add.common.utils.JsonUtils;
import com.valmelia.bean.Databean;

public class ThirdPartyAuth {
    /**
     * Used to build intents, show toasts and receive the authorization result.
     */
    private Activity activity;

    public ThirdPartyAuth(Activity activity) {
        this.activity = activity;
    }

    /**
     * 请求授权
     */
    public void requestAuthorization(String key, String secret) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("key", key);
        params.addBodyParameter("secret", secret);
        params.addBodyParameter("appid", ApiConfig.appKey);

        HttpUtils client = new HttpUtils();
        client.send(HttpRequest.HttpMethod.POST, ApiConfig.verifyUrl, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Logger2.log("第三方授权失败:" + s);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Logger2.log("第三方授权结果：" + result);
                Databean bean = JsonUtils.jsonObject(Databean.class, result);
                // Each branch checks bean for null first, so a reply that fails to parse ends in
                // the generic failure toast.
                if (bean != null && "1000".equals(bean.getResponseCode()) && bean.getData() != null) {
                    Intent intent = new Intent(activity, AuthorizationActivity.class);
                    intent.putExtra("VerifyBean", bean.getData());
                    // The activity sees the outcome in onActivityResult under request code 123456.
                    activity.startActivityForResult(intent, 123456);
                } else if (bean != null && "1001".equals(bean.getResponseCode()) && bean.getResponseMsg() != null) {
                    Toast.makeText(activity, bean.getResponseMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "第三方授权失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
