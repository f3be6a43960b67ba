/*
 * Appends blocks to a vertical LinearLayout for one bean of a page-configuration list; every
 * public method adds its block at the end, so the blocks appear in the order of the calls. Grids
 * all go through addGrid, which sets the shared ShouyeFragment.imageHost from UserPrefs, applies
 * the class margins and routes taps to JumpInterfaceUtil. Banners, title rows, dividers and
 * section titles are handed to BannerViewBuilder, HomeSectionBuilder2, SpacerViewBuilder and
 * SectionHeaderBuilder. Every item list passes through items(), so a bean without items gives an
 * empty block.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;
import com.valmelia.bean.shouyebean;
import com.valmelia.bean.shouyeitembean;
import com.valmelia.fragment.MyGridView;
import com.valmelia.fragment.ShouyeFragment;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.util.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the blocks of a news channel's page header from its page configuration, with the home builders and grid
 * adapters of this package: banners, hot rows, icon rows and grids, dividers, titles, article lists and image ads.
 */
public class HomeSectionBuilder {
    /** Side and top margins of the blocks, in pixels. */
    public static int marginSide = 20;
    /**
     * Both margins are public and mutable; a change applies to every block built afterwards, by
     * any caller.
     */
    public static int marginTop = 10;

    public static void addAdBanner(String contentId, LinearLayout layout, Context context, shouyebean bean, int screenWidth,
                                   int side, int top, int style, double scale, double horizontalScale, int horizontalSpacing,
                                   boolean radius, String showTitle, double showTitleBgOpacity, String fontColor, int index) {
        BannerViewBuilder.buildBanner(layout, context, bean, screenWidth, side, top, style, scale, horizontalScale,
                horizontalSpacing, true, showTitle, showTitleBgOpacity, fontColor);
    }

    public static void addHeader(float scale, String titleType, String titleCont, LinearLayout layout, Context context, shouyebean bean,
                                 int screenWidth, int side, int top, int style, BitmapUtils bitmapUtils) {
        // Empty strings and false fill HomeSectionBuilder2's first three arguments, so only the
        // title type, content, sizes and bitmap loader given here reach the row.
        HomeSectionBuilder2.buildTitleMarqueeRow("", false, "", scale, titleType, titleCont, layout, context, bean,
                screenWidth, side, top, style, bitmapUtils);
    }

    public static void addFourIconRow(LinearLayout layout, ArrayList<shouyebean> beans, int index, int side, Context context) {
        List<shouyeitembean> items = items(beans.get(index));
        // All items share one row: the column count equals the item count and stays at 1 or more;
        // e.g. 4 items give 4 columns, and 0 items give 1.
        addGrid(layout, new ClassifyAddTitleGridAdapter(context, items), items, Math.max(items.size(), 1), side, context);
    }

    public static void addGridSection(LinearLayout layout, ArrayList<shouyebean> beans, int index, int side, Context context) {
        List<shouyeitembean> items = items(beans.get(index));
        // A fixed five columns, so more items wrap; e.g. 7 items fill one row of 5 and a second
        // row of 2.
        addGrid(layout, new ClassifyAddTitleGridAdapter(context, items), items, 5, side, context);
    }

    public static void addGifRow(LinearLayout layout, ArrayList<shouyebean> beans, int index, int columns, Context context) {
        List<shouyeitembean> items = items(beans.get(index));
        // Unlike the two icon blocks, this grid and addItemGrid use the class side margin rather
        // than one from the caller.
        addGrid(layout, new GifGridAdapter(context, items), items, columns, marginSide, context);
    }

    public static void addItemGrid(LinearLayout layout, ArrayList<shouyebean> beans, int index, int columns, Context context) {
        List<shouyeitembean> items = items(beans.get(index));
        addGrid(layout, new AddTitleGridAdapter(context, items), items, columns, marginSide, context);
    }

    public static void addGifBanner(LinearLayout layout, ArrayList<shouyebean> beans, int index, Context context) {
        // A GIF banner is a GIF row of one column, so each item fills its own full-width row.
        addGifRow(layout, beans, index, 1, context);
    }

    public static void addListView(LinearLayout layout, ArrayList<shouyebean> beans, int index, Context context, int screenWidth) {
        // imageHost is a shared static, set here from the saved server address before the list and
        // its adapter are created.
        ShouyeFragment.imageHost = UserPrefs.getIp(context);
        MyListView list = new MyListView(context);
        list.setAdapter(new NewsListAdapter2(items(beans.get(index)), context, screenWidth));
        layout.addView(list);
    }

    public static void addDivider(LinearLayout layout, int index, Context context) {
        // Each divider uses the class side and top margins.
        SpacerViewBuilder.buildSpacer(layout, context, marginSide, marginTop);
    }

    public static void addSectionTitle(LinearLayout layout, String title, Context context) {
        SectionHeaderBuilder.buildSectionHeader(layout, title, context, marginSide, marginTop);
    }

    /** A grid of the given columns; a tap opens the item's link through the switchboard. */
    private static void addGrid(LinearLayout layout, BaseAdapter adapter, final List<shouyeitembean> items, int columns, int side,
                                final Context context) {
        // Each grid sets the shared image host again from UserPrefs, so a newly saved address
        // applies to all grids built after it.
        ShouyeFragment.imageHost = UserPrefs.getIp(context);
        MyGridView grid = new MyGridView(context);
        grid.setNumColumns(columns);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built over this same list, so the tap position picks the tapped
                // item; JumpInterfaceUtil decides how its URL opens.
                JumpInterfaceUtil.setData(context, items.get(position).getURL(), null, null);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Side margin left and right, marginTop above, nothing below; e.g. side 20 and marginTop
        // 10 give 20, 10, 20, 0 pixels.
        params.setMargins(side, marginTop, side, 0);
        layout.addView(grid, params);
    }

    private static List<shouyeitembean> items(shouyebean bean) {
        List<shouyeitembean> items = bean.getShouyeitembeans();
        // A bean without an item list yields a new empty list, so each builder adds an empty block
        // instead of failing; an existing list is returned as is, not copied.
        return items == null ? new ArrayList<shouyeitembean>() : items;
    }
}
