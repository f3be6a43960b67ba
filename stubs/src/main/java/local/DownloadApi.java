// Stand-in for the download servers of app packages and files: serves each file of its table by path, with its length.
package local;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Answers from the download_files table of local/download.json ({path, size}); a file's bytes are made up from its path.
 * A Range header (bytes=from-[to]) gets those bytes only.
 */
public class DownloadApi implements LocalServer.Api {

    @Override
    public Object answer(LocalServer server, LocalServer.Request request) throws Exception {
        JSONArray files = server.table("download_files");
        for (int i = 0; i < files.length(); i++) {
            JSONObject file = files.getJSONObject(i);
            if (file.getString("path").equals(request.path)) {
                byte[] bytes = new byte[file.getInt("size")];
                for (int b = 0; b < bytes.length; b++) {
                    bytes[b] = (byte) request.path.charAt(b % request.path.length());
                }
                server.table("download_requests").put(new JSONObject().put("host", request.host).put("path", request.path));
                List<String> range = request.headers.get("Range");
                if (range != null && range.get(0).matches("bytes=\\d+-\\d*")) { // a ranged GET: 206 with the asked bytes
                    String[] ends = range.get(0).substring(6).split("-", -1);
                    int to = ends[1].isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(ends[1]), bytes.length - 1);
                    request.status = 206;
                    return Arrays.copyOfRange(bytes, Integer.parseInt(ends[0]), to + 1);
                }
                return bytes;
            }
        }
        return null;
    }
}
