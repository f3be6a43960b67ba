// Stand-in for the live module's servers: the SDK login and live-event list (live.example) and the TV/radio media
// server (media.example: tv.php, the channel lists and the programme guide epg_list.php).
package local;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

/**
 * Answers from the live_* tables of local/live.json: companies (the host app's tenants), the users signed in to
 * them, live events, channels of each site and the daily programmes of each channel.
 */
public class LiveApi implements LocalServer.Api {
    private static final int PAGE_SIZE = 5;
    private static final int GUIDE_DAYS = 3;

    @Override
    public Object answer(LocalServer server, LocalServer.Request request) throws Exception {
        String path = request.path;
        if (path.endsWith("/api/sdk/loginToC")) {
            return login(server, request.json());
        } else if (path.endsWith("/api/live/list")) {
            return liveList(server, request.param("id"), Integer.parseInt(request.params.getOrDefault("page", "1")));
        } else if (path.endsWith("/apiv3.7/tv.php")) {
            JSONObject company = find(server.table("live_companies"), "companyID", request.param("site"));
            return company == null ? new JSONObject().put("status", 404)
                    : new JSONObject().put("status", 200).put("url", "http://media.example/site/" + company.getString("companyID"));
        } else if (path.endsWith("/television/list_1_0.shtml") || path.endsWith("/a/b/radio/list_1_0.shtml")) {
            return channels(server, path.substring(path.indexOf("/site/") + 6, path.indexOf('/', path.indexOf("/site/") + 6)),
                    path.contains("/television/") ? "tv" : "radio");
        } else if (path.endsWith("/apiv3.7/epg_list.php")) {
            return guide(server, request.param("globalid"));
        } else if ("media.example".equals(request.host) && path.contains("/img/")) {
            return picture(path);
        }
        return null;
    }

    /** The host app's user signs in to its company: a user of the company is made on the first login. */
    private JSONObject login(LocalServer server, JSONObject body) throws Exception {
        JSONObject company = find(server.table("live_companies"), "companyID", body.optString("companyID"));
        if (company == null || !company.getString("appCode").equals(body.optString("appCode"))) {
            return new JSONObject().put("code", 401).put("message", "未开通直播");
        }
        String userID = body.optString("userID");
        JSONArray users = server.table("live_users");
        JSONObject user = null;
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (u.getString("companyID").equals(company.getString("companyID")) && u.getString("userID").equals(userID)) {
                user = u;
            }
        }
        if (user == null) {
            user = new JSONObject().put("companyID", company.getString("companyID")).put("userID", userID)
                    .put("userId", 1000 + users.length()).put("name", userID.isEmpty() ? "游客" : "用户" + userID).put("photo", "");
            users.put(user);
        }
        user.put("token", UUID.randomUUID().toString());
        return new JSONObject().put("code", 200).put("data", new JSONObject().put("companyId", company.getInt("companyId"))
                .put("token", user.getString("token")).put("userId", user.get("userId")).put("photo", user.getString("photo"))
                .put("name", user.getString("name")));
    }

    private JSONObject liveList(LocalServer server, String companyId, int page) throws Exception {
        JSONArray all = new JSONArray();
        JSONArray events = server.table("live_events");
        for (int i = 0; i < events.length(); i++) {
            if (events.getJSONObject(i).optString("companyId").equals(companyId)) {
                all.put(events.getJSONObject(i));
            }
        }
        if (all.length() == 0) {
            return new JSONObject().put("status", 404).put("message", "暂无直播");
        }
        JSONArray result = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(all.length(), page * PAGE_SIZE); i++) {
            result.put(all.getJSONObject(i));
        }
        return new JSONObject().put("status", 200).put("message", "ok").put("result", result);
    }

    private JSONObject channels(LocalServer server, String site, String kind) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray channels = server.table("live_channels");
        for (int i = 0; i < channels.length(); i++) {
            JSONObject c = channels.getJSONObject(i);
            if (c.getString("site").equals(site) && c.getString("kind").equals(kind)) {
                list.put(c);
            }
        }
        return new JSONObject().put("pagecount", String.valueOf(list.length())).put("list", list);
    }

    /** The channel's daily programmes on each of the last days, today last. */
    private JSONObject guide(LocalServer server, String globalid) throws Exception {
        JSONArray days = new JSONArray();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1 - GUIDE_DAYS);
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        JSONArray programmes = server.table("live_programmes");
        for (int d = 0; d < GUIDE_DAYS; d++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            String today = date.format(day.getTime());
            JSONArray epg = new JSONArray();
            for (int i = 0; i < programmes.length(); i++) {
                JSONObject p = programmes.getJSONObject(i);
                if (p.getString("globalid").equals(globalid)) {
                    epg.put(new JSONObject().put("name", p.getString("name"))
                            .put("starttime", today + " " + p.getString("start") + ":00").put("endtime", today + " " + p.getString("end") + ":00"));
                }
            }
            days.put(new JSONObject().put("date", today.substring(5)).put("epg", epg));
        }
        return new JSONObject().put("list", days);
    }

    /** A placeholder picture: one colour, taken from the name. */
    private static byte[] picture(String name) throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(160, 90, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new java.awt.Color(0x404040 | (name.hashCode() & 0xBFBFBF)));
        g.fillRect(0, 0, 160, 90);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static JSONObject find(JSONArray rows, String key, String value) throws Exception {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }
}
