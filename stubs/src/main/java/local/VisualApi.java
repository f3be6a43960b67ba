// Stand-in for the visualization backend (/MIS/visualization/...), the visit counter and the portal's user-level call:
// visual-module pages kept as the JSON that ParseUtils_ksh reads, a per-tenant visit count, and user levels.
package local;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Pages are rows of "visual_pages": {"path", "channelid" (column pages), "views", "data": [modules]}. A page
 * answers {"data": [...], "views": ...}; an unknown page answers an empty module list. Images of the pages are
 * served under /MIS/visualization/img/RRGGBB.png as one solid colour.
 */
public class VisualApi implements LocalServer.Api {

    @Override
    public Object answer(LocalServer server, LocalServer.Request request) throws Exception {
        String path = request.path;
        if (path.startsWith("/MIS/visualization/img/")) {
            return png(path.substring(path.lastIndexOf('/') + 1).replace(".png", ""));
        }
        if (path.startsWith("/MIS/visualization/")) {
            return page(server, path, request.param("channelid"));
        }
        if (path.endsWith("/Interface/Recodrd/visitCount.do")) {
            return visit(server, request.param("appKey"), request.param("tenantId"));
        }
        if (path.endsWith("/general/app") && "3004".equals(request.param("vsDtype"))) {
            return level(server, request.param("token"), request.param("vsInData0"));
        }
        return null;
    }

    private JSONObject page(LocalServer server, String path, String channelId) throws Exception {
        JSONArray pages = server.table("visual_pages");
        for (int i = 0; i < pages.length(); i++) {
            JSONObject page = pages.getJSONObject(i);
            if (page.optString("path").equals(path) && page.optString("channelid").equals(channelId == null ? "" : channelId)) {
                return new JSONObject().put("data", page.getJSONArray("data")).put("views", page.optString("views"));
            }
        }
        return new JSONObject().put("data", new JSONArray());
    }

    /** Counts this visit for the tenant and answers the total so far. */
    private JSONObject visit(LocalServer server, String appKey, String tenantId) throws Exception {
        if (appKey == null || appKey.isEmpty()) {
            return new JSONObject().put("returnCode", "1").put("data", "");
        }
        JSONArray counts = server.table("visit_counts");
        JSONObject row = null;
        for (int i = 0; i < counts.length(); i++) {
            JSONObject count = counts.getJSONObject(i);
            if (count.optString("appKey").equals(appKey) && count.optString("tenantId").equals(tenantId == null ? "" : tenantId)) {
                row = count;
            }
        }
        if (row == null) {
            row = new JSONObject().put("appKey", appKey).put("tenantId", tenantId == null ? "" : tenantId).put("count", 0);
            counts.put(row);
        }
        row.put("count", row.getLong("count") + 1);
        return new JSONObject().put("returnCode", "0").put("data", String.valueOf(row.getLong("count")));
    }

    /** The user's level (vsOutData17); a request without a token or a user is refused. */
    private JSONObject level(LocalServer server, String token, String userId) throws Exception {
        if (token == null || token.isEmpty() || userId == null || userId.isEmpty()) {
            return new JSONObject().put("returnCode", "1").put("returnMsg", "token or user missing");
        }
        JSONArray levels = server.table("user_levels");
        String level = "0";
        for (int i = 0; i < levels.length(); i++) {
            if (levels.getJSONObject(i).optString("userId").equals(userId)) {
                level = levels.getJSONObject(i).optString("level");
            }
        }
        return new JSONObject().put("returnCode", "0").put("data", new JSONObject().put("vsOutData17", level));
    }

    /** A 16x9 PNG of one colour, given as six hex digits. */
    static byte[] png(String hex) throws Exception {
        int rgb = hex.matches("[0-9a-fA-F]{6}") ? Integer.parseInt(hex, 16) : 0xCCCCCC;
        int width = 16, height = 9;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(idat)) {
            out.write(raw.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2).array());
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws Exception {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(type.getBytes("US-ASCII"));
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
