/*
 * A single shared loader that reads one level's thresholds from a raw JSON array resource and
 * keeps the latest result for getConfig.
 */
package unnamed;

import android.content.Context;

import com.cdvcloud.xiangfen.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * 按质量等级(0 正常, 1 宽松, 2 严格)读取 res/raw/quality_config.json 中的阈值
 */
public class QualityConfigLoader {
    private static final QualityConfigLoader INSTANCE = new QualityConfigLoader();
    /**
     * Written only by load; each call replaces it for every user of the singleton.
     */
    private QualityConfig config;

    public static QualityConfigLoader getInstance() {
        return INSTANCE;
    }

    /**
     * 文件解析出错或没有该等级时 getConfig() 返回 null
     */
    public void load(Context context, int level) {
        // Cleared first, so a failed load never leaves the previous level's config behind.
        config = null;
        try (InputStream in = context.getResources().openRawResource(R.raw.quality_config)) {
            // The \A delimiter makes next() return the whole stream as one token.
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // A negative level also makes getJSONObject throw JSONException, so config stays null.
            config = new QualityConfig(new JSONArray(json).getJSONObject(level));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    public QualityConfig getConfig() {
        return config;
    }
}
