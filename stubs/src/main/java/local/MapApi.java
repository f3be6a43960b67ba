// Stand-in for the treasure-hunt server (campaigns, shops, red packets, mengbao, withdrawals), the nearby-shop server,
// the e-bike server, and AMap's place-around and walking web services that the search stand-ins ask.
package local;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/** Answers from the tables of local/map.json: map_campaigns, map_shops, shop_members, map_pois, bikes; it adds map_redbags, map_mengbao, map_withdrawals. */
public class MapApi implements LocalServer.Api {
    private final Random random = new Random();

    @Override
    public Object answer(LocalServer server, LocalServer.Request request) throws Exception {
        String path = request.path;
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (path.endsWith("/campaign/isStart")) {
            JSONObject campaign = running(server, request.param("areaid"), now);
            return campaign == null ? new JSONObject().put("vnResult", "1").put("vsResultmsg", "寻宝活动暂未开始")
                    : new JSONObject().put("vnResult", "0").put("vsResultmsg", "").put("campaignid", campaign.getString("cAMPAIGNID"));
        } else if (path.endsWith("/campaign/getCamp")) {
            // The map asks with its area id; a campaign id is taken too.
            JSONObject campaign = running(server, request.param("campaignid"), now);
            String id = campaign == null ? request.param("campaignid") : campaign.getString("cAMPAIGNID");
            JSONArray shops = new JSONArray();
            for (JSONObject shop : rows(server.table("map_shops"))) {
                if (shop.getString("cAMPAIGNID").equals(id)) {
                    shops.put(shop);
                }
            }
            return shops;
        } else if (path.endsWith("/campaign/findBuss")) {
            JSONObject shop = find(server.table("map_shops"), "bUSINESSNO", request.param("BUSINESSNO"));
            return shop == null ? new JSONObject().put("state", "1").put("Msg", "未找到该商家").put("data", new JSONArray())
                    : new JSONObject().put("state", "0").put("Msg", "").put("data", new JSONArray().put(shop));
        } else if (path.endsWith("/campaign/getRed")) {
            return getRed(server, request.param("businessno"), request.param("customerid"), now);
        } else if (path.endsWith("/campaign/withdraw")) {
            return withdraw(server, request.param("customerid"), request.param("money"), now);
        } else if (path.endsWith("/mengbao/check")) {
            boolean got = false;
            for (JSONObject m : rows(server.table("map_mengbao"))) {
                got |= m.getString("customerid").equals(request.param("customerid")) && m.getString("businessno").equals(request.param("businessno"));
            }
            return got ? new JSONObject().put("vnResult", "1").put("vsResultmsg", "您已领取过该商家的萌宝")
                    : new JSONObject().put("vnResult", "0").put("vsResultmsg", "");
        } else if (path.endsWith("/mengbao/alert")) {
            JSONObject shop = find(server.table("map_shops"), "bUSINESSNO", request.param("businessno"));
            server.table("map_mengbao").put(new JSONObject().put("customerid", request.param("uuid")).put("businessno", request.param("businessno"))
                    .put("campaignid", request.param("campaignid")).put("time", now));
            return page("恭喜获得" + (shop == null ? "" : shop.getString("bUSINESSNAME")) + "的萌宝");
        } else if (path.endsWith("/mengbao/lovely")) {
            StringBuilder list = new StringBuilder("我的萌宝");
            for (JSONObject m : rows(server.table("map_mengbao"))) {
                if (m.getString("customerid").equals(request.param("uuid"))) {
                    JSONObject shop = find(server.table("map_shops"), "bUSINESSNO", m.getString("businessno"));
                    list.append("<p>").append(shop == null ? m.getString("businessno") : shop.getString("bUSINESSNAME")).append(" ").append(m.getString("time")).append("</p>");
                }
            }
            return page(list.toString());
        } else if (path.endsWith("/shop/members")) {
            return members(server, request);
        } else if (path.equals("/v3/place/around")) {
            return around(server, request);
        } else if (path.equals("/v3/direction/walking")) {
            return walking(request.param("origin"), request.param("destination"));
        } else if (path.endsWith("/bike/judgeUser")) {
            return new JSONObject().put("type", "success").put("isRegister", bikes(server, request).length() > 0 ? "1" : "0");
        } else if (path.endsWith("/bike/carList")) {
            return new JSONObject().put("resCode", "200").put("cars", bikes(server, request));
        } else if (path.endsWith("/bike/changeStatus")) {
            JSONObject bike = find(server.table("bikes"), "rfidNo", request.param("rfidNo"));
            if (bike == null || !bike.getString("appid").equals(request.param("appid"))) {
                return new JSONObject().put("resCode", "404").put("resMsg", "未找到该车辆");
            }
            bike.put("lockStatus", request.param("status")).put("updateTime", now);
            return new JSONObject().put("resCode", "200").put("status", request.param("status"));
        }
        return null;
    }

    /** The area's campaign running now (or the campaign of that id). */
    private static JSONObject running(LocalServer server, String id, String now) throws Exception {
        for (JSONObject c : rows(server.table("map_campaigns"))) {
            if ((c.getString("aREAID").equals(id) || c.getString("cAMPAIGNID").equals(id))
                    && c.getString("bDATE").compareTo(now) <= 0 && c.getString("eDATE").compareTo(now) >= 0) {
                return c;
            }
        }
        return null;
    }

    /** One packet of the shop for the customer, an amount between its least and most; aMOUNT counts the packets left. */
    private Object getRed(LocalServer server, String businessNo, String customer, String now) throws Exception {
        JSONObject shop = find(server.table("map_shops"), "bUSINESSNO", businessNo);
        String refusal = customer == null || customer.isEmpty() ? "请先登录"
                : shop == null || shop.getInt("pARTTYPE") != 1 ? "该商家没有红包"
                : shop.getInt("aMOUNT") <= 0 ? "红包已被领完" : null;
        for (JSONObject bag : rows(server.table("map_redbags"))) {
            if (refusal == null && bag.getString("bUSINESSNO").equals(businessNo) && bag.getString("customerid").equals(customer)) {
                refusal = "您已领取过该商家的红包";
            }
        }
        if (refusal != null) {
            return new JSONObject().put("state", "1").put("Msg", refusal);
        }
        int least = (int) Math.round(shop.getDouble("mINMOMEY") * 100), most = (int) Math.round(shop.getDouble("mAXMOMEY") * 100);
        String money = String.format("%.2f", (least + random.nextInt(most - least + 1)) / 100.0);
        shop.put("aMOUNT", shop.getInt("aMOUNT") - 1);
        JSONObject bag = new JSONObject().put("sEQNO", businessNo + "-" + (server.table("map_redbags").length() + 1)).put("bUSINESSNO", businessNo)
                .put("customerid", customer).put("mOMEY", money).put("iSCHECK", "0").put("sTRAT", now)
                .put("bUSINESSNAME", shop.getString("bUSINESSNAME")).put("iMAGEURL", shop.getString("iMAGEURL"));
        server.table("map_redbags").put(bag);
        return new JSONObject().put("state", "0").put("Msg", "").put("data", bag);
    }

    /** Pays out of what the customer's packets hold less what was paid before. */
    private static Object withdraw(LocalServer server, String customer, String money, String now) throws Exception {
        double balance = 0;
        for (JSONObject bag : rows(server.table("map_redbags"))) {
            balance += bag.getString("customerid").equals(customer) ? bag.getDouble("mOMEY") : 0;
        }
        for (JSONObject w : rows(server.table("map_withdrawals"))) {
            balance -= w.getString("customerid").equals(customer) ? w.getDouble("money") : 0;
        }
        double amount;
        try {
            amount = Double.parseDouble(money);
        } catch (Exception e) {
            amount = 0;
        }
        if (amount <= 0 || amount > balance + 1e-9) {
            return new JSONObject().put("state", "1").put("Msg", "余额不足，可提现" + String.format("%.2f", balance) + "元");
        }
        server.table("map_withdrawals").put(new JSONObject().put("customerid", customer).put("money", amount).put("time", now));
        return new JSONObject().put("state", "0").put("Msg", "").put("balance", String.format("%.2f", balance - amount));
    }

    /** The app's recommended shops within 5 km of the user, nearest first. */
    private static Object members(LocalServer server, LocalServer.Request request) throws Exception {
        double lng = Double.parseDouble(request.param("userLng")), lat = Double.parseDouble(request.param("userLat"));
        List<JSONObject> near = new ArrayList<>();
        for (JSONObject shop : rows(server.table("shop_members"))) {
            int distance = (int) distance(lat, lng, shop.getDouble("lat"), shop.getDouble("lng"));
            if (shop.getString("appid").equals(request.param("appid")) && distance <= 5000) {
                near.add(new JSONObject(shop.toString()).put("distance", String.valueOf(distance)));
            }
        }
        near.sort((a, b) -> Integer.parseInt(a.optString("distance")) - Integer.parseInt(b.optString("distance")));
        return new JSONObject().put("csMemebers", new JSONArray(near));
    }

    /** POIs within the radius whose type starts with one of the "|"-separated types and whose name holds the keywords. */
    private static Object around(LocalServer server, LocalServer.Request request) throws Exception {
        // Nothing here reads a key parameter, so a request with a missing or invalid key still
        // gets status "1" and results; AMap's web service rejects such a request with status "0"
        // and an error info. The stub searches only the rows of map_pois, with a plain substring
        // test on the name and a prefix test on the type.
        String[] at = request.param("location").split(",");
        double lng = Double.parseDouble(at[0]), lat = Double.parseDouble(at[1]);
        int radius = Integer.parseInt(request.param("radius") == null ? "3000" : request.param("radius"));
        String types = request.param("types") == null ? "" : request.param("types");
        String keywords = request.param("keywords") == null ? "" : request.param("keywords");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject poi : rows(server.table("map_pois"))) {
            String[] p = poi.getString("location").split(",");
            int distance = (int) distance(lat, lng, Double.parseDouble(p[1]), Double.parseDouble(p[0]));
            boolean typed = types.isEmpty();
            for (String type : types.split("\\|")) {
                typed |= !type.isEmpty() && poi.getString("type").startsWith(type);
            }
            if (distance <= radius && typed && poi.getString("name").contains(keywords)) {
                found.add(new JSONObject(poi.toString()).put("distance", String.valueOf(distance)));
            }
        }
        found.sort((a, b) -> Integer.parseInt(a.optString("distance")) - Integer.parseInt(b.optString("distance")));
        int size = Integer.parseInt(request.param("offset") == null ? "20" : request.param("offset"));
        int page = Integer.parseInt(request.param("page") == null ? "1" : request.param("page"));
        JSONArray pois = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            pois.put(found.get(i));
        }
        return new JSONObject().put("status", "1").put("info", "OK").put("count", String.valueOf(found.size())).put("pois", pois);
    }

    /** A walk along the east-west line first, then the north-south one, at 1.2 m/s. */
    private static Object walking(String origin, String destination) throws Exception {
        String[] o = origin.split(","), d = destination.split(",");
        double lng0 = Double.parseDouble(o[0]), lat0 = Double.parseDouble(o[1]), lng1 = Double.parseDouble(d[0]), lat1 = Double.parseDouble(d[1]);
        JSONArray steps = new JSONArray();
        int total = 0;
        // AMap's walking route follows real streets and paths and names the roads it uses; this
        // stub ignores the map and builds straight legs with an empty road name, and a zero-length
        // leg is skipped. For example, legs of 300 m and 400 m give a total of 700 m and 583 s
        // (700 / 1.2 rounded). If the origin equals the destination, both legs are skipped, so
        // steps is empty and distance is "0".
        double[][] legs = {{lng0, lat0, lng1, lat0}, {lng1, lat0, lng1, lat1}};
        for (double[] leg : legs) {
            int meters = (int) Math.round(distance(leg[1], leg[0], leg[3], leg[2]));
            if (meters == 0) {
                continue;
            }
            String way = leg[1] == leg[3] ? (leg[2] > leg[0] ? "东" : "西") : (leg[3] > leg[1] ? "北" : "南");
            steps.put(new JSONObject().put("instruction", "向" + way + "步行" + meters + "米").put("road", "").put("orientation", way)
                    .put("distance", String.valueOf(meters)).put("duration", String.valueOf(Math.round(meters / 1.2)))
                    .put("action", steps.length() == 0 ? "" : "转弯").put("assistant_action", "")
                    .put("polyline", leg[0] + "," + leg[1] + ";" + leg[2] + "," + leg[3]));
            total += meters;
        }
        JSONObject path = new JSONObject().put("distance", String.valueOf(total)).put("duration", String.valueOf(Math.round(total / 1.2))).put("steps", steps);
        return new JSONObject().put("status", "1").put("info", "OK").put("route",
                new JSONObject().put("origin", origin).put("destination", destination).put("paths", new JSONArray().put(path)));
    }

    /** The user's bikes: by phone and app. */
    private static JSONArray bikes(LocalServer server, LocalServer.Request request) throws Exception {
        JSONArray mine = new JSONArray();
        for (JSONObject bike : rows(server.table("bikes"))) {
            if (bike.getString("phone").equals(request.param("phone")) && bike.getString("appid").equals(request.param("appid"))) {
                mine.put(bike);
            }
        }
        return mine;
    }

    /** Haversine distance in metres. */
    static double distance(double lat0, double lng0, double lat1, double lng1) {
        double dLat = Math.toRadians(lat1 - lat0), dLng = Math.toRadians(lng1 - lng0);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat0)) * Math.cos(Math.toRadians(lat1)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static byte[] page(String body) {
        return ("<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static JSONObject find(JSONArray rows, String key, String value) throws Exception {
        for (JSONObject row : rows(rows)) {
            if (row.optString(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static List<JSONObject> rows(JSONArray rows) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            list.add(rows.getJSONObject(i));
        }
        return list;
    }
}
