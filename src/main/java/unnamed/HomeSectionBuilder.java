package unnamed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.BitmapUtils;
import com.module.visualize.utils.ColorUtils_ksh;
import com.valmelia.bean.shouyebean;
import com.valmelia.bean.shouyeitembean;
import com.valmelia.util.JumpInterfaceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the blocks of a news channel's page header from its page configuration: banners, hot rows, icon rows and
 * grids, dividers, titles, article lists and image ads. Each item opens its link through the switchboard.
 */
public class HomeSectionBuilder {
    /** Side and top margins of the blocks, in pixels. */
    public static int marginSide = 20;
    public static int marginTop = 10;

    public static void addAdBanner(String contentId, LinearLayout layout, Context context, shouyebean bean, int screenWidth,
                                   int side, int top, int style, double scale, double horizontalScale, int horizontalSpacing,
                                   boolean radius, String showTitle, double showTitleBgOpacity, String fontColor, int index) {
        final List<shouyeitembean> items = items(bean);
        String[] images = new String[items.size()];
        for (int i = 0; i < images.length; i++) {
            images[i] = "" + items.get(i).getIMG();
        }
        FrameLayout frame = new FrameLayout(context);
        ViewPager pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        frame.addView(pager, new FrameLayout.LayoutParams(-1, -1));
        final TextView title = new TextView(context);
        title.setTextColor(ColorUtils_ksh.defaultStr2Int(fontColor, 0xffffffff));
        title.setBackgroundColor(((int) (showTitleBgOpacity * 255) << 24));
        title.setVisibility("1".equals(showTitle) ? View.VISIBLE : View.GONE);
        title.setText(items.isEmpty() ? "" : items.get(0).getTITLE());
        frame.addView(title, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        LinearLayout dots = new LinearLayout(context);
        frame.addView(dots, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.RIGHT));
        int width = context.getResources().getDisplayMetrics().widthPixels - 2 * side;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, (int) (width * (scale > 0 ? scale : 0.5)));
        params.setMargins(side, top, side, 0);
        layout.addView(frame, params);
        BannerView banner = new BannerView(context, pager, dots, 5, 0, images, UserPrefs.getIp(context));
        banner.setOnAdItemClickListener(new BannerView.OnAdItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                open(view.getContext(), items.get(position).getURL());
            }
        });
        banner.setOnAdPageChangeListener(new BannerView.OnAdPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                title.setText(items.get(position - 1).getTITLE());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }
        });
        banner.start();
    }

    public static void addHeader(float scale, String titleType, String titleCont, LinearLayout layout, Context context, shouyebean bean,
                                 int screenWidth, int side, int top, int style, BitmapUtils bitmapUtils) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(side, top, side, top);
        TextView label = new TextView(context);
        label.setText(TextUtils.isEmpty(titleCont) ? "热点" : titleCont);
        label.setTextColor(0xffd03030);
        row.addView(label);
        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(LinearLayout.VERTICAL);
        for (final shouyeitembean item : items(bean)) {
            TextView text = line(context, item.getTITLE());
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(v.getContext(), item.getURL());
                }
            });
            titles.addView(text);
        }
        row.addView(titles, new LinearLayout.LayoutParams(0, -2, 1));
        layout.addView(row);
    }

    public static void addFourIconRow(LinearLayout layout, ArrayList<shouyebean> beans, int index, int side, Context context) {
        addColumns(layout, items(beans.get(index)), Math.max(items(beans.get(index)).size(), 1), true, true, context);
    }

    public static void addGridSection(LinearLayout layout, ArrayList<shouyebean> beans, int index, int side, Context context) {
        addColumns(layout, items(beans.get(index)), 5, true, true, context);
    }

    public static void addGifRow(LinearLayout layout, ArrayList<shouyebean> beans, int index, int columns, Context context) {
        addColumns(layout, items(beans.get(index)), columns, true, false, context);
    }

    public static void addItemGrid(LinearLayout layout, ArrayList<shouyebean> beans, int index, int columns, Context context) {
        addColumns(layout, items(beans.get(index)), columns, true, true, context);
    }

    public static void addGifBanner(LinearLayout layout, ArrayList<shouyebean> beans, int index, Context context) {
        addColumns(layout, items(beans.get(index)), 1, true, false, context);
    }

    public static void addListView(LinearLayout layout, ArrayList<shouyebean> beans, int index, Context context, int screenWidth) {
        addColumns(layout, items(beans.get(index)), 1, false, true, context);
    }

    public static void addDivider(LinearLayout layout, int index, Context context) {
        View divider = new View(context);
        divider.setBackgroundColor(0xffeeeeee);
        layout.addView(divider, new LinearLayout.LayoutParams(-1, marginTop));
    }

    public static void addSectionTitle(LinearLayout layout, String title, Context context) {
        TextView text = line(context, title);
        text.setTextSize(17);
        text.setPadding(marginSide, marginTop, marginSide, marginTop);
        layout.addView(text);
    }

    /** Rows of the given number of columns; each cell shows the item's image and/or title. */
    private static void addColumns(LinearLayout layout, List<shouyeitembean> items, int columns, boolean showImage, boolean showTitle,
                                   Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels - 2 * marginSide;
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            if (i % columns == 0) {
                row = new LinearLayout(context);
                row.setPadding(marginSide, marginTop / 2, marginSide, marginTop / 2);
                layout.addView(row);
            }
            final shouyeitembean item = items.get(i);
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(columns == 1 && !showImage ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            if (showImage && !TextUtils.isEmpty(item.getIMG())) {
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context).load(item.getIMG()).into(image);
                cell.addView(image, new LinearLayout.LayoutParams(-1, columns == 1 ? width / 3 : width / columns * 2 / 3));
            }
            if (showTitle || !showImage) {
                cell.addView(line(context, item.getTITLE()));
            }
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(v.getContext(), item.getURL());
                }
            });
            row.addView(cell, new LinearLayout.LayoutParams(0, -2, 1));
        }
        if (row != null) {
            for (int i = items.size() % columns; i > 0 && i < columns; i++) {
                row.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1));
            }
        }
    }

    private static TextView line(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(0xff333333);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    private static void open(Context context, String url) {
        JumpInterfaceUtil.setData(context, url, null, null);
    }

    @SuppressWarnings("unchecked")
    private static List<shouyeitembean> items(shouyebean bean) {
        List<shouyeitembean> items = (List<shouyeitembean>) (List<?>) bean.getShouyeitembeans();
        return items == null ? new ArrayList<shouyeitembean>() : items;
    }
}
