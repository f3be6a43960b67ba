// Stand-in for PLDroidPlayer's player options: a map of named integer settings.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    public static final String KEY_MEDIACODEC = "mediacodec";
    public static final String KEY_PREPARE_TIMEOUT = "prepare-timeout";
    public static final String KEY_LIVE_STREAMING = "live-streaming";
    public static final String KEY_PREFER_FORMAT = "prefer-format";
    public static final String KEY_LOG_LEVEL = "log-level";
    public static final int MEDIA_CODEC_SW_DECODE = 0;

    private final Map<String, Integer> values = new HashMap<>();

    /**
     * Values are only stored and never read here, whereas the real player applies them.
     */
    public void setInteger(String key, int value) {
        values.put(key, value);
    }
}
