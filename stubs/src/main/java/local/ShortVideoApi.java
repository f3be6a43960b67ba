// Stand-in for the short-video backend (SimpleServelt's /video/, /user/, /black/, /comment/, /share/ paths and the
// Domain_shortVideo paths): users, videos, uploads, likes, follows, blacklist, comments, replies and shares.
package local;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers under "/app/". Lists answer both key sets that the screens read: "success"/"data" and "b"/"a".
 */
public class ShortVideoApi implements LocalServer.Api {
    private final Map<String, byte[]> files = new HashMap<>();
    private LocalServer server;

    @Override
    public Object answer(LocalServer server, LocalServer.Request request) throws Exception {
        if (!request.path.startsWith("/app/")) {
            return null;
        }
        this.server = server;
        String path = request.path.substring(4).toLowerCase();
        String me = value(request, "userId");
        switch (path) {
            case "/video/recommend":
                return feed(request, videos(me, v -> true, "seeNumber"));
            case "/video/nearby":
                String area = value(request, "areaId");
                return feed(request, videos(me, v -> area.isEmpty() || area.equals(v.optString("areaId")), "creatTime"));
            case "/video/newconcervideo":
            case "/video/concern":
                return feed(request, videos(me, v -> has("sv_follows", "userId", me, "concernId", v.optString("userId")), "creatTime"));
            case "/video/getbyname":
                String name = value(request, "name");
                JSONArray found = page(request, videos(me, v -> !name.isEmpty() && v.optString("name").contains(name), "creatTime"));
                JSONObject list = new JSONObject().put("list", found);
                return reply(true, "").put("data", list).put("b", true).put("a", list);
            case "/video/likenumber":
                boolean liked = toggle("sv_likes", "userId", me, "videoId", value(request, "videoId"));
                return reply(!me.isEmpty(), "").put("a", !me.isEmpty()).put("like", liked);
            case "/video/likevideo":
                return reply(true, "").put("videos", new JSONArray(videos(me, v -> has("sv_likes", "userId", me, "videoId", v.optString("videoId")), "creatTime")));
            case "/video/getvideo":
                String owner = value(request, "otherUserId").isEmpty() ? me : value(request, "otherUserId");
                return reply(true, "").put("videos", new JSONArray(videos(me, v -> owner.equals(v.optString("userId")), "creatTime")));
            case "/video/delete":
                JSONObject video = find("sv_videos", "videoId", value(request, "videoId"));
                boolean own = video != null && video.optString("userId").equals(me);
                if (own) {
                    remove("sv_videos", "videoId", video.optString("videoId"));
                }
                return reply(own, own ? "删除成功" : "只能删除自己的视频");
            case "/video/upload":
            case "/video/uploadimg":
                return upload(request, path.endsWith("img"));
            case "/video/add":
                return addVideo(request, me);
            case "/video/pageview":
                JSONObject seen = find("sv_videos", "videoId", value(request, "videoId"));
                if (seen != null) {
                    seen.put("seeNumber", String.valueOf(seen.optInt("seeNumber") + 1));
                }
                return reply(seen != null, "");
            case "/user/add":
            case "/user/get":
                JSONObject user = user(request, me);
                return reply(user != null, "").put("userInfo", user == null ? null : profile(user, ""));
            case "/user/getlink":
                JSONObject other = find("sv_users", "userId", value(request, "otherUserId"));
                return reply(other != null, other == null ? "用户不存在" : "").put("userInfo", other == null ? null : profile(other, me));
            case "/user/concernumber":
                String target = value(request, "concernId");
                boolean can = !me.isEmpty() && !target.isEmpty() && !me.equals(target);
                boolean following = can && toggle("sv_follows", "userId", me, "concernId", target);
                return reply(can, can ? (following ? "关注成功" : "取消关注") : "不能关注自己").put("a", can).put("concern", following);
            case "/user/fans":
                return users(request, me, "concernId", "userId", me);
            case "/user/concern":
                return users(request, me, "userId", "concernId", me);
            case "/user/getuserconcernfanstome":
                return users(request, me, "concernId", "userId", value(request, "otherUserId"));
            case "/user/getuserconcerntome":
                return users(request, me, "userId", "concernId", value(request, "otherUserId"));
            case "/user/getbyusername":
                String term = value(request, "name");
                List<JSONObject> matches = new ArrayList<>();
                for (JSONObject u : rows("sv_users")) {
                    if (!term.isEmpty() && u.optString("name").contains(term)) {
                        matches.add(profile(u, me));
                    }
                }
                return reply(true, "").put("data", new JSONObject().put("content", page(request, matches)));
            case "/black/insert":
            case "/black/delete":
                String black = value(request, "blackUserId");
                boolean ok = !me.isEmpty() && !black.isEmpty() && !me.equals(black);
                boolean add = path.endsWith("insert");
                if (ok && add != has("sv_blacklist", "userId", me, "blackUserId", black)) {
                    toggle("sv_blacklist", "userId", me, "blackUserId", black);
                }
                return reply(ok, ok ? (add ? "已加入黑名单" : "已移出黑名单") : "操作失败").put("message", ok ? (add ? "已加入黑名单" : "已移出黑名单") : "操作失败");
            case "/comment/getall":
                return comments(request, me);
            case "/comment/add":
                return addComment(request, me);
            case "/reply/add":
                boolean replied = !me.isEmpty() && !value(request, "content").isEmpty() && find("sv_comments", "commentId", value(request, "commentId")) != null;
                if (replied) {
                    server.table("sv_replies").put(new JSONObject().put("replyId", next("sv_replies")).put("commentId", value(request, "commentId"))
                            .put("userId", me).put("replyUserId", value(request, "replyUserId")).put("content", value(request, "content")).put("time", now()));
                }
                return reply(replied, replied ? "回复成功" : "回复失败");
            case "/comment/like":
                boolean likes = toggle("sv_commentLikes", "userId", me, "commentId", value(request, "commentId"));
                return reply(!me.isEmpty(), "").put("like", likes);
            case "/comment/delete":
                String commentId = value(request, "commentId");
                boolean gone = remove("sv_comments", "commentId", commentId);
                while (remove("sv_replies", "commentId", commentId)) {
                    // each reply of the comment goes with it
                }
                return reply(gone, gone ? "删除成功" : "评论不存在");
            case "/share/insert":
                boolean shared = find("sv_videos", "videoId", value(request, "videoId")) != null;
                if (shared) {
                    server.table("sv_shares").put(new JSONObject().put("userId", me).put("videoId", value(request, "videoId"))
                            .put("shareChannel", value(request, "shareChannel")));
                }
                return reply(shared, "");
            case "/sysconfig/load":
                JSONObject param = find("sv_config", "paramKey", value(request, "paramKey"));
                return reply(param != null, "").put("data", param);
            default:
                if (path.startsWith("/files/") && files.containsKey(path)) {
                    return files.get(path);
                }
                return null;
        }
    }

    private interface Filter {
        boolean keep(JSONObject video) throws Exception;
    }

    /** The videos that pass the filter, newest or most seen first, as the viewer sees them; blacklisted authors left out. */
    private List<JSONObject> videos(String viewer, Filter filter, String order) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject v : rows("sv_videos")) {
            if (filter.keep(v) && !has("sv_blacklist", "userId", viewer, "blackUserId", v.optString("userId"))) {
                out.add(video(v, viewer));
            }
        }
        out.sort((x, y) -> order.equals("seeNumber") ? Integer.compare(y.optInt(order), x.optInt(order))
                : y.optString(order).compareTo(x.optString(order)));
        return out;
    }

    private JSONObject video(JSONObject row, String viewer) throws Exception {
        JSONObject v = new JSONObject(row.toString());
        String id = row.optString("videoId");
        JSONObject author = find("sv_users", "userId", row.optString("userId"));
        v.put("userName", author == null ? "" : author.optString("name"));
        v.put("headPortrait", author == null ? "" : author.optString("headPortrait"));
        v.put("seeNumber", String.valueOf(row.optInt("seeNumber")));
        v.put("likeNumber", String.valueOf(count("sv_likes", "videoId", id)));
        v.put("commentNumber", String.valueOf(count("sv_comments", "videoId", id)));
        v.put("shareNumber", String.valueOf(count("sv_shares", "videoId", id)));
        v.put("concern", has("sv_follows", "userId", viewer, "concernId", row.optString("userId")));
        v.put("like", has("sv_likes", "userId", viewer, "videoId", id));
        return v;
    }

    private JSONObject feed(LocalServer.Request request, List<JSONObject> all) throws Exception {
        JSONArray content = page(request, all);
        JSONObject data = new JSONObject().put("content", content).put("totalElements", String.valueOf(all.size()))
                .put("last", number(request, "page", 1) * number(request, "size", 20) >= all.size());
        return reply(true, "").put("data", data).put("b", true).put("a", data);
    }

    private JSONObject profile(JSONObject user, String viewer) throws Exception {
        String id = user.optString("userId");
        int likes = 0;
        for (JSONObject v : rows("sv_videos")) {
            if (id.equals(v.optString("userId"))) {
                likes += count("sv_likes", "videoId", v.optString("videoId"));
            }
        }
        return new JSONObject(user.toString()).put("likeNumber", String.valueOf(likes))
                .put("concernNumber", String.valueOf(count("sv_follows", "userId", id)))
                .put("fansNumber", String.valueOf(count("sv_follows", "concernId", id)))
                .put("concern", has("sv_follows", "userId", viewer, "concernId", id))
                .put("blackStatus", has("sv_blacklist", "userId", viewer, "blackUserId", id));
    }

    /** Registers the user on first sight and keeps the name and picture the app sends. */
    private JSONObject user(LocalServer.Request request, String id) throws Exception {
        if (id.isEmpty()) {
            return null;
        }
        JSONObject user = find("sv_users", "userId", id);
        if (user == null) {
            user = new JSONObject().put("userId", id).put("address", "");
            server.table("sv_users").put(user);
        }
        for (String key : new String[]{"name", "headPortrait"}) {
            if (!value(request, key).isEmpty()) {
                user.put(key, value(request, key));
            }
        }
        return user;
    }

    /** The users on one side of the follows of someone: fans (who follow them) or follows (whom they follow). */
    private JSONObject users(LocalServer.Request request, String viewer, String side, String other, String of) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : rows("sv_follows")) {
            JSONObject u = of.isEmpty() || !of.equals(f.optString(side)) ? null : find("sv_users", "userId", f.optString(other));
            if (u != null) {
                out.add(profile(u, viewer).put("attement", has("sv_follows", "userId", u.optString("userId"), "concernId", viewer)));
            }
        }
        JSONArray list = page(request, out);
        return reply(true, "").put("data", list).put("b", true).put("a", list);
    }

    private JSONObject comments(LocalServer.Request request, String viewer) throws Exception {
        String videoId = value(request, "videoId");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject c : rows("sv_comments")) {
            if (!videoId.equals(c.optString("videoId"))) {
                continue;
            }
            String id = c.optString("commentId");
            JSONObject author = find("sv_users", "userId", c.optString("userId"));
            JSONArray replies = new JSONArray();
            for (JSONObject r : rows("sv_replies")) {
                if (id.equals(r.optString("commentId"))) {
                    JSONObject writer = find("sv_users", "userId", r.optString("userId"));
                    JSONObject to = find("sv_users", "userId", r.optString("replyUserId"));
                    replies.put(new JSONObject().put("replyId", r.optString("replyId")).put("commentId", id)
                            .put("content", r.optString("content")).put("time", r.optString("time")).put("replayUserId", r.optString("userId"))
                            .put("userName", writer == null ? "" : writer.optString("name")).put("headPortrait", writer == null ? "" : writer.optString("headPortrait"))
                            .put("replyUserName", to == null ? "" : to.optString("name")));
                }
            }
            all.add(new JSONObject(c.toString()).put("userName", author == null ? "" : author.optString("name"))
                    .put("headPortrait", author == null ? "" : author.optString("headPortrait"))
                    .put("likeNumber", String.valueOf(count("sv_commentLikes", "commentId", id)))
                    .put("like", has("sv_commentLikes", "userId", viewer, "commentId", id)).put("list", replies));
        }
        all.sort((x, y) -> y.optString("time").compareTo(x.optString("time")));
        JSONObject data = new JSONObject().put("content", page(request, all)).put("totalElements", String.valueOf(all.size()));
        return reply(true, "").put("data", data).put("b", true).put("a", data);
    }

    private JSONObject addComment(LocalServer.Request request, String me) throws Exception {
        String content = value(request, "content").trim();
        JSONObject video = find("sv_videos", "videoId", value(request, "videoId"));
        if (me.isEmpty() || video == null || content.isEmpty()) {
            return reply(false, content.isEmpty() ? "评论内容不能为空" : "评论失败");
        }
        server.table("sv_comments").put(new JSONObject().put("commentId", next("sv_comments")).put("videoId", video.optString("videoId"))
                .put("userId", me).put("content", content).put("time", now()));
        return reply(true, "评论成功");
    }

    private JSONObject addVideo(LocalServer.Request request, String me) throws Exception {
        if (me.isEmpty() || value(request, "name").isEmpty() || value(request, "url").isEmpty()) {
            return reply(false, "视频信息不完整");
        }
        JSONObject user = find("sv_users", "userId", me);
        server.table("sv_videos").put(new JSONObject().put("videoId", next("sv_videos")).put("name", value(request, "name"))
                .put("url", value(request, "url")).put("videoImg", value(request, "videoImg")).put("userId", me)
                .put("typeId", value(request, "typeId")).put("editionId", "1").put("editionName", "用户自拍").put("seeNumber", "0")
                .put("creatTime", now()).put("areaId", user == null ? "" : user.optString("areaId")).put("areaName", user == null ? "" : user.optString("address")));
        return reply(true, "发布成功");
    }

    /** Keeps the "file" part of a multipart upload and answers where it can be fetched. */
    private JSONObject upload(LocalServer.Request request, boolean image) throws Exception {
        byte[] file = filePart(request);
        if (file == null || file.length == 0) {
            return reply(false, "没有收到文件");
        }
        String name = "/files/" + (files.size() + 1) + (image ? ".jpg" : ".mp4");
        files.put(name, file);
        server.table("sv_uploads").put(new JSONObject().put("file", name).put("bytes", file.length));
        String url = "http://shortvideo.example/app" + name;
        JSONObject data = image ? new JSONObject().put("imgName", url)
                : new JSONObject().put("convertVideoPath", url).put("image", "");
        return reply(true, "上传成功").put("data", data);
    }

    private static byte[] filePart(LocalServer.Request request) {
        String type = request.headers == null || request.headers.get("Content-Type") == null ? ""
                : request.headers.get("Content-Type").get(0);
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("name=\"file\"")) {
                String content = part.substring(head + 4);
                content = content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content;
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private static JSONObject reply(boolean success, String msg) throws Exception {
        return new JSONObject().put("success", success).put("msg", msg);
    }

    private static String value(LocalServer.Request request, String name) {
        String v = request.param(name);
        return v == null || v.equals("null") ? "" : v;
    }

    private static int number(LocalServer.Request request, String name, int otherwise) {
        try {
            return Math.max(1, Integer.parseInt(value(request, name)));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static JSONArray page(LocalServer.Request request, List<JSONObject> all) {
        int size = number(request, "size", 20), from = (number(request, "page", 1) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            out.put(all.get(i));
        }
        return out;
    }

    private List<JSONObject> rows(String table) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray rows = server.table(table);
        for (int i = 0; i < rows.length(); i++) {
            out.add(rows.optJSONObject(i));
        }
        return out;
    }

    private JSONObject find(String table, String key, String value) {
        for (JSONObject row : rows(table)) {
            if (!value.isEmpty() && value.equals(row.optString(key))) {
                return row;
            }
        }
        return null;
    }

    private boolean has(String table, String k1, String v1, String k2, String v2) {
        for (JSONObject row : rows(table)) {
            if (!v1.isEmpty() && v1.equals(row.optString(k1)) && v2.equals(row.optString(k2))) {
                return true;
            }
        }
        return false;
    }

    private int count(String table, String key, String value) {
        int n = 0;
        for (JSONObject row : rows(table)) {
            n += value.equals(row.optString(key)) ? 1 : 0;
        }
        return n;
    }

    /** Adds the pair if absent, else removes it; answers whether it is there now. */
    private boolean toggle(String table, String k1, String v1, String k2, String v2) throws Exception {
        if (v1.isEmpty() || v2.isEmpty()) {
            return false;
        }
        JSONArray rows = server.table(table);
        for (int i = 0; i < rows.length(); i++) {
            if (v1.equals(rows.getJSONObject(i).optString(k1)) && v2.equals(rows.getJSONObject(i).optString(k2))) {
                rows.remove(i);
                return false;
            }
        }
        rows.put(new JSONObject().put(k1, v1).put(k2, v2));
        return true;
    }

    private boolean remove(String table, String key, String value) {
        JSONArray rows = server.table(table);
        for (int i = 0; i < rows.length(); i++) {
            if (!value.isEmpty() && value.equals(rows.optJSONObject(i).optString(key))) {
                rows.remove(i);
                return true;
            }
        }
        return false;
    }

    /** The next numeric id of a table (the player reads video ids as numbers). */
    private String next(String table) {
        long max = 0;
        for (JSONObject row : rows(table)) {
            for (String key : new String[]{"videoId", "commentId", "replyId"}) {
                try {
                    max = Math.max(max, Long.parseLong(row.optString(key, "0")));
                } catch (NumberFormatException ignored) {
                    // not a numeric id
                }
            }
        }
        return String.valueOf(max + 1);
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }
}
