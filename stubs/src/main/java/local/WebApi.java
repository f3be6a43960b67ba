// Stand-in for the portal's user calls (login, token check, sign-in, feedback, points, search, third-party
// authorisation, shares), the WeChat-pay signing server and the web pages that the in-app browser loads.
package local;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Answers from the web_* tables of local/web.json (users, pages, auth_apps, orders); it adds signs, scores, feedback, shares. */
public class WebApi implements LocalServer.Api {
    private static final String TYPES = ",1,100,200,201,202,203,204,205,206,";

    @Override
    public Object answer(LocalServer server, LocalServer.Request request) throws Exception {
        String path = request.path;
        if (path.endsWith("/general/app") && TYPES.contains("," + request.param("vsDtype") + ",")) {
            return general(server, request.param("vsDtype"), request);
        } else if (path.endsWith("/login/validate")) {
            JSONObject user = find(server.table("web_users"), "id", request.param("userId"));
            boolean valid = user != null && !user.optString("freshToken").isEmpty()
                    && user.optString("freshToken").equals(request.param("freshToken"));
            return new JSONObject().put("returnCode", valid ? "0" : "1").put("returnMsg", valid ? "" : "登录已失效，请重新登录");
        } else if (path.endsWith("/auth/verify")) {
            for (JSONObject o : rows(server.table("web_auth_apps"))) {
                JSONObject app = o;
                if (app.getString("key").equals(request.param("key")) && app.getString("secret").equals(request.param("secret"))) {
                    return new JSONObject().put("responseCode", "1000").put("data", new JSONObject().put("name", app.getString("name"))
                            .put("needPhone", app.optString("needPhone")).put("needCoordinate", app.optString("needCoordinate")));
                }
            }
            return new JSONObject().put("responseCode", "1001").put("responseMsg", "应用未授权");
        } else if (path.endsWith("/share/save")) {
            server.table("web_shares").put(new JSONObject(request.params));
            return new JSONObject().put("responseCode", "1000").put("responseMsg", "ok");
        } else if (path.endsWith("/wechatpay/sign")) {
            JSONObject order = find(server.table("web_orders"), "tradeNo", request.param("tradeNo"));
            if (order == null) {
                return "<xml><return_code>FAIL</return_code></xml>";
            }
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            String sign = md5("appid=" + order.getString("appid") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                    + order.getString("partnerid") + "&prepayid=" + order.getString("prepayid") + "&timestamp=" + time + "&key=" + order.getString("appkey"));
            return "<xml><appid>" + order.getString("appid") + "</appid><partnerid>" + order.getString("partnerid") + "</partnerid><prepayid>"
                    + order.getString("prepayid") + "</prepayid><noncestr>" + nonce + "</noncestr><timestamp>" + time + "</timestamp><appkey>"
                    + order.getString("appkey") + "</appkey><sign>" + sign + "</sign></xml>";
        }
        JSONObject page = find(server.table("web_pages"), "url", "http://" + request.host + path);
        return page == null ? null : page.getString("html").getBytes(StandardCharsets.UTF_8);
    }

    /** The portal's general app call: vsInData values in, vsOutData values out, all Base64. */
    private Object general(LocalServer server, String type, LocalServer.Request request) throws Exception {
        JSONObject data = new JSONObject().put("vnResult", "0");
        String in0 = decode(request.param("vsInData0")), in1 = decode(request.param("vsInData1"));
        if (type.equals("1")) {
            JSONObject user = find(server.table("web_users"), "phone", in0);
            if (user == null || !user.getString("password").equals(in1)) {
                return result(data.put("vnResult", "1").put("vsResultmsg", "账号或密码错误"));
            }
            user.put("freshToken", UUID.randomUUID().toString());
            String[] out = {"id", "name", "phone", "password", "", "loginType", "", "tuijianma", "", "", "", "", "score", "", "", "head", "", "level"};
            for (int i = 0; i < out.length; i++) {
                data.put("vsOutData" + i, encode(out[i].isEmpty() ? "" : user.optString(out[i])));
            }
            return result(data.put("freshToken", user.getString("freshToken")));
        }
        JSONObject user = find(server.table("web_users"), "id", type.equals("100") ? in1 : in0);
        if (type.equals("206")) {
            StringBuilder found = new StringBuilder();
            int count = 0;
            for (JSONObject o : rows(server.table("web_pages"))) {
                JSONObject page = o;
                if (!in1.isEmpty() && page.getString("title").contains(in1)) {
                    count++;
                    found.append("\n").append(page.getString("url")).append(" ").append(page.getString("title"));
                }
            }
            return result(data.put("vsOutData0", encode("找到" + count + "条" + found)));
        }
        if (user == null) {
            return result(data.put("vnResult", "1").put("vsResultmsg", "请先登录"));
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int score = user.optInt("score");
        switch (type) {
            case "100":
                addScore(server, user, 5, "分享");
                return result(data.put("vsOutData0", encode(user.getString("score"))).put("vsOutData1", encode("5")));
            case "200":
                int days = 0;
                for (JSONObject o : rows(server.table("web_signs"))) {
                    JSONObject sign = o;
                    if (sign.getString("userId").equals(user.getString("id"))) {
                        if (sign.getString("date").equals(today)) {
                            return result(data.put("vnResult", "1").put("vsResultmsg", "今天已签到"));
                        }
                        days++;
                    }
                }
                server.table("web_signs").put(new JSONObject().put("userId", user.getString("id")).put("date", today));
                addScore(server, user, 2, "签到");
                return result(data.put("vsOutData0", encode("已签到" + (days + 1) + "天，积分" + user.getString("score"))));
            case "201":
                server.table("web_feedback").put(new JSONObject().put("userId", user.getString("id")).put("content", in1));
                return result(data.put("vsOutData0", encode("感谢您的反馈")));
            case "202":
                int amount = Integer.parseInt(in1);
                if (amount <= 0 || amount > score) {
                    return result(data.put("vnResult", "1").put("vsResultmsg", "积分不足"));
                }
                addScore(server, user, -amount, "微信提现");
                return result(data.put("vsOutData0", encode("已提现" + amount + "，剩余积分" + user.getString("score"))));
            case "203":
                user.put("phone", in1);
                return result(data.put("vsOutData0", encode(in1)));
            case "204":
                JSONObject friend = find(server.table("web_users"), "tuijianma", in1);
                if (friend == null || friend == user) {
                    return result(data.put("vnResult", "1").put("vsResultmsg", "推荐码不存在"));
                }
                user.put("referrer", friend.getString("id"));
                return result(data.put("vsOutData0", encode("推荐人：" + friend.getString("name"))));
            case "205":
                StringBuilder lines = new StringBuilder();
                for (JSONObject o : rows(server.table("web_scores"))) {
                    JSONObject row = o;
                    if (row.getString("userId").equals(user.getString("id"))) {
                        lines.append(row.getString("date")).append(" ").append(row.getString("type")).append(" ").append(row.getInt("points")).append("\n");
                    }
                }
                return result(data.put("vsOutData0", encode(lines.length() == 0 ? "暂无积分记录" : lines.toString().trim())));
            default:
                return null;
        }
    }

    private static void addScore(LocalServer server, JSONObject user, int points, String type) throws Exception {
        user.put("score", String.valueOf(user.optInt("score") + points));
        server.table("web_scores").put(new JSONObject().put("userId", user.getString("id")).put("type", type).put("points", points)
                .put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
    }

    private static JSONObject result(JSONObject data) throws Exception {
        return new JSONObject().put("returnCode", "0").put("data", data);
    }

    static JSONObject find(JSONArray rows, String key, String value) {
        for (JSONObject o : rows(rows)) {
            if (value != null && value.equals(o.optString(key))) {
                return o;
            }
        }
        return null;
    }

    static List<JSONObject> rows(JSONArray rows) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            list.add(rows.optJSONObject(i));
        }
        return list;
    }

    private static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String decode(String text) {
        return text == null ? "" : new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
