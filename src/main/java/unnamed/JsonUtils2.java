package unnamed;

import com.valmelia.add.common.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers of the news lists: text to bean (the work is JsonUtils.jsonObject), and the device description that
 * the recommendation feeds are sent.
 */
public class JsonUtils2 {
    public static <T> T fromJson(String json, Class<T> type) {
        return JsonUtils.jsonObject(type, json);
    }

    public static String buildDeviceInfo(String deviceId, String model, String osVersion, String operator,
                                         String screenHeight, String screenWidth, String net) {
        JSONObject info = new JSONObject();
        try {
            info.put("deviceId", deviceId).put("model", model).put("osVersion", osVersion).put("operator", operator)
                    .put("screenHeight", screenHeight).put("screenWidth", screenWidth).put("net", net);
        } catch (JSONException e) {
            Logger2.log("设备信息生成失败");
        }
        return info.toString();
    }
}
