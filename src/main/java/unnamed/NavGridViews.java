/*
 * Builds paged icon-and-title navigation grids inside a caller's LinearLayout, using the item list
 * stored at one index of a bean list. Each build method filters the items and turns each one into
 * a map with "image", "title" and "url" entries, where a missing value becomes "". It then cuts
 * that list into fixed-size pages, each page a MyGridView backed by Grid4Adapter or Grid5Adapter,
 * and shows the pages in a WrapContentHeightViewPager through PagerViewAdapter. When there is more
 * than one page, a row of dots sits under the pager, and PageIndicatorListener updates it through
 * a dots array and an AtomicInteger made fresh for each call. A tap opens the item's url and
 * reports it through reportNavClick, and a long press opens a dialog from AppUtils.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbenia.analytics.data.message.CountEvent;
import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.BitmapUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.bean.shouyebean;
import com.valmelia.bean.shouyeitembean;
import com.valmelia.fragment.MyGridView;
import com.valmelia.util.AppUtils;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.util.Monitor;
import com.valmelia.view.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds only static builders and nested helper types, with no instance state. Each builder appends
 * its views to ScrView and returns nothing, so calling a builder twice on the same ScrView stacks
 * two separate navigation blocks.
 */
public class NavGridViews {

    /**
     * 4列12宫格
     */
    public static void buildGrid4Col12(LinearLayout ScrView, int index, final Context context, ArrayList<shouyebean> beans, int normalstr1, int marginSide, int marginTop, int normalstr4, BitmapUtils bitmap) {
        // Builds pages of at most 12 items in 4 columns. beans.get(index) must exist and its item
        // list must be non-null, or the reads below throw. marginSide sets the side margins of the
        // dot row and marginTop sets its top margin.
        List<Map<String, String>> full_datas;
            /*
             * 获取的列表对象
	         */
        ArrayList<shouyeitembean> datas = new ArrayList<>();
        List<View> views;
        views = new ArrayList<View>();
        // Starts at 0 to match the first dot, which is drawn focused. After that only
        // PageIndicatorListener writes to it, each time the user settles on a page.
        final AtomicInteger atomicInteger = new AtomicInteger(0);
        final ImageView[] dots;
        GridView gridView = null;


        // 自定义Viewpager
        LinearLayout LinearLayout_Linear = new LinearLayout(context);
        // 0x00000000 has zero alpha, so the ScrView background shows through around the pager and
        // the dots.
        LinearLayout_Linear.setBackgroundColor(0x00000000);
        android.widget.LinearLayout.LayoutParams LayoutParams_Linear = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout_Linear.setGravity(Gravity.CENTER);
        LinearLayout_Linear.setOrientation(android.widget.LinearLayout.VERTICAL);
        LinearLayout_Linear.setLayoutParams(LayoutParams_Linear);
        // The outer container goes into ScrView before it has children. The pager frame and the
        // dot row are added to it only at the end of the method, once the pages exist.
        ScrView.addView(LinearLayout_Linear);

        // 自定义小圆点
        LinearLayout cirlinear = new LinearLayout(context);
        cirlinear.setBackgroundColor(0x00000000);
        android.widget.LinearLayout.LayoutParams cirLayoutParams_Linear = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        // The top margin is a third of marginTop in pixels, with integer division. For example,
        // 30 gives 10 and 20 gives 6.
        cirLayoutParams_Linear.setMargins(marginSide, marginTop / 3, marginSide,
                0);
        cirlinear.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        cirlinear.setLayoutParams(cirLayoutParams_Linear);

        LinearLayout pager_kuang_Linear = new LinearLayout(context);
        // The pager sits in this white frame, so pages shorter than the frame still show a white
        // background and not the transparent outer container.
        pager_kuang_Linear.setBackgroundColor(Color.WHITE);
        android.widget.LinearLayout.LayoutParams pager_kuang_LayoutParams_Linear = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        pager_kuang_LayoutParams_Linear.setMargins(0, 0, 0, 0);
        pager_kuang_Linear.setOrientation(android.widget.LinearLayout.VERTICAL);
        pager_kuang_Linear.setLayoutParams(pager_kuang_LayoutParams_Linear);

        // Viewpager+自定义圆点
        WrapContentHeightViewPager wra_viewPager = new WrapContentHeightViewPager(context);
        pager_kuang_Linear.addView(wra_viewPager);


        // The order of full_datas follows the bean's item order, and the page slices below are
        // taken by index from this list.
        full_datas = new ArrayList<Map<String, String>>();
        // A null bean at index leaves full_datas empty. The paging loop still makes one empty
        // page, so the method still adds a blank pager.
        if (beans.get(index) != null) {
            // Taken together, the nested checks keep every item whose title is not null, including
            // an empty title, and drop only null titles. For example, titles "A", "" and null give
            // two items.
            for (int j = 0; j < beans.get(index).getShouyeitembeans().size(); j++) {
                if (!TextUtils.isEmpty(beans.get(index).getShouyeitembeans().get(j).getTITLE())) {
                    datas.add((beans.get(index).getShouyeitembeans().get(j)));

                } else {
                    if (!TextUtils.isEmpty(beans.get(index).getShouyeitembeans().get(j).getTITLE())) {
                        datas.add((beans.get(index).getShouyeitembeans().get(j)));

                    } else {
                        if (beans.get(index).getShouyeitembeans().get(j).getTITLE() != null) {
                            datas.add((beans.get(index).getShouyeitembeans().get(j)));

                        }
                    }

                }


            }
                    /*
                     * 取出数据
                     */

            for (int j = 0; j < datas.size(); j++) {
                // Each kept item becomes a map. A null image, title or url is stored as "", so the
                // adapters and click handlers always read a non-null string for these three keys.
                Map<String, String> item = new HashMap<String, String>();
                item.put("image", datas.get(j).getIMG() == null ? ""
                        : datas.get(j).getIMG());
                item.put("title",
                        datas.get(j).getTITLE() == null ? "" : datas
                                .get(j).getTITLE());
                item.put("url",
                        datas.get(j).getURL() == null ? "" : datas
                                .get(j).getURL());
                full_datas.add(item);
            }
        }

        // Debug output on standard out only; it has no effect on the layout.
        System.out.println("getGridView" + full_datas.size());
        boolean bl = true;
        int i = 0;
        // i is the index where the current page starts and result is the end of a full 12-item
        // page, exclusive. With 25 items the pages are [0,12), [12,24), and then result 36 is not
        // below 25, so the last page is [24,25). With exactly 24 items, 24 < 24 fails on the
        // second pass, so that pass builds the final page [12,24) and no empty page follows.
        while (bl) {
            int result = i + 12;
            System.out.println("result" + result);
            // A full page is cut only when at least one item remains after it. An empty list
            // always goes to the else branch on the first pass.
            if (full_datas.size() != 0 && result < full_datas.size())
            { // 判断是否需要分页

                System.out.println("result+kkkkkkkkkk" + result);
                // gridView
                gridView = new MyGridView(context);
                // Padding of 25 px on the left and right of each page, applied the same way to
                // full pages and to the last page.
                gridView.setPadding(25, 0, 25, 0);
                gridView.setSelector(R.drawable.x1);
                gridView.setNumColumns(4);
                // GridView Item集合
                List<Map<String, String>> datas2 = new
                        ArrayList<Map<String, String>>();
                // Copies exactly 12 maps, from i up to result, into this page's own list. Each
                // page's adapter therefore sees only its own slice.
                for (int j = i; j < result; j++) {
                    datas2.add(full_datas.get(j));

                }
                Grid4Adapter gridAdapter = new Grid4Adapter(context, datas2, bitmap);
                gridView.setAdapter(gridAdapter);
                views.add(gridView);

                // The next page starts where this one ended. So far i stays below
                // full_datas.size(), because this branch runs only when result < size.
                i = result;
            } else {

                // On the first pass result - size is 12 minus the size, and after a full page it
                // is below 12, so here the remaining items close the loop. For an empty list, 12 -
                // 0 = 12 passes the test and one empty page is built.
                if (result - full_datas.size() <= 12) { // 分页完成
                    List<Map<String, String>> datass2 = new ArrayList<Map<String, String>>();
                    // Copies the remainder from i to the end of the list: 1 to 12 maps, or none
                    // when the list is empty.
                    for (int j = i; j < full_datas.size(); j++) {
                        datass2.add(full_datas.get(j));
                    }

                    gridView = new MyGridView(context);
                    gridView.setPadding(25, 0, 25, 0);
                    gridView.setSelector(R.drawable.x1);
                    gridView.setNumColumns(4);
                    Grid4Adapter gridAdapters = new Grid4Adapter(context, datass2, bitmap);
                    gridView.setAdapter(gridAdapters);
                    i = full_datas.size() - 1;
                    views.add(gridView);
                    bl = false;
                    break;
                } else {
                    bl = false;
                    break;
                }

            }

        }// end of while


        // Twelve or fewer items fit on one page, so no dots are made and dots stays null.
        // PageIndicatorListener then receives null.
        if (full_datas.size() <= 12) {
            dots = null;
        } else {
            System.out.println("initCirclePoint()");
            // One dot per page. More than 12 items always means at least two pages; for example,
            // 25 items give 3 pages and 3 dots.
            dots = new ImageView[views.size()];
            for (int cir = 0; cir < views.size(); cir++) {
                // 加载ImageView
                ImageView mImageView = new ImageView(context);
                android.widget.LinearLayout.LayoutParams lp2 = new android.widget.LinearLayout.LayoutParams(
                        12, 12);// 生成新的布局
                lp2.setMargins(5, 0, 5, 0);
                mImageView.setLayoutParams(lp2);
                dots[cir] = mImageView;
                // The pager opens on page 0, so only the first dot starts out focused. The dot
                // state agrees with the counter's initial 0.
                if (cir == 0) {
                    dots[cir].setBackgroundResource(R.drawable.point_focused);
                } else {
                    dots[cir].setBackgroundResource(R.drawable.point_unfocused);
                }
                cirlinear.addView(dots[cir]);

            }

        }

        PagerViewAdapter vpAdapter = new PagerViewAdapter(views);
        // This divides the page count by 12, which is 0 for anything under 12 pages, for example 3
        // / 12 = 0. ViewPager raises a limit below 1 to its default of 1.
        wra_viewPager.setOffscreenPageLimit(views.size() / 12); // 预加载页面
        wra_viewPager.setAdapter(vpAdapter); // 设置页面
        // The listener shares this call's dots array and counter, so swiping between pages moves
        // the focused dot within this block only.
        wra_viewPager.setOnPageChangeListener(new PageIndicatorListener(dots, atomicInteger));
        // The pager gets full width and a wrap-content height, so WrapContentHeightViewPager
        // decides the height from its pages.
        wra_viewPager.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
        // Every page gets the same pair of handlers. Each handler reads its item from the adapter
        // of the grid that was touched, not from full_datas.
        for (int i1 = 0; i1 < views.size(); i1++) {
            gridView = (GridView) views.get(i1);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    @SuppressWarnings("unchecked")
                    Map<String, String> item = (Map<String, String>) adapterView
                            .getItemAtPosition(i);
                    // The url can be "" when the bean had none, and it is passed on unchanged. The
                    // jump runs first, then the click is reported, then the Sensors helper records
                    // the list click.
                    JumpInterfaceUtil.setData(context, item.get("url"),null,null);
                    reportNavClick(context,item.get("title"),item.get("url"));
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
                }
            });

            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long rowid) {

                    @SuppressWarnings("unchecked")
                    Map<String, String> item = (Map<String, String>) parent
                            .getItemAtPosition(position);
                    // A long press opens the choice dialog with the item's title, url and image.
                    // Returning true consumes the event, so the tap handler does not also run for
                    // that press.
                    AppUtils.creatChooseDialog(context, item.get("title"), item.get("url"), item.get("image"));
                    return true;
                }
            });

        }
        // The pager frame is added before the dot row, so the dots appear under the pager in the
        // vertical container.
        LinearLayout_Linear.addView(pager_kuang_Linear);
        // This uses the same threshold as the dot creation, so the row is attached exactly when
        // dots is non-null and holds one dot per page.
        if (full_datas.size() > 12) {
            LinearLayout_Linear.addView(cirlinear);
        }

    }




    /**
     * 5列10宫格
     */
    public static void buildGrid5Col10(LinearLayout ScrView, int index, final Context context, ArrayList<shouyebean> beans, int normalstr1, int marginSide, int marginTop, int normalstr4, BitmapUtils bitmap) {
        // Same layout as the 12-item builder, but with 5 columns, pages of 10 and Grid5Adapter.
        // Here normalstr4 picks the item filter.
        List<Map<String, String>> full_datas;
            /*
             * 获取的列表对象
	         */
        ArrayList<shouyeitembean> datas = new ArrayList<>();
        List<View> views;
        views = new ArrayList<View>();
        // A fresh counter for this block, starting at the first page.
        final AtomicInteger atomicInteger = new AtomicInteger(0);
        final ImageView[] dots;
        GridView gridView;

        // 自定义Viewpager
        LinearLayout LinearLayout_Linear = new LinearLayout(context);
        LinearLayout_Linear.setBackgroundColor(0x00000000);
        android.widget.LinearLayout.LayoutParams LayoutParams_Linear = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout_Linear.setGravity(Gravity.CENTER);
        LinearLayout_Linear.setOrientation(android.widget.LinearLayout.VERTICAL);
        LinearLayout_Linear.setLayoutParams(LayoutParams_Linear);
        // As in the other builders, the empty outer container is attached to ScrView first and
        // filled at the end.
        ScrView.addView(LinearLayout_Linear);

        // 自定义小圆点
        LinearLayout cirlinear = new LinearLayout(context);
        cirlinear.setBackgroundColor(0x00000000);
        android.widget.LinearLayout.LayoutParams cirLayoutParams_Linear = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        cirLayoutParams_Linear.setMargins(marginSide, marginTop / 3, marginSide,
                0);
        cirlinear.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        cirlinear.setLayoutParams(cirLayoutParams_Linear);

        LinearLayout pager_kuang_Linear = new LinearLayout(context);
        pager_kuang_Linear.setBackgroundColor(Color.WHITE);
        android.widget.LinearLayout.LayoutParams pager_kuang_LayoutParams_Linear = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        pager_kuang_LayoutParams_Linear.setMargins(0, 0, 0, 0);
        pager_kuang_Linear.setOrientation(android.widget.LinearLayout.VERTICAL);
        pager_kuang_Linear.setLayoutParams(pager_kuang_LayoutParams_Linear);

        // Viewpager+自定义圆点
        WrapContentHeightViewPager wra_viewPager = new WrapContentHeightViewPager(context);
        pager_kuang_Linear.addView(wra_viewPager);


        // Stays empty when the bean at index is null, which later gives a single blank page.
        full_datas = new ArrayList<Map<String, String>>();
        if (beans.get(index) != null) {
            // When normalstr4 is 0, only the first five items (or fewer, if the list is shorter)
            // are read. Those five follow the non-null-title rule, so an empty
            // title still keeps its item.
            if (normalstr4 == 0) {
                // The loop stops at whichever comes first, five items or the end of the list. A
                // list of 3 reads 3 items, and at most 5 items means a single page with no dots.
                for (int j = 0; j < 5 && j < beans.get(index).getShouyeitembeans().size(); j++) {
                    if (!TextUtils.isEmpty(beans.get(index).getShouyeitembeans().get(j).getTITLE())) {
                        datas.add((beans.get(index).getShouyeitembeans().get(j)));

                    } else {
                        if (!TextUtils.isEmpty(beans.get(index).getShouyeitembeans().get(j).getTITLE())) {
                            datas.add((beans.get(index).getShouyeitembeans().get(j)));

                        } else {
                            if (beans.get(index).getShouyeitembeans().get(j).getTITLE() != null) {
                                datas.add((beans.get(index).getShouyeitembeans().get(j)));

                            }
                        }

                    }
                }
            } else {
                // With a non-zero normalstr4, the full list is read but only non-empty titles are
                // kept, so both "" and null titles are dropped. Titles "A", "" and "B" give two
                // items here, but three when normalstr4 is 0.
                for (int j = 0; j < beans.get(index).getShouyeitembeans().size(); j++) {
                    if (!TextUtils.isEmpty(beans.get(index).getShouyeitembeans().get(j).getTITLE())) {
                        datas.add((beans.get(index).getShouyeitembeans().get(j)));

                    }
                }
            }
            /*
             * 取出数据
             */

            for (int j = 0; j < datas.size(); j++) {
                // The same map conversion as the other builders: missing values become "", so the
                // adapter's title and image reads never see null.
                Map<String, String> item = new HashMap<String, String>();
                item.put("image", datas.get(j).getIMG() == null ? ""
                        : datas.get(j).getIMG());
                item.put("title",
                        datas.get(j).getTITLE() == null ? "" : datas
                                .get(j).getTITLE());
                item.put("url",
                        datas.get(j).getURL() == null ? "" : datas
                                .get(j).getURL());
                full_datas.add(item);
            }
        }

        System.out.println("getGridView" + full_datas.size());
        boolean bl = true;
        int i = 0;
        // Pages of 10. For example, 23 items give [0,10), [10,20) and then a last page [20,23),
        // because result 30 is not below 23.
        while (bl) {
            int result = i + 10;
            System.out.println("result" + result);
            if (full_datas.size() != 0 && result < full_datas.size())
            { // 判断是否需要分页

                System.out.println("result+kkkkkkkkkk" + result);
                // gridView
                gridView = new MyGridView(context);
                gridView.setPadding(25, 0, 25, 0);
                gridView.setSelector(R.drawable.x1);
                // Five columns, so a full 10-item page has two rows.
                gridView.setNumColumns(5);
                // GridView Item集合
                List<Map<String, String>> datas2 = new
                        ArrayList<Map<String, String>>();
                for (int j = i; j < result; j++) {
                    datas2.add(full_datas.get(j));

                }
                Grid5Adapter gridAdapter = new Grid5Adapter(context, datas2, bitmap);
                gridView.setAdapter(gridAdapter);
                views.add(gridView);

                // Moves the start to the next slice, which stays below the list size.
                i = result;
            } else {

                // Reached on the first pass, or once fewer than 11 items remain. result - size is
                // then at most 10, so the leftovers become the last page.
                if (result - full_datas.size() <= 10) { // 分页完成
                    List<Map<String, String>> datass2 = new ArrayList<Map<String, String>>();
                    // Copies from i to the end: 1 to 10 maps, or none for an empty list.
                    for (int j = i; j < full_datas.size(); j++) {
                        datass2.add(full_datas.get(j));
                    }

                    gridView = new MyGridView(context);
                    gridView.setPadding(25, 0, 25, 0);
                    gridView.setSelector(R.drawable.x1);
                    gridView.setNumColumns(5);
                    Grid5Adapter gridAdapters = new Grid5Adapter(context, datass2, bitmap);
                    gridView.setAdapter(gridAdapters);
                    i = full_datas.size() - 1;
                    views.add(gridView);
                    bl = false;
                    break;
                } else {
                    bl = false;
                    break;
                }

            }

        }// end of while

        // Ten or fewer items means one page, so there are no dots and the listener receives null.
        if (full_datas.size() <= 10) {
            dots = null;
        } else {
            System.out.println("initCirclePoint()");
            // Eleven items already give two pages, [0,10) and [10,11), so there are two dots.
            dots = new ImageView[views.size()];
            for (int cir = 0; cir < views.size(); cir++) {
                // 加载ImageView
                ImageView mImageView = new ImageView(context);
                android.widget.LinearLayout.LayoutParams lp2 = new android.widget.LinearLayout.LayoutParams(
                        12, 12);// 生成新的布局
                lp2.setMargins(5, 0, 5, 0);
                mImageView.setLayoutParams(lp2);
                dots[cir] = mImageView;
                if (cir == 0) {
                    dots[cir].setBackgroundResource(R.drawable.point_focused);
                } else {
                    dots[cir].setBackgroundResource(R.drawable.point_unfocused);
                }
                cirlinear.addView(dots[cir]);

            }

        }

        PagerViewAdapter vpAdapter = new PagerViewAdapter(views);
        // Page count divided by 10, for example 2 / 10 = 0, which ViewPager raises to 1.
        wra_viewPager.setOffscreenPageLimit(views.size() / 10); // 预加载页面
        wra_viewPager.setAdapter(vpAdapter); // 设置页面
        wra_viewPager.setOnPageChangeListener(new PageIndicatorListener(dots, atomicInteger));
        wra_viewPager.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
        for (int i1 = 0; i1 < views.size(); i1++) {
            gridView = (GridView) views.get(i1);
            // Tap handling for this builder: the touched page's own slice supplies the map, and
            // its url drives the jump and the report.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    @SuppressWarnings("unchecked")
                    Map<String, String> item = (Map<String, String>) adapterView
                            .getItemAtPosition(i);
                    JumpInterfaceUtil.setData(context, item.get("url"),null,null);
                    reportNavClick(context,item.get("title"),item.get("url"));
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
                }
            });

            // The long press consumes the event by returning true, so the tap path is skipped for
            // that press.
            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long rowid) {

                    @SuppressWarnings("unchecked")
                    Map<String, String> item = (Map<String, String>) parent
                            .getItemAtPosition(position);
                    AppUtils.creatChooseDialog(context, item.get("title"), item.get("url"), item.get("image"));
                    return true;
                }
            });

        }
        // The pager frame comes first, and the dot row is added only above 10 items, in step with
        // the dot creation.
        LinearLayout_Linear.addView(pager_kuang_Linear);
        if (full_datas.size() > 10) {
            LinearLayout_Linear.addView(cirlinear);
        }

    }

    /**
     * 5列15宫格
     */
    public static void buildGrid5Col15(LinearLayout ScrView, int index, final Context context, ArrayList<shouyebean> beans, int normalstr1, int marginSide, int marginTop, int normalstr4, BitmapUtils bitmap) {
        // Five columns with pages of 15 and Grid5Adapter. This builder always keeps items with a
        // non-null title, whatever normalstr4 holds.
        List<Map<String, String>> full_datas;


        /*
         * 获取的列表对象
	     */
        ArrayList<shouyeitembean> datas = new ArrayList<>();
        List<View> views;
        views = new ArrayList<View>();
        // A counter for this block only. Its first value, 0, matches the focused first dot.
        final AtomicInteger atomicInteger = new AtomicInteger(0);
        final ImageView[] dots;
        GridView gridView;


        // 自定义Viewpager
        LinearLayout LinearLayout_Linear = new LinearLayout(context);
        LinearLayout_Linear.setBackgroundColor(0x00000000);
        android.widget.LinearLayout.LayoutParams LayoutParams_Linear = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout_Linear.setGravity(Gravity.CENTER);
        LinearLayout_Linear.setOrientation(android.widget.LinearLayout.VERTICAL);
        LinearLayout_Linear.setLayoutParams(LayoutParams_Linear);
        // The outer container is attached right away and receives the pager frame and the optional
        // dots at the end.
        ScrView.addView(LinearLayout_Linear);

        // 自定义小圆点
        LinearLayout cirlinear = new LinearLayout(context);
        cirlinear.setBackgroundColor(0x00000000);
        android.widget.LinearLayout.LayoutParams cirLayoutParams_Linear = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        cirLayoutParams_Linear.setMargins(marginSide, marginTop / 3, marginSide,
                0);
        cirlinear.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        cirlinear.setLayoutParams(cirLayoutParams_Linear);

        LinearLayout pager_kuang_Linear = new LinearLayout(context);
        pager_kuang_Linear.setBackgroundColor(Color.WHITE);
        android.widget.LinearLayout.LayoutParams pager_kuang_LayoutParams_Linear = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        pager_kuang_LayoutParams_Linear.setMargins(0, 0, 0, 0);
        pager_kuang_Linear.setOrientation(android.widget.LinearLayout.VERTICAL);
        pager_kuang_Linear.setLayoutParams(pager_kuang_LayoutParams_Linear);

        // Viewpager+自定义圆点
        WrapContentHeightViewPager wra_viewPager = new WrapContentHeightViewPager(context);
        pager_kuang_Linear.addView(wra_viewPager);


        full_datas = new ArrayList<Map<String, String>>();
        // If the bean at index is null, full_datas stays empty and the loop below still produces
        // one empty 15-slot page.
        if (beans.get(index) != null) {
            // The same net filter as the 12-item builder: empty titles are kept and only null
            // titles are dropped, across the whole list.
            for (int j = 0; j < beans.get(index).getShouyeitembeans().size(); j++) {
                if (!TextUtils.isEmpty(beans.get(index).getShouyeitembeans().get(j).getTITLE())) {
                    datas.add((beans.get(index).getShouyeitembeans().get(j)));

                } else {
                    if (!TextUtils.isEmpty(beans.get(index).getShouyeitembeans().get(j).getTITLE())) {
                        datas.add((beans.get(index).getShouyeitembeans().get(j)));

                    } else {
                        if (beans.get(index).getShouyeitembeans().get(j).getTITLE() != null) {
                            datas.add((beans.get(index).getShouyeitembeans().get(j)));

                        }
                    }

                }
            }
                    /*
                     * 取出数据
                     */

            for (int j = 0; j < datas.size(); j++) {
                // Converts each kept item to its map, replacing nulls with "".
                Map<String, String> item = new HashMap<String, String>();
                item.put("image", datas.get(j).getIMG() == null ? ""
                        : datas.get(j).getIMG());
                item.put("title",
                        datas.get(j).getTITLE() == null ? "" : datas
                                .get(j).getTITLE());
                item.put("url",
                        datas.get(j).getURL() == null ? "" : datas
                                .get(j).getURL());
                full_datas.add(item);
            }
        }

        System.out.println("getGridView" + full_datas.size());
        boolean bl = true;
        int i = 0;
        while (bl) {
            // Pages of 15. For example, 31 items give [0,15), [15,30) and a last page [30,31).
            // Exactly 30 items give two full pages and nothing more.
            int result = i + 15;
            System.out.println("result" + result);
            if (full_datas.size() != 0 && result < full_datas.size())
            { // 判断是否需要分页

                System.out.println("result+kkkkkkkkkk" + result);
                // gridView
                gridView = new MyGridView(context);
                gridView.setPadding(25, 0, 25, 0);
                gridView.setSelector(R.drawable.x1);
                // Five columns, so a full 15-item page has three rows.
                gridView.setNumColumns(5);
                // GridView Item集合
                List<Map<String, String>> datas2 = new
                        ArrayList<Map<String, String>>();
                for (int j = i; j < result; j++) {
                    datas2.add(full_datas.get(j));

                }
                Grid5Adapter gridAdapter = new Grid5Adapter(context, datas2, bitmap);
                gridView.setAdapter(gridAdapter);
                views.add(gridView);

                // Moves on to the next 15-item slice.
                i = result;
            } else {

                // Closes the loop with whatever is left. On the first pass result - size is 15
                // minus the size, and later it is below 15, so the remainder of 1 to 15 items, or
                // none, forms the final page.
                if (result - full_datas.size() <= 15) { // 分页完成
                    List<Map<String, String>> datass2 = new ArrayList<Map<String, String>>();
                    for (int j = i; j < full_datas.size(); j++) {
                        datass2.add(full_datas.get(j));
                    }

                    gridView = new MyGridView(context);
                    gridView.setPadding(25, 0, 25, 0);
                    gridView.setSelector(R.drawable.x1);
                    gridView.setNumColumns(5);
                    Grid5Adapter gridAdapters = new Grid5Adapter(context, datass2, bitmap);
                    gridView.setAdapter(gridAdapters);
                    i = full_datas.size() - 1;
                    views.add(gridView);
                    bl = false;
                    break;
                } else {
                    bl = false;
                    break;
                }

            }

        }// end of while


        // Fifteen or fewer items keep a single page and a null dots array.
        if (full_datas.size() <= 15) {
            dots = null;
        } else {
            System.out.println("initCirclePoint()");
            // One dot per page; for example, 31 items give three dots.
            dots = new ImageView[views.size()];
            for (int cir = 0; cir < views.size(); cir++) {
                // 加载ImageView
                ImageView mImageView = new ImageView(context);
                android.widget.LinearLayout.LayoutParams lp2 = new android.widget.LinearLayout.LayoutParams(
                        12, 12);// 生成新的布局
                lp2.setMargins(5, 0, 5, 0);
                mImageView.setLayoutParams(lp2);
                dots[cir] = mImageView;
                if (cir == 0) {
                    dots[cir].setBackgroundResource(R.drawable.point_focused);
                } else {
                    dots[cir].setBackgroundResource(R.drawable.point_unfocused);
                }
                cirlinear.addView(dots[cir]);

            }

        }

        PagerViewAdapter vpAdapter = new PagerViewAdapter(views);
        // Page count divided by 15, which is 0 below 15 pages, so ViewPager's minimum of 1
        // applies.
        wra_viewPager.setOffscreenPageLimit(views.size() / 15); // 预加载页面
        wra_viewPager.setAdapter(vpAdapter); // 设置页面
        wra_viewPager.setOnPageChangeListener(new PageIndicatorListener(dots, atomicInteger));
        wra_viewPager.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
        for (int i1 = 0; i1 < views.size(); i1++) {
            gridView = (GridView) views.get(i1);
            // The tap reads the map from the touched grid's adapter, then jumps, reports and
            // tracks, in that order.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    @SuppressWarnings("unchecked")
                    Map<String, String> item = (Map<String, String>) adapterView
                            .getItemAtPosition(i);
                    JumpInterfaceUtil.setData(context, item.get("url"),null,null);
                    reportNavClick(context,item.get("title"),item.get("url"));
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
                }
            });

            // Long press: the dialog gets title, url and image, and the press is consumed.
            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long rowid) {

                    @SuppressWarnings("unchecked")
                    Map<String, String> item = (Map<String, String>) parent
                            .getItemAtPosition(position);
                    AppUtils.creatChooseDialog(context, item.get("title"), item.get("url"), item.get("image"));
                    return true;
                }
            });

        }
        // Dots are attached under the pager only above 15 items, matching the non-null dots case.
        LinearLayout_Linear.addView(pager_kuang_Linear);
        if (full_datas.size() > 15) {
            LinearLayout_Linear.addView(cirlinear);
        }

    }

    /**
     * 4列80宫格
     */
    public static void buildGrid4Col80(LinearLayout ScrView, int index, final Context context, ArrayList<shouyebean> beans, int normalstr1, int marginSide, int marginTop, int normalstr4, BitmapUtils bitmap) {
        // Builds pages of 80 items in 4 columns with Grid4Adapter. When normalstr4 is 0, only the
        // first four items (or fewer, if the list is shorter) are read. Any other normalstr4
        // keeps every item with a non-empty title.
        List<Map<String, String>> full_datas;
            /*
             * 获取的列表对象
	         */
        ArrayList<shouyeitembean> datas = new ArrayList<>();
        List<View> views;
        views = new ArrayList<View>();
        // This block's counter, starting at page 0.
        final AtomicInteger atomicInteger = new AtomicInteger(0);
        final ImageView[] dots;
        GridView gridView = null;


        // 自定义Viewpager
        LinearLayout LinearLayout_Linear = new LinearLayout(context);
        LinearLayout_Linear.setBackgroundColor(0x00000000);
        android.widget.LinearLayout.LayoutParams LayoutParams_Linear = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout_Linear.setGravity(Gravity.CENTER);
        LinearLayout_Linear.setOrientation(android.widget.LinearLayout.VERTICAL);
        LinearLayout_Linear.setLayoutParams(LayoutParams_Linear);
        // The outer container is attached to ScrView before it gets its children.
        ScrView.addView(LinearLayout_Linear);

        // 自定义小圆点
        LinearLayout cirlinear = new LinearLayout(context);
        cirlinear.setBackgroundColor(0x00000000);
        android.widget.LinearLayout.LayoutParams cirLayoutParams_Linear = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        cirLayoutParams_Linear.setMargins(marginSide, marginTop / 3, marginSide,
                0);
        cirlinear.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        cirlinear.setLayoutParams(cirLayoutParams_Linear);

        LinearLayout pager_kuang_Linear = new LinearLayout(context);
        pager_kuang_Linear.setBackgroundColor(Color.WHITE);
        android.widget.LinearLayout.LayoutParams pager_kuang_LayoutParams_Linear = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        pager_kuang_LayoutParams_Linear.setMargins(0, 0, 0, 0);
        pager_kuang_Linear.setOrientation(android.widget.LinearLayout.VERTICAL);
        pager_kuang_Linear.setLayoutParams(pager_kuang_LayoutParams_Linear);

        // Viewpager+自定义圆点
        WrapContentHeightViewPager wra_viewPager = new WrapContentHeightViewPager(context);
        pager_kuang_Linear.addView(wra_viewPager);


        full_datas = new ArrayList<Map<String, String>>();
        // A null bean at index gives an empty full_datas and so a single blank page.
        if (beans.get(index) != null) {
            if (normalstr4 == 0) {
                // With normalstr4 at 0, at most four items are read. The nested checks keep empty
                // titles and drop null ones, so one 4-column row at most results.
                for (int j = 0; j < 4 && j < beans.get(index).getShouyeitembeans().size(); j++) {
                    if (!TextUtils.isEmpty(beans.get(index).getShouyeitembeans().get(j).getTITLE())) {
                        datas.add((beans.get(index).getShouyeitembeans().get(j)));

                    } else {
                        if (!TextUtils.isEmpty(beans.get(index).getShouyeitembeans().get(j).getTITLE())) {
                            datas.add((beans.get(index).getShouyeitembeans().get(j)));

                        } else {
                            if (beans.get(index).getShouyeitembeans().get(j).getTITLE() != null) {
                                datas.add((beans.get(index).getShouyeitembeans().get(j)));

                            }
                        }

                    }
                }
            } else {
                // Otherwise all items are scanned and only non-empty titles are kept.
                for (int j = 0; j < beans.get(index).getShouyeitembeans().size(); j++) {
                    if (!TextUtils.isEmpty(beans.get(index).getShouyeitembeans().get(j).getTITLE())) {
                        datas.add((beans.get(index).getShouyeitembeans().get(j)));

                    }
                }
            }
							/*
                     * 取出数据
                     */

            for (int j = 0; j < datas.size(); j++) {
                // Map conversion with "" for any missing image, title or url.
                Map<String, String> item = new HashMap<String, String>();
                item.put("image", datas.get(j).getIMG() == null ? ""
                        : datas.get(j).getIMG());
                item.put("title",
                        datas.get(j).getTITLE() == null ? "" : datas
                                .get(j).getTITLE());
                item.put("url",
                        datas.get(j).getURL() == null ? "" : datas
                                .get(j).getURL());
                full_datas.add(item);
            }
        }

        System.out.println("getGridView" + full_datas.size());
        boolean bl = true;
        int i = 0;
        while (bl) {
            // Pages of 80. For example, 170 items give [0,80), [80,160) and a last page [160,170).
            // When normalstr4 is 0 there are at most four items, so this is always a single page.
            int result = i + 80;
            System.out.println("result" + result);
            if (full_datas.size() != 0 && result < full_datas.size())
            { // 判断是否需要分页

                System.out.println("result+kkkkkkkkkk" + result);
                // gridView
                gridView = new MyGridView(context);
                gridView.setPadding(25, 0, 25, 0);
                gridView.setSelector(R.drawable.x1);
                // Four columns, so a full 80-item page has 20 rows.
                gridView.setNumColumns(4);
                // GridView Item集合
                List<Map<String, String>> datas2 = new
                        ArrayList<Map<String, String>>();
                for (int j = i; j < result; j++) {
                    datas2.add(full_datas.get(j));

                }
                Grid4Adapter gridAdapter = new Grid4Adapter(context, datas2, bitmap);
                gridView.setAdapter(gridAdapter);
                views.add(gridView);

                // Moves to the next 80-item slice.
                i = result;
            } else {

                // Takes the remaining 1 to 80 items, or none, as the final page and ends the loop.
                if (result - full_datas.size() <= 80) { // 分页完成
                    List<Map<String, String>> datass2 = new ArrayList<Map<String, String>>();
                    for (int j = i; j < full_datas.size(); j++) {
                        datass2.add(full_datas.get(j));
                    }

                    gridView = new MyGridView(context);
                    gridView.setPadding(25, 0, 25, 0);
                    gridView.setSelector(R.drawable.x1);
                    gridView.setNumColumns(4);
                    Grid4Adapter gridAdapters = new Grid4Adapter(context, datass2, bitmap);
                    gridView.setAdapter(gridAdapters);
                    i = full_datas.size() - 1;
                    views.add(gridView);
                    bl = false;
                    break;
                } else {
                    bl = false;
                    break;
                }

            }

        }// end of while


        // Up to 80 items fit one page, so dots stays null.
        if (full_datas.size() <= 80) {
            dots = null;
        } else {
            System.out.println("initCirclePoint()");
            // One dot per 80-item page; for example, 170 items give three dots.
            dots = new ImageView[views.size()];
            for (int cir = 0; cir < views.size(); cir++) {
                // 加载ImageView
                ImageView mImageView = new ImageView(context);
                android.widget.LinearLayout.LayoutParams lp2 = new android.widget.LinearLayout.LayoutParams(
                        12, 12);// 生成新的布局
                lp2.setMargins(5, 0, 5, 0);
                mImageView.setLayoutParams(lp2);
                dots[cir] = mImageView;
                if (cir == 0) {
                    dots[cir].setBackgroundResource(R.drawable.point_focused);
                } else {
                    dots[cir].setBackgroundResource(R.drawable.point_unfocused);
                }
                cirlinear.addView(dots[cir]);

            }

        }

        PagerViewAdapter vpAdapter = new PagerViewAdapter(views);
        // The page count divided by 80 is 0 unless there are 80 or more pages, so ViewPager's
        // minimum of 1 applies in practice.
        wra_viewPager.setOffscreenPageLimit(views.size() / 80); // 预加载页面
        wra_viewPager.setAdapter(vpAdapter); // 设置页面
        wra_viewPager.setOnPageChangeListener(new PageIndicatorListener(dots, atomicInteger));
        wra_viewPager.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
        for (int i1 = 0; i1 < views.size(); i1++) {
            gridView = (GridView) views.get(i1);
            // Tap: the map comes from the touched page's adapter, and its url is both opened and
            // reported.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    @SuppressWarnings("unchecked")
                    Map<String, String> item = (Map<String, String>) adapterView
                            .getItemAtPosition(i);
                    JumpInterfaceUtil.setData(context, item.get("url"),null,null);
                    reportNavClick(context,item.get("title"),item.get("url"));
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
                }
            });

            // Long press opens the dialog and returns true, so no tap follows.
            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long rowid) {

                    @SuppressWarnings("unchecked")
                    Map<String, String> item = (Map<String, String>) parent
                            .getItemAtPosition(position);
                    AppUtils.creatChooseDialog(context, item.get("title"), item.get("url"), item.get("image"));
                    return true;
                }
            });
        }
        // Pager frame first, then the dot row only when there are more than 80 items.
        LinearLayout_Linear.addView(pager_kuang_Linear);
        if (full_datas.size() > 80) {
            LinearLayout_Linear.addView(cirlinear);
        }

    }

    /**
     * 5列80宫格
     */
    public static void buildGrid5Col80Logged(LinearLayout ScrView, int index, final Context context, ArrayList<shouyebean> beans, int normalstr1, int marginSide, int marginTop, int normalstr4, BitmapUtils bitmap) {
        // Works like the 80-item builder, but with 5 columns and Grid5Adapter. When normalstr4 is
        // 0, the first five items (or fewer, if the list is shorter) are read. It also logs once for
        // each full page.
        List<Map<String, String>> full_datas;
            /*
             * 获取的列表对象
	         */
        ArrayList<shouyeitembean> datas = new ArrayList<>();
        List<View> views;
        views = new ArrayList<View>();
        // A counter for this call, starting at 0.
        final AtomicInteger atomicInteger = new AtomicInteger(0);
        final ImageView[] dots;
        GridView gridView;

        // 自定义Viewpager
        LinearLayout LinearLayout_Linear = new LinearLayout(context);
        LinearLayout_Linear.setBackgroundColor(0x00000000);
        android.widget.LinearLayout.LayoutParams LayoutParams_Linear = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout_Linear.setGravity(Gravity.CENTER);
        LinearLayout_Linear.setOrientation(android.widget.LinearLayout.VERTICAL);
        LinearLayout_Linear.setLayoutParams(LayoutParams_Linear);
        // The outer container is attached to ScrView first and filled after paging.
        ScrView.addView(LinearLayout_Linear);

        // 自定义小圆点
        LinearLayout cirlinear = new LinearLayout(context);
        cirlinear.setBackgroundColor(0x00000000);
        android.widget.LinearLayout.LayoutParams cirLayoutParams_Linear = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        cirLayoutParams_Linear.setMargins(marginSide, marginTop / 3, marginSide,
                0);
        cirlinear.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        cirlinear.setLayoutParams(cirLayoutParams_Linear);

        LinearLayout pager_kuang_Linear = new LinearLayout(context);
        pager_kuang_Linear.setBackgroundColor(Color.WHITE);
        android.widget.LinearLayout.LayoutParams pager_kuang_LayoutParams_Linear = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        pager_kuang_LayoutParams_Linear.setMargins(0, 0, 0, 0);
        pager_kuang_Linear.setOrientation(android.widget.LinearLayout.VERTICAL);
        pager_kuang_Linear.setLayoutParams(pager_kuang_LayoutParams_Linear);

        // Viewpager+自定义圆点
        WrapContentHeightViewPager wra_viewPager = new WrapContentHeightViewPager(context);
        pager_kuang_Linear.addView(wra_viewPager);


        full_datas = new ArrayList<Map<String, String>>();
        // A null bean at index leaves the list empty and gives one blank page.
        if (beans.get(index) != null) {
            if (normalstr4 == 0) {
                // With normalstr4 at 0, up to five items are read, keeping empty titles and
                // dropping null ones, so the result is a single row at most.
                for (int j = 0; j < 5 && j < beans.get(index).getShouyeitembeans().size(); j++) {
                    if (!TextUtils.isEmpty(beans.get(index).getShouyeitembeans().get(j).getTITLE())) {
                        datas.add((beans.get(index).getShouyeitembeans().get(j)));

                    } else {
                        if (!TextUtils.isEmpty(beans.get(index).getShouyeitembeans().get(j).getTITLE())) {
                            datas.add((beans.get(index).getShouyeitembeans().get(j)));

                        } else {
                            if (beans.get(index).getShouyeitembeans().get(j).getTITLE() != null) {
                                datas.add((beans.get(index).getShouyeitembeans().get(j)));

                            }
                        }

                    }
                }
            } else {
                // A non-zero normalstr4 reads the whole list and keeps only non-empty titles.
                for (int j = 0; j < beans.get(index).getShouyeitembeans().size(); j++) {
                    if (!TextUtils.isEmpty(beans.get(index).getShouyeitembeans().get(j).getTITLE())) {
                        datas.add((beans.get(index).getShouyeitembeans().get(j)));

                    }
                }
            }
            /*
             * 取出数据
             */

            for (int j = 0; j < datas.size(); j++) {
                // Each item becomes a map, with "" for any null image, title or url.
                Map<String, String> item = new HashMap<String, String>();
                item.put("image", datas.get(j).getIMG() == null ? ""
                        : datas.get(j).getIMG());
                item.put("title",
                        datas.get(j).getTITLE() == null ? "" : datas
                                .get(j).getTITLE());
                item.put("url",
                        datas.get(j).getURL() == null ? "" : datas
                                .get(j).getURL());
                full_datas.add(item);
            }
        }

        System.out.println("getGridView" + full_datas.size());
        boolean bl = true;
        int i = 0;
        while (bl) {
            // Pages of 80 across 5 columns, so a full page has 16 rows. For example, 170 items
            // give [0,80), [80,160) and [160,170).
            int result = i + 80;
            System.out.println("result" + result);
            if (full_datas.size() != 0 && result < full_datas.size())
            { // 判断是否需要分页

                System.out.println("result+kkkkkkkkkk" + result);
                // LogUtil2.log receives a fixed tag once for each full page that is cut before the
                // last one. So 170 items log twice, and 80 or fewer items never log.
                LogUtil2.log("CreateNav_viewpager_5line_nopager");
                // gridView
                gridView = new MyGridView(context);
                gridView.setPadding(25, 0, 25, 0);
                gridView.setSelector(R.drawable.x1);
                gridView.setNumColumns(5);
                // GridView Item集合
                List<Map<String, String>> datas2 = new
                        ArrayList<Map<String, String>>();
                for (int j = i; j < result; j++) {
                    datas2.add(full_datas.get(j));

                }
                Grid5Adapter gridAdapter = new Grid5Adapter(context, datas2, bitmap);
                gridView.setAdapter(gridAdapter);
                views.add(gridView);

                // Moves to the next slice.
                i = result;
            } else {

                // The remaining 1 to 80 items, or none for an empty list, become the last page.
                if (result - full_datas.size() <= 80) { // 分页完成
                    List<Map<String, String>> datass2 = new ArrayList<Map<String, String>>();
                    for (int j = i; j < full_datas.size(); j++) {
                        datass2.add(full_datas.get(j));
                    }

                    gridView = new MyGridView(context);
                    gridView.setPadding(25, 0, 25, 0);
                    gridView.setSelector(R.drawable.x1);
                    gridView.setNumColumns(5);
                    Grid5Adapter gridAdapters = new Grid5Adapter(context, datass2, bitmap);
                    gridView.setAdapter(gridAdapters);
                    i = full_datas.size() - 1;
                    views.add(gridView);
                    bl = false;
                    break;
                } else {
                    bl = false;
                    break;
                }

            }

        }// end of while

        // Up to 80 items means a single page, so there are no dots.
        if (full_datas.size() <= 80) {
            dots = null;
        } else {
            System.out.println("initCirclePoint()");
            // One dot per page, with the first one focused below.
            dots = new ImageView[views.size()];
            for (int cir = 0; cir < views.size(); cir++) {
                // 加载ImageView
                ImageView mImageView = new ImageView(context);
                android.widget.LinearLayout.LayoutParams lp2 = new android.widget.LinearLayout.LayoutParams(
                        12, 12);// 生成新的布局
                lp2.setMargins(5, 0, 5, 0);
                mImageView.setLayoutParams(lp2);
                dots[cir] = mImageView;
                if (cir == 0) {
                    dots[cir].setBackgroundResource(R.drawable.point_focused);
                } else {
                    dots[cir].setBackgroundResource(R.drawable.point_unfocused);
                }
                cirlinear.addView(dots[cir]);

            }

        }

        PagerViewAdapter vpAdapter = new PagerViewAdapter(views);
        // Page count over 80; this is 0 for fewer than 80 pages and is raised by ViewPager to 1.
        wra_viewPager.setOffscreenPageLimit(views.size() / 80); // 预加载页面
        wra_viewPager.setAdapter(vpAdapter); // 设置页面
        wra_viewPager.setOnPageChangeListener(new PageIndicatorListener(dots, atomicInteger));
        wra_viewPager.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
        for (int i1 = 0; i1 < views.size(); i1++) {
            gridView = (GridView) views.get(i1);
            // Tap handling matches the other builders: open the url, report the title and url,
            // then record the list click.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    @SuppressWarnings("unchecked")
                    Map<String, String> item = (Map<String, String>) adapterView
                            .getItemAtPosition(i);
                    JumpInterfaceUtil.setData(context, item.get("url"),null,null);
                    reportNavClick(context,item.get("title"),item.get("url"));
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
                }
            });

            // Long press shows the dialog for the item and consumes the event.
            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long rowid) {

                    @SuppressWarnings("unchecked")
                    Map<String, String> item = (Map<String, String>) parent
                            .getItemAtPosition(position);
                    AppUtils.creatChooseDialog(context, item.get("title"), item.get("url"), item.get("image"));
                    return true;
                }
            });

        }
        // The dots go below the pager and only above 80 items.
        LinearLayout_Linear.addView(pager_kuang_Linear);
        if (full_datas.size() > 80) {
            LinearLayout_Linear.addView(cirlinear);
        }

    }


    /**
     * Serves one page's slice of item maps as cells inflated from grid_view_item. It expects each
     * map to hold "title" and "image", which every builder supplies.
     */
    static class Grid4Adapter extends BaseAdapter {
        /**
         * The page's slice, kept by reference; positions index straight into it.
         */
        List<Map<String, String>> mData;
        Context context;
        /**
         * The BitmapUtils passed in by the caller, shared by every page's adapter in a block.
         */
        BitmapUtils imageLoader;

        private Grid4Adapter(Context context, List<Map<String, String>> mData, BitmapUtils imageLoader) {
            this.mData = mData;
            this.context = context;
            this.imageLoader = imageLoader;
        }

        @Override
        public int getCount() {
            // The cell count is the slice size, so an empty last page shows no cells.
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the map itself, which the click handlers cast back to Map<String, String>.
            return mData.get(position);
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call and the incoming convertView is replaced.
            // Inflating with a null root means the XML root's layout params are not applied.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.grid_view_item, null);
            ImageView image = (ImageView) convertView.findViewById(R.id.getViewLinear);
            TextView text = (TextView) convertView.findViewById(R.id.gridview_text1);

            // The title is never null because the builders store "" for a missing title, so
            // toString here does not throw.
            text.setText(mData.get(position).get("title").toString());

            // A missing image (stored as "") shows the empty_photo placeholder.
            if (TextUtils.isEmpty(mData.get(position).get("image")))
            {
                image.setImageResource(R.drawable.empty_photo);
            } else {
                // A non-empty image value is handed as a URI string to BitmapUtils, which loads it
                // into the cell's image view.
                imageLoader.display(image,
                        mData.get(position).get("image").toString());
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // The id is the position within the page, not within the full item list.
            return position;
        }
    }

    /**
     * Same as Grid4Adapter, but it inflates grid_view_item_5lie for the 5-column pages.
     */
    static class Grid5Adapter extends BaseAdapter {
        List<Map<String, String>> mData;
        Context context;
        /**
         * The shared loader from the builder's caller, used for every non-empty image.
         */
        BitmapUtils imageLoader;

        private Grid5Adapter(Context context, List<Map<String, String>> mData, BitmapUtils imageLoader) {
            this.mData = mData;
            this.context = context;
            this.imageLoader = imageLoader;
        }

        @Override
        public int getCount() {
            // The size of this page's slice.
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            // Hands back the map so the tap and long-press handlers can read its url, title and
            // image.
            return mData.get(position);
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates the 5-column cell layout fresh on each call, again with a null root, so
            // convertView is not reused.
            convertView = inflater.inflate(R.layout.grid_view_item_5lie, null);
            ImageView image = (ImageView) convertView.findViewById(R.id.getViewLinear);
            TextView text = (TextView) convertView.findViewById(R.id.gridview_text1);

            text.setText(mData.get(position).get("title").toString());

            // An empty image string, which is how a missing image is stored, shows the empty_photo
            // drawable and skips the loader.
            if (TextUtils.isEmpty(mData.get(position).get("image")))
            {
                image.setImageResource(R.drawable.empty_photo);
            } else {
                imageLoader.display(image,
                        mData.get(position).get("image").toString());
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // Position within this page only.
            return position;
        }
    }

    /**
     * Serves a fixed list of already built views as ViewPager pages. The list is filled completely
     * before the adapter is set.
     */
    static final class PagerViewAdapter extends PagerAdapter {
        /**
         * Page views in page order; the page number is the list index.
         */
        private List<View> views = null;

        public PagerViewAdapter(List<View> views) {
            this.views = views;
        }

        /**
         * Removes the page from the pager but keeps it in the list, so instantiateItem can add the
         * same view again when the page comes back.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public int getCount() {
            // The number of pages made by the paging loop, which is at least one.
            return views.size();
        }

        /**
         * Adds the stored view at child index 0 and returns the view itself as the page's key.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the view itself as the
            // key.
            return view == object;
        }

    }

    /**
     * Moves the focused dot when the user selects a page. Its dots array is null when a block has
     * a single page.
     */
    static final class PageIndicatorListener implements ViewPager.OnPageChangeListener {

        /**
         * The same AtomicInteger the builder created; it ends up holding the most recently
         * selected page.
         */
        private AtomicInteger selectedIndex;
        /**
         * Indexed by page number and the same length as the page list when it is non-null.
         */
        private ImageView[] dots;

        public PageIndicatorListener(ImageView[] dots, AtomicInteger atomicInteger) {
            this.selectedIndex = atomicInteger;
            this.dots = dots;
        }

        /**
         * Left empty because only the final selection affects the dots.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * Left empty; the dots change only on selection, not while the user drags.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Stores the new position; the previous value that getAndSet returns is discarded.
            selectedIndex.getAndSet(position);
            // Each pass sets the selected dot focused and unfocuses the dot at cir when it
            // differs. For 3 dots and position 2, the end state is dots 0 and 1 unfocused and dot
            // 2 focused. position must be below dots.length.
            for (int cir = 0; cir < dots.length; cir++) {
                dots[position].setBackgroundResource(R.drawable.point_focused);
                if (position != cir) {
                    dots[cir].setBackgroundResource(R.drawable.point_unfocused);
                }
            }

        }

    }
            /**
     * 上报导航条目点击数
     */
    static void reportNavClick(Context context,String title,String url){
        // Public count event carrying the title and url, with its other two fields null.
        CountEvent countEvent =  Monitor.GetPublicCountEvent(title,null,null,url);
        // Private count event with the same title and url, and null for the remaining four
        // arguments.
        CountEvent private_countEvent = Monitor.GetPrivateCountEvent(title, null, null, url, null, null);
        // Sends both events under the NAVLIST code, turned into a String by appending "", using
        // the Context from the grid's builder.
        Monitor.CountEvent(context, EventCode.NAVLIST.getCode() + "", countEvent, private_countEvent);

    }

}
