// Stand-in for the portal (adsys) calls that the app makes at its start: the access token, the app's configuration and
// version (general call vsDtype 10000), a user's score (vsDtype 102), and the domain parameters (system/paramList, and paramListB with Base64 values).
package local;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

/** Answers from the portal_apps and portal_params tables of local/portal.json; it keeps the tokens it gives out and each version check. */
public class PortalApi implements LocalServer.Api {

    @Override
    public Object answer(LocalServer server, LocalServer.Request request) throws Exception {
        String path = request.path;
        if (path.endsWith("/token/get")) {
            String token = UUID.randomUUID().toString().replace("-", "");
            server.table("portal_tokens").put(new JSONObject().put("token", token));
            return new JSONObject().put("returnCode", "0").put("returnMsg", "").put("data", new JSONObject().put("token", token).put("userId", ""));
        } else if (path.endsWith("/general/app") && "10000".equals(request.param("vsDtype"))) {
            return version(server, request);
        } else if (path.endsWith("/general/app") && "102".equals(request.param("vsDtype"))) {
            return score(server, request);
        } else if (path.endsWith("/system/paramList") || path.endsWith("/system/paramListB")) {
            return params(server, request, path.endsWith("B"));
        }
        return null;
    }

    /** The app's configuration and latest version, for a request with a token this server gave out. */
    private Object version(LocalServer server, LocalServer.Request request) throws Exception {
        String appKey = tokenAppKey(server, request.param("token"));
        JSONObject app = appKey == null ? null : find(server.table("portal_apps"), appKey);
        if (app == null || !appKey.equals(request.param("vsInData0"))) {
            return new JSONObject().put("returnCode", "1").put("returnMsg", "token invalid");
        }
        server.table("portal_version_checks").put(new JSONObject(request.params).put("appKey", appKey));
        JSONObject data = new JSONObject(app.toString());
        data.remove("appKey");
        return new JSONObject().put("returnCode", "0").put("data", data);
    }

    /** A user's score (vsDtype 102, user id in vsInData1) from the users of web.json, for a request with a token this server gave out. */
    private Object score(LocalServer server, LocalServer.Request request) throws Exception {
        if (tokenAppKey(server, request.param("token")) == null) {
            return new JSONObject().put("returnCode", "1").put("returnMsg", "token invalid");
        }
        JSONObject user = null;
        JSONArray users = server.table("web_users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("id").equals(request.param("vsInData1"))) {
                user = users.getJSONObject(i);
            }
        }
        JSONObject data = user == null ? new JSONObject().put("vnResult", "1") : new JSONObject().put("vnResult", "0").put("vsOutData12", user.optString("score"));
        return new JSONObject().put("returnCode", "0").put("data", data);
    }

    /** The tenant's domain parameters; the sign is Base64 of "appKey_time". */
    private Object params(LocalServer server, LocalServer.Request request, boolean base64) throws Exception {
        String sign = decode(request.param("sign"));
        int cut = sign == null ? -1 : sign.lastIndexOf('_');
        if (cut < 0 || !sign.substring(cut + 1).equals(request.param("time")) || find(server.table("portal_apps"), sign.substring(0, cut)) == null) {
            return new JSONObject().put("returnCode", "1").put("returnMsg", "sign invalid");
        }
        JSONArray rows = server.table("portal_params");
        JSONArray data = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.getString("appKey").equals(sign.substring(0, cut))) {
                String value = row.getString("PARAMETER_VALUE");
                data.put(new JSONObject().put("PARAMETER_TYPE", row.getInt("PARAMETER_TYPE")).put("REMARK", row.getString("REMARK"))
                        .put("PARAMETER_VALUE", base64 ? Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8)) : value));
            }
        }
        return new JSONObject().put("returnCode", "0").put("data", data);
    }

    /** The tenant key of a request token, Base64("appKey_seconds") + "_" + token, when the token was given out here. */
    private static String tokenAppKey(LocalServer server, String sent) throws Exception {
        int cut = sent == null ? -1 : sent.indexOf('_');
        if (cut < 0) {
            return null;
        }
        JSONArray tokens = server.table("portal_tokens");
        for (int i = 0; i < tokens.length(); i++) {
            if (tokens.getJSONObject(i).getString("token").equals(sent.substring(cut + 1))) {
                String stamp = decode(sent.substring(0, cut));
                return stamp == null || stamp.lastIndexOf('_') < 0 ? null : stamp.substring(0, stamp.lastIndexOf('_'));
            }
        }
        return null;
    }

    private static JSONObject find(JSONArray apps, String appKey) throws Exception {
        for (int i = 0; i < apps.length(); i++) {
            if (apps.getJSONObject(i).getString("appKey").equals(appKey)) {
                return apps.getJSONObject(i);
            }
        }
        return null;
    }

    private static String decode(String text) {
        try {
            return new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
