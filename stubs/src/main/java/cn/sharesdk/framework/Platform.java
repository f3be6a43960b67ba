// Stand-in for a ShareSDK platform: reaches no social platform. A share that carries what the platform needs (a title
// or text; for a web page also its link, which Weibo takes in the text) reports onComplete, any other onError.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** The answer comes later on the main looper, as a real share's does. */
    public void share(final ShareParams params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && params.complete()) {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                } else if (listener != null) {
                    listener.onError(Platform.this, ACTION_SHARE,
                            new IllegalStateException(name + " needs a title or text, and a web page its link"));
                }
            }
        });
    }

    @Override
    public String toString() {
        return name;
    }

    public static class ShareParams {
        private int shareType;
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String imageUrl;
        private String imagePath;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        boolean complete() {
            boolean link = !blank(url) || !blank(titleUrl) || text != null && text.contains("://");
            return (!blank(title) || !blank(text)) && (shareType != SHARE_WEBPAGE || link);
        }

        private static boolean blank(String value) {
            return value == null || value.trim().isEmpty();
        }
    }
}
