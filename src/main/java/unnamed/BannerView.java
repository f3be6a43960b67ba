package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

/**
 * An ad banner: one image page per address on the given ViewPager, a row of dots in the indicator layout, and a turn
 * to the next page every few seconds. Addresses that do not start with "http" are taken relative to the server
 * address. Page numbers given to the page listener count from 1.
 */
public class BannerView {
    private static final int INTERVAL = 4000;
    private final Context context;
    private final ViewPager pager;
    private final LinearLayout indicator;
    private final int dotSize;
    private final int dotSpace;
    private final String[] images;
    private final String ip;
    private final Handler handler = new Handler();
    private OnAdItemClickListener itemClickListener;
    private OnAdPageChangeListener pageChangeListener;

    public interface OnAdItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnAdPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float offset, int offsetPixels);
    }

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (pager.getWindowToken() == null) {
                return;
            }
            pager.setCurrentItem((pager.getCurrentItem() + 1) % images.length);
            handler.postDelayed(this, INTERVAL);
        }
    };

    public BannerView(Context context, ViewPager pager, LinearLayout indicator, int dotSize, int dotSpace, String[] images, String ip) {
        this.context = context;
        this.pager = pager;
        this.indicator = indicator;
        float density = context.getResources().getDisplayMetrics().density;
        this.dotSize = (int) (dotSize * density);
        this.dotSpace = (int) (dotSpace * density) + this.dotSize;
        this.images = images;
        this.ip = ip == null ? "" : ip;
    }

    public void setOnAdItemClickListener(OnAdItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnAdPageChangeListener(OnAdPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void start() {
        indicator.removeAllViews();
        for (int i = 0; i < images.length; i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.leftMargin = dotSpace / 2;
            params.rightMargin = dotSpace / 2;
            indicator.addView(dot, params);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String url = images[position];
                Glide.with(context).load(url.startsWith("http") ? url : ip + url).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, position);
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position + 1, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                markDot(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position + 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        markDot(0);
        handler.removeCallbacks(turn);
        if (images.length > 1) {
            handler.postDelayed(turn, INTERVAL);
        }
    }

    private void markDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? 0xffffffff : 0x80ffffff);
            indicator.getChildAt(i).setBackgroundDrawable(dot);
        }
    }
}
