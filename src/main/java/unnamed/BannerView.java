package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.module.visualize.view.SlideViewpager;

/**
 * The news menu's ad banner: the visual module's endless carousel. Addresses that do not start with "http" are taken
 * relative to the server address.
 */
public class BannerView extends SlideViewpager {

    public BannerView(Context context, ViewPager pager, LinearLayout indicator, int delay, int first, String[] images, String ip) {
        super((Activity) context, pager, indicator, delay, first, withServer(images, ip), 0);
    }

    public void start() {
        initVps();
    }

    private static String[] withServer(String[] images, String ip) {
        String[] urls = new String[images.length];
        for (int i = 0; i < images.length; i++) {
            urls[i] = images[i].startsWith("http") || ip == null ? images[i] : ip + images[i];
        }
        return urls;
    }
}
