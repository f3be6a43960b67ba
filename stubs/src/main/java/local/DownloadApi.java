// Stand-in for the download servers of app packages and files: serves each file of its table by path, with its length.
package local;

import org.json.JSONArray;
import org.json.JSONObject;

/** Answers from the download_files table of local/download.json ({path, size}); a file's bytes are made up from its path. */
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
                return bytes;
            }
        }
        return null;
    }
}
