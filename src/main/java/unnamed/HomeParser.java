package unnamed;

import com.valmelia.bean.shouyebean;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * The home/section list parser under the name its callers use: the work is JsonParser.parseShouyeBeans.
 */
public class HomeParser {
    public static ArrayList<shouyebean> parse(String json) throws JSONException {
        return JsonParser.parseShouyeBeans(json);
    }

    public static ArrayList<shouyebean> parseHomeList(String json) throws JSONException {
        return JsonParser.parseShouyeBeans(json);
    }
}
