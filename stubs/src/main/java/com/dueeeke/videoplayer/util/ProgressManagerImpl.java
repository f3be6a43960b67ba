// Stand-in for DKPlayer's progress cache: remembers the last position of the most recent URLs.
package com.dueeeke.videoplayer.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProgressManagerImpl {
    private static final Map<String, Long> PROGRESS = new LinkedHashMap<String, Long>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Long> eldest) {
            return size() > 100;
        }
    };

    public void saveProgress(String url, long progress) {
        PROGRESS.put(url, progress);
    }

    public long getSavedProgress(String url) {
        Long progress = PROGRESS.get(url);
        return progress == null ? 0 : progress;
    }
}
