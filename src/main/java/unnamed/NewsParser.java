/*
 * Turns the news server's JSON replies into channel and news beans: each parser walks the
 * top-level "data" array and copies one element's fields into one new bean by key. parseNews is
 * another name for parseNewsList.
 */
package unnamed;

import com.valmelia.news.info.ChannelInfo;
import com.valmelia.news.info.NewsInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the news server's replies, {"data":[...]}: a channel list, or a page of news items (null for a page
 * without items). Fields that an item lacks stay empty.
 */
public class NewsParser {

    public static ArrayList<ChannelInfo> parseChannels(String json) throws JSONException {
        ArrayList<ChannelInfo> channels = new ArrayList<>();
        // Text that is not a JSON object makes the constructor throw JSONException to the caller;
        // a missing or non-array "data" only leaves the result empty.
        JSONArray data = new JSONObject(json).optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            // getJSONObject throws if an element is not an object, so one bad element fails the
            // whole parse.
            JSONObject o = data.getJSONObject(i);
            ChannelInfo channel = new ChannelInfo();
            // optString gives "" for a missing key, the text form of other values, e.g. 5 becomes
            // "5", and "null" for a JSON null.
            channel.setTitle(o.optString("title"));
            channel.setKey(o.optString("key"));
            channel.setImg(o.optString("img"));
            channel.setChannelJumpUrl(o.optString("channelJumpUrl"));
            channel.setVisualizationTemplateKey(o.optString("visualizationTemplateKey"));
            // optBoolean also accepts the strings "true" and "false", and gives false for anything
            // else.
            channel.setIs_natave(o.optBoolean("is_natave"));
            channel.setIs_valmelia_news(o.optBoolean("is_valmelia_news"));
            channels.add(channel);
        }
        return channels;
    }

    public static ArrayList<NewsInfo> parseNewsList(String json) throws JSONException {
        ArrayList<NewsInfo> list = new ArrayList<>();
        JSONArray data = new JSONObject(json).optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject o = data.getJSONObject(i);
            NewsInfo news = new NewsInfo();
            news.setId(o.optString("id"));
            news.setUuid(o.optString("uuid"));
            news.setTitle(o.optString("title"));
            news.setImg(o.optString("img"));
            news.setVideoUrl(o.optString("videoUrl"));
            news.setRecordJumpUrl(o.optString("recordJumpUrl"));
            news.setRecordType(o.optString("recordType"));
            news.setRdthem(o.optString("rdthem"));
            news.setAuthor(o.optString("author"));
            news.setAuthorImg(o.optString("authorImg"));
            news.setTime(o.optString("time"));
            news.setContext(o.optString("context"));
            news.setTraffic(o.optString("traffic"));
            news.setCreateType(o.optString("createType"));
            // optLong gives 0 when isno is missing or not numeric; numeric strings are converted.
            news.setIsno(o.optLong("isno"));
            ArrayList<String> images = new ArrayList<>();
            JSONArray pictures = o.optJSONArray("images");
            for (int j = 0; pictures != null && j < pictures.length(); j++) {
                // Image entries are kept in order as text; an item without an "images" array gets
                // an empty list, never null.
                images.add(pictures.getString(j));
            }
            news.setImages(images);
            list.add(news);
        }
        // A page with an empty or missing data array returns null, not an empty list, so callers
        // must check for null; e.g. {"data":[]} gives null here but an empty list from
        // parseChannels.
        return list.isEmpty() ? null : list;
    }

    public static ArrayList<NewsInfo> parseNews(String json) throws JSONException {
        return parseNewsList(json);
    }
}
