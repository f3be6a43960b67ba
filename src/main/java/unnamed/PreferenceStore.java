/*
 * Reads typed values from the app-private preferences file "quality_level_value".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PreferenceStore(Context context) {
        this.prefs = context.getSharedPreferences("quality_level_value", Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    /**
     * The runtime type of the default chooses the getter, so getValue("k", 5) calls getInt and
     * returns an Integer. A null default, or one of any other type, reads a String with a null
     * default. A stored value of a different type makes the SharedPreferences getter throw.
     */
    public Object getValue(String key, Object defaultValue) {
        if (defaultValue instanceof String) {
            return prefs.getString(key, (String)defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer)defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean)defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float)defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long)defaultValue);
        } else {
            return prefs.getString(key, null);
        }
    }
}
