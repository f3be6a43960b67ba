/*
 * Builds a horizontally paged grid of image-and-title tiles inside a caller's LinearLayout, with
 * one builder for each pairing of column count and tiles per page. Each builder reads the category
 * at index count and turns each of its items into a map keyed "image", "title" and "url". It
 * slices that list into fixed-size pages and makes each page a MyGridView backed by one of the
 * three BaseAdapter subclasses below. The pages go into a ViewListPagerAdapter on a
 * WrapContentHeightViewPager. When the list is longer than one page, a dot row is added and a
 * PageIndicatorListener keeps the current page's dot focused, while tapping a tile passes its url
 * to JumpInterfaceUtil. Every builder creates its views fresh on each call and shares nothing with
 * the other builders.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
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

import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.BitmapUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.bean.BaseUiInfo;
import com.valmelia.bean.BaseUiItemInfo;
import com.valmelia.fragment.MyGridView;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.view.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds only static builders plus the nested adapters and listener they create; it keeps no fields
 * of its own, so each call is independent.
 */
public class GridPagerBuilder {

    /**
     * Shows every item of the category at index count as three-column pages of up to 80 tiles,
     * with no title filter. count must be a valid index into categoryInfos, because ArrayList.get
     * throws otherwise. padding becomes the dot row's side margins, and a third of screenHeight
     * becomes its top margin.
     */
    public static void buildGridPagerColumns3Page80(LinearLayout linear, final int count,
                                                    Context context, ArrayList<BaseUiInfo> categoryInfos, int screenWidth, int padding, int screenHeight, int num, BitmapUtils bitmapUtils) {
        // Collects the category's items in source order before they are turned into maps, so tile
        // order on screen follows the category's order.
        ArrayList<BaseUiItemInfo> categoryItemInfoList = new ArrayList<>();
        // One MyGridView per page, in page order. The same list becomes the pager adapter's
        // backing list and fixes how many dots are made.
        List<View> pageviews = new ArrayList<>();
        // Shared with the PageIndicatorListener, which writes the selected page into it. It starts
        // at 0, matching the first dot being focused.
        AtomicInteger pageindex = new AtomicInteger(0);

        // 定义页面
        LinearLayout linearbig = new LinearLayout(context);
        // Transparent outer container that ends up holding the white pager box and, for multi-page
        // lists, the dot row beneath it.
        linearbig.setBackgroundColor(0x00000000);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearbig.setGravity(Gravity.CENTER);
        linearbig.setOrientation(LinearLayout.VERTICAL);
        linearbig.setLayoutParams(param);
        // The outer container is attached before anything else is built, so each call adds exactly
        // one child to the caller's layout whatever the item count.
        linear.addView(linearbig);

        // 定义圆点容器
        LinearLayout indicator = new LinearLayout(context);
        indicator.setBackgroundColor(0x00000000);
        LinearLayout.LayoutParams indiparam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are pixels: with padding 20 and screenHeight 1920 the dot row gets 20 px on each
        // side and sits 640 px below the box above it.
        indiparam.setMargins(padding, screenHeight / 3, padding, 0);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setLayoutParams(indiparam);

        // 定义翻页容器
        LinearLayout fanyelinear = new LinearLayout(context);
        // Opaque white behind the pager, unlike the transparent outer and dot containers.
        fanyelinear.setBackgroundColor(0xFFFFFFFF);
        LinearLayout.LayoutParams fanyeparam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        fanyeparam.setMargins(0, 0, 0, 0);
        fanyelinear.setOrientation(LinearLayout.VERTICAL);
        fanyelinear.setLayoutParams(fanyeparam);

        //自定义的ViewPager，使其高度正常显示
        WrapContentHeightViewPager viewPager = new WrapContentHeightViewPager(context);

        // The pager is this container's only child; the box is added to the outer container at the
        // very end.
        fanyelinear.addView(viewPager);

        // Each entry is a map with the keys "image", "title" and "url". The adapters read the
        // first two and the click listener reads the third, so these key strings must stay in step
        // with them.
        List<Map<String, Object>> getGridView = new ArrayList<>();
        // A null entry leaves the map list empty instead of failing, and the paging loop then
        // still produces one empty page.
        if (categoryInfos.get(count) != null) {
            for (int i = 0; i < categoryInfos.get(count).getCategoryInfo().size(); i++) {
                categoryItemInfoList.add(categoryInfos.get(count).getCategoryInfo().get(i));
            }
            for (int i = 0; i < categoryItemInfoList.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                // GridAdapter3Lie casts this thumb value to CharSequence, so it must be text or
                // null.
                map.put("image", categoryItemInfoList.get(i).getThumb());
                map.put("title", categoryItemInfoList.get(i).getTitle());
                map.put("url", categoryItemInfoList.get(i).getUrl());
                getGridView.add(map);
            }
        }

        System.out.println("getGridView" + getGridView.size());

        // start is the first index of the next page and result its exclusive end. Full pages are cut
        // while result is below the list size, and the remainder, 0 to 80 items, becomes the last
        // page. For 170 items that gives 0-79, 80-159 and 160-169. For exactly 160 items the
        // second slice is taken by the last-page branch, so there is no empty trailing page.
        int start = 0;
        boolean flag = true;
        while (flag) {
            int result = start + 80;
            System.out.println("result" + result);
            // The size test keeps an empty list out of this branch. With 0 items, result is 80 and
            // 80 - 0 is 80, so the next branch builds a single page with no tiles.
            if (getGridView.size() != 0 && result < getGridView.size()) {
                System.out.println("result+kkkkkkkkkk" + result);
                MyGridView gridView = new MyGridView(context);
                // 25 px of horizontal padding on each side; every page in every builder uses the
                // same value.
                gridView.setPadding(25, 0, 25, 0);
                gridView.setSelector(R.drawable.x1);
                gridView.setNumColumns(3);
                List<Map<String, Object>> tubiao = new ArrayList<>();
                // This copies indices start through result-1, exactly 80 items.
                for (int i = start; i < result; i++) {
                    // Pages hold the same map objects as getGridView, not copies, so both lists
                    // see the same entries.
                    tubiao.add(getGridView.get(i));
                }
                // Each page gets its own adapter over its own slice, so positions seen by the
                // click listener count from 0 within that page.
                GridAdapter3Lie adapter = new GridAdapter3Lie(context,
                        tubiao, bitmapUtils);
                gridView.setAdapter(adapter);
                pageviews.add(gridView);
                // Moving start to result makes the next slice begin right after this one, so no
                // tile is repeated or skipped.
                start = result;
            } else if (result - getGridView.size() <= 80) {
                // Here result has reached or passed the list size; copying from start to the size
                // takes only the tiles that are left.
                List<Map<String, Object>> tubiao = new ArrayList<>();
                for (int i = start; i < getGridView.size(); i++) {
                    tubiao.add(getGridView.get(i));
                }
                MyGridView gridView = new MyGridView(context);
                gridView.setPadding(25, 0, 25, 0);
                gridView.setSelector(R.drawable.x1);
                gridView.setNumColumns(3);
                GridAdapter3Lie adapter = new GridAdapter3Lie(context,
                        tubiao, bitmapUtils);
                gridView.setAdapter(adapter);
                start = getGridView.size() - 1;
                pageviews.add(gridView);
                // Clearing the flag ends the loop right after this last page is added.
                flag = false;
            } else {
                flag = false;
            }
        }
        ImageView[] imagemenu;
        // More than 80 items always yields at least two pages, and 80 or fewer yields one, so dots
        // exist only for multi-page lists. For 81 items the pages hold 80 and 1 tiles, giving two
        // dots.
        if (getGridView.size() <= 80) {
            imagemenu = null;
        } else {
            System.out.println("initCirclePoint()");
            // One dot per page in page order, so dot i matches pager position i, which the
            // listener relies on.
            imagemenu = new ImageView[pageviews.size()];
            for (int i = 0; i < pageviews.size(); i++) {
                ImageView imageView = new ImageView(context);
                // Each dot is a fixed 12 by 12 px square with 5 px on each side, whatever the
                // screen size.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(12, 12);
                lp.setMargins(5, 0, 5, 0);
                imageView.setLayoutParams(lp);
                imagemenu[i] = imageView;
                if (i == 0) {// 初始页面，第一个小圆点设为选中状态
                    imagemenu[i].setBackgroundResource(R.drawable.point_focused);
                } else {
                    imagemenu[i]
                            .setBackgroundResource(R.drawable.point_unfocused);
                }
                indicator.addView(imagemenu[i]);
            }
        }

        // The adapter works on this very list, so every page must already be in it at this point.
        ViewListPagerAdapter adapter = new ViewListPagerAdapter(pageviews);
        // Integer division of the page count by 80; for any count below 80 pages the value passed
        // is 0.
        viewPager.setOffscreenPageLimit(pageviews.size() / 80);
        viewPager.setAdapter(adapter);
        // The dot array passed here is null for a single page; the shared index is the one created
        // at the top.
        PageIndicatorListener listener = new PageIndicatorListener(
                imagemenu, pageindex);
        viewPager.setOnPageChangeListener(listener);
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The cast holds because every page added above is a MyGridView created in this method.
        for (int i = 0; i < pageviews.size(); i++) {
            final GridView gridView = (GridView) pageviews.get(i);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // 点击条目，按url跳转
                    Map<String, Object> map = (Map<String, Object>) parent.getItemAtPosition(position);
                    // A null "url" value does nothing on tap.
                    if (map.get("url") != null) {
                        // getItemAtPosition returns the adapter's getItem result, the tile's own
                        // map. Its url string goes to JumpInterfaceUtil together with two null
                        // arguments.
                        JumpInterfaceUtil.setData(context, map.get("url").toString(), null, null);
                    }
                    // Runs after the jump check, so the click is reported to the Sensors Data
                    // helper whether or not a url was present.
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
        }
        // The pager box is added first, so when a dot row exists it sits below the pager.
        linearbig.addView(fanyelinear);
        // Uses the same more-than-80 test as the dot creation, so the dot row is attached exactly
        // when dots were built.
        if (getGridView.size() > 80)
            linearbig.addView(indicator);
    }

    /**
     * Adapter for one page of the three-column grid; each tile is inflated from
     * grid_view_item_3lie and filled from its map's "title" and "image" values.
     */
    static class GridAdapter3Lie extends BaseAdapter {
        /**
         * The page's slice; adapter positions index straight into it.
         */
        List<Map<String, Object>> list;
        Context context;
        BitmapUtils bitmapUtils;

        private GridAdapter3Lie(Context context,
                                List<Map<String, Object>> list, BitmapUtils bitmapUtils) {
            this.list = list;
            this.context = context;
            this.bitmapUtils = bitmapUtils;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the tile's map, which the click listener reads for its url.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position within this page, so ids repeat across pages.
            return position;
        }

        /**
         * A fresh row is inflated on every call and the recycled convertView is never reused,
         * which the lint suppression on this method acknowledges.
         */
        @Override
        @SuppressLint("ViewHolder")
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent the inflater does not apply the root layout params from the XML;
            // the GridView gives the row its own params.
            convertView = inflater.inflate(R.layout.grid_view_item_3lie, null);
            ImageView view = (ImageView) convertView
                    .findViewById(R.id.getViewLinear);
            TextView mTextView = (TextView) convertView
                    .findViewById(R.id.gridview_text1);

            // The title value must be non-null, because toString is called on it directly.
            mTextView.setText(list.get(position).get("title").toString());
            // The cast needs the image value to be a CharSequence or null; null or an empty string
            // shows the empty_photo placeholder and skips loading.
            if (TextUtils.isEmpty((CharSequence) list.get(position).get("image"))) {
                view.setImageResource(R.drawable.empty_photo);
            } else {
                // A non-empty value is handed to the shared BitmapUtils, which loads the image
                // from that string into the view.
                bitmapUtils.display(view, list.get(position).get("image").toString());
            }
            return convertView;
        }
    }

    /**
     * Pager adapter over a fixed list of prebuilt page views. It never creates pages; it only
     * attaches them to and detaches them from the pager.
     */
    static final class ViewListPagerAdapter extends PagerAdapter {
        // 界面列表
        private List<View> pages = null;

        /**
         * One pager position per slice built by the builder, in the same order.
         */
        @Override
        public int getCount() {
            return pages.size();
        }

        public ViewListPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so comparing by identity is
            // enough here.
            return view == object;
        }

        /**
         * Detaches the view at this position from the pager. The view stays in the list, so
         * instantiateItem can attach it again later.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        /**
         * Adds the stored view at child index 0 of the pager and then returns it as the page key.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position), 0);
            return pages.get(position);
        }
    }

    /**
     * Keeps the dot row in step with the pager and records the selected page in the AtomicInteger
     * the builder created.
     */
    static final class PageIndicatorListener implements ViewPager.OnPageChangeListener {
        /**
         * One dot per page, indexed by pager position; a builder passes null when it made only one
         * page.
         */
        private ImageView imageCircle[];
        /**
         * The same counter object the builder made, so its value is the last selected page.
         */
        private AtomicInteger selectedIndex;

        public PageIndicatorListener(ImageView imageCircle[], AtomicInteger selectedIndex) {
            this.selectedIndex = selectedIndex;
            this.imageCircle = imageCircle;
        }

        /**
         * Scroll progress is ignored; dots change only once a page is selected.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * position is the selected page index. It must be below imageCircle.length, which holds
         * because the builders create one dot per page. After the loop exactly one dot is focused.
         */
        @Override
        public void onPageSelected(int position) {
            // Overwrites the shared counter with the new position; the previous value is
            // discarded.
            selectedIndex.getAndSet(position);
            for (int i = 0; i < imageCircle.length; i++) {
                // Trace for 3 dots and position 2: each pass focuses dot 2, passes 0 and 1 then
                // unfocus those dots, and pass 2 skips the unfocus.
                imageCircle[position].setBackgroundResource(R.drawable.point_focused);
                if (position != i) {
                    imageCircle[i]
                            .setBackgroundResource(R.drawable.point_unfocused);
                }
            }
        }

        /**
         * Scroll state changes need no handling for the dots.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Same flow as the three-column builder, but with four columns, GridAdapter tiles and 80 per
     * page. When num is 0 it keeps only titled items from the first four entries; any other num
     * shows every item.
     */
    public static void buildGridPagerColumns4Page80(final LinearLayout linear, final int count,
                                                    final Context context, ArrayList<BaseUiInfo> categoryInfos, int screenWidth, int
                                                            padding, int screenHeight, int num, final BitmapUtils bitmapUtils) {
        ArrayList<BaseUiItemInfo> categoryItemInfoList = new ArrayList<>();
        List<View> pageviews = new ArrayList<>();
        AtomicInteger pageindex = new AtomicInteger(0);

        // 定义页面
        LinearLayout linearbig = new LinearLayout(context);
        // Transparent outer container, attached to the caller's layout at once like the
        // three-column builder's.
        linearbig.setBackgroundColor(0x00000000);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearbig.setGravity(Gravity.CENTER);
        linearbig.setOrientation(LinearLayout.VERTICAL);
        linearbig.setLayoutParams(param);
        // One child per call is added to the caller's layout, before any paging happens.
        linear.addView(linearbig);

        // 定义圆点容器
        LinearLayout indicator = new LinearLayout(context);
        indicator.setBackgroundColor(0x00000000);
        LinearLayout.LayoutParams indiparam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dot row margins: padding on each side, and a third of screenHeight above it, in pixels.
        indiparam.setMargins(padding, screenHeight / 3, padding, 0);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setLayoutParams(indiparam);

        // 定义翻页容器
        LinearLayout fanyelinear = new LinearLayout(context);
        fanyelinear.setBackgroundColor(0xFFFFFFFF);
        LinearLayout.LayoutParams fanyeparam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        fanyeparam.setMargins(0, 0, 0, 0);
        fanyelinear.setOrientation(LinearLayout.VERTICAL);
        fanyelinear.setLayoutParams(fanyeparam);

        //自定义的ViewPager，使其高度正常显示
        WrapContentHeightViewPager viewPager = new WrapContentHeightViewPager(context);
        // The pager is this white box's only child.
        fanyelinear.addView(viewPager);

        List<Map<String, Object>> getGridView = new ArrayList<>();
        // A null category entry leaves the map list empty, which still yields one empty page.
        if (categoryInfos.get(count) != null) {
            // Only the first four entries, or all of them if there are fewer, are looked at. At
            // most four items survive, which always fits on one page, so no dots are shown.
            if (num == 0) {
                for (int i = 0; i < 4 && i < categoryInfos.get(count).getCategoryInfo().size(); i++) {
                    // An item whose title is null or empty is dropped, so four entries with one
                    // blank title give three tiles.
                    if (!TextUtils.isEmpty(categoryInfos.get(count).getCategoryInfo()
                            .get(i).getTitle())) {
                        categoryItemInfoList.add(categoryInfos.get(count)
                                .getCategoryInfo().get(i));
                    }
                }
            } else {
                // Any nonzero num, negative included, takes every item with no title check.
                for (int i = 0; i < categoryInfos.get(count).getCategoryInfo().size(); i++) {
                    categoryItemInfoList.add(categoryInfos.get(count)
                            .getCategoryInfo().get(i));
                }
            }
            for (int i = 0; i < categoryItemInfoList.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                // The thumb becomes the "image" value that GridAdapter casts to CharSequence.
                map.put("image", categoryItemInfoList.get(i).getThumb());
                map.put("title", categoryItemInfoList.get(i).getTitle());
                map.put("url", categoryItemInfoList.get(i).getUrl());
                getGridView.add(map);
            }
        }

        System.out.println("getGridView" + getGridView.size());

        // start is the first index of the next slice; result below is its exclusive end.
        int start = 0;
        boolean flag = true;
        while (flag) {
            int result = start + 80;
            System.out.println("result" + result);
            // Full 80-tile pages are cut only while items remain past this one; for 170 items that
            // is 0-79 and 80-159, and the 10 left go to the next branch.
            if (getGridView.size() != 0 && result < getGridView.size()) {
                System.out.println("result+kkkkkkkkkk" + result);
                MyGridView gridView = new MyGridView(context);
                gridView.setPadding(25, 0, 25, 0);
                gridView.setSelector(R.drawable.x1);
                // Four columns, so a full page of 80 tiles is 20 rows.
                gridView.setNumColumns(4);
                List<Map<String, Object>> tubiao = new ArrayList<>();
                // Copies indices start through result - 1, exactly 80 maps.
                for (int i = start; i < result; i++) {
                    tubiao.add(getGridView.get(i));
                }
                GridAdapter adapter = new GridAdapter(context,
                        tubiao, bitmapUtils);
                gridView.setAdapter(adapter);
                pageviews.add(gridView);
                // The next slice starts right after this one.
                start = result;
            } else if (result - getGridView.size() <= 80) {
                // The last page takes everything from start to the end, between 1 and 80 tiles, or
                // none for an empty list.
                List<Map<String, Object>> tubiao = new ArrayList<>();
                for (int i = start; i < getGridView.size(); i++) {
                    tubiao.add(getGridView.get(i));
                }
                MyGridView gridView = new MyGridView(context);
                gridView.setPadding(25, 0, 25, 0);
                gridView.setSelector(R.drawable.x1);
                gridView.setNumColumns(4);
                GridAdapter adapter = new GridAdapter(context,
                        tubiao, bitmapUtils);
                gridView.setAdapter(adapter);
                start = getGridView.size() - 1;
                pageviews.add(gridView);
                // Ends the loop after the last page has been added.
                flag = false;
            } else {
                flag = false;
            }
        }
        ImageView[] imagemenu;
        // When num is 0 at most four tiles remain, so this branch is taken and no dots are made.
        if (getGridView.size() <= 80) {
            imagemenu = null;
        } else {
            System.out.println("initCirclePoint()");
            // One dot per page, so dot i matches pager position i.
            imagemenu = new ImageView[pageviews.size()];
            for (int i = 0; i < pageviews.size(); i++) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(12, 12);
                lp.setMargins(5, 0, 5, 0);
                imageView.setLayoutParams(lp);
                imagemenu[i] = imageView;
                if (i == 0) {// 初始页面，第一个小圆点设为选中状态
                    imagemenu[i].setBackgroundResource(R.drawable.point_focused);
                } else {
                    imagemenu[i]
                            .setBackgroundResource(R.drawable.point_unfocused);
                }
                indicator.addView(imagemenu[i]);
            }
        }

        // The adapter shares the list of pages built above.
        ViewListPagerAdapter adapter = new ViewListPagerAdapter(pageviews);
        // Integer division of the page count by 80.
        viewPager.setOffscreenPageLimit(pageviews.size() / 80);
        viewPager.setAdapter(adapter);
        // The dot array is null here when everything fit on one page.
        PageIndicatorListener listener = new PageIndicatorListener(
                imagemenu, pageindex);
        viewPager.setOnPageChangeListener(listener);
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Each page's grid gets its own click listener.
        for (int i = 0; i < pageviews.size(); i++) {
            final GridView gridView = (GridView) pageviews.get(i);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // 点击条目，按url跳转
                    Map<String, Object> map = (Map<String, Object>) parent.getItemAtPosition(position);
                    // A null "url" value does nothing on tap.
                    if (map.get("url") != null) {
                        // The tile's map comes from GridAdapter.getItem; its url string is what
                        // JumpInterfaceUtil receives.
                        JumpInterfaceUtil.setData(context, map.get("url").toString(), null, null);
                    }
                    // The click is reported to the Sensors Data helper even when no url was
                    // present.
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
        }
        // The pager box goes in before any dots so they sit beneath it.
        linearbig.addView(fanyelinear);
        // Same more-than-80 test as the dot creation, so dots are attached exactly when built.
        if (getGridView.size() > 80)
            linearbig.addView(indicator);
    }

    /**
     * Five-column variant with GridAdapter5Lie tiles and 80 per page. When num is 0 it keeps only
     * titled items from the first five entries; any other num shows every item.
     */
    public static void buildGridPagerColumns5Page80(LinearLayout linear, final int count,
                                                    Context context, ArrayList<BaseUiInfo> categoryInfos, int screenWidth, int
                                                            padding, int screenHeight, int num, final BitmapUtils bitmapUtils) {
        ArrayList<BaseUiItemInfo> categoryItemInfoList = new ArrayList<>();
        List<View> pageviews = new ArrayList<>();
        AtomicInteger pageindex = new AtomicInteger(0);

        // 定义页面
        LinearLayout linearbig = new LinearLayout(context);
        // Transparent outer container, attached to the caller's layout before paging starts.
        linearbig.setBackgroundColor(0x00000000);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearbig.setGravity(Gravity.CENTER);
        linearbig.setOrientation(LinearLayout.VERTICAL);
        linearbig.setLayoutParams(param);
        linear.addView(linearbig);

        // 定义圆点容器
        LinearLayout indicator = new LinearLayout(context);
        indicator.setBackgroundColor(0x00000000);
        LinearLayout.LayoutParams indiparam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dot row margins match the other builders: padding at the sides, a third of screenHeight
        // on top.
        indiparam.setMargins(padding, screenHeight / 3, padding, 0);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setLayoutParams(indiparam);

        // 定义翻页容器
        LinearLayout fanyelinear = new LinearLayout(context);
        fanyelinear.setBackgroundColor(0xFFFFFFFF);
        LinearLayout.LayoutParams fanyeparam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        fanyeparam.setMargins(0, 0, 0, 0);
        fanyelinear.setOrientation(LinearLayout.VERTICAL);
        fanyelinear.setLayoutParams(fanyeparam);

        //自定义的ViewPager，使其高度正常显示
        WrapContentHeightViewPager viewPager = new WrapContentHeightViewPager(context);
        // The pager is the white box's only child.
        fanyelinear.addView(viewPager);

        List<Map<String, Object>> getGridView = new ArrayList<>();
        if (categoryInfos.get(count) != null) {
            // Only the first five entries, or all of them if there are fewer, are looked at. At
            // most five items survive, which is a single page without dots.
            if (num == 0) {
                // The loop stops at five or at the list end, whichever comes first, so a
                // three-entry category is read in full.
                for (int i = 0; i < 5 && i < categoryInfos.get(count).getCategoryInfo().size(); i++) {
                    if (!TextUtils.isEmpty(categoryInfos.get(count).getCategoryInfo()
                            .get(i).getTitle())) {
                        // Only entries with a non-empty title are kept, in source order.
                        categoryItemInfoList.add(categoryInfos.get(count)
                                .getCategoryInfo().get(i));
                    }
                }
            } else {
                for (int i = 0; i < categoryInfos.get(count).getCategoryInfo().size(); i++) {
                    // Any nonzero num takes every item unfiltered.
                    categoryItemInfoList.add(categoryInfos.get(count)
                            .getCategoryInfo().get(i));
                }
            }
            for (int i = 0; i < categoryItemInfoList.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                // The thumb becomes the "image" value that GridAdapter5Lie casts to CharSequence.
                map.put("image", categoryItemInfoList.get(i).getThumb());
                map.put("title", categoryItemInfoList.get(i).getTitle());
                map.put("url", categoryItemInfoList.get(i).getUrl());
                getGridView.add(map);
            }
        }

        System.out.println("getGridView" + getGridView.size());

        int start = 0;
        boolean flag = true;
        while (flag) {
            // With 170 items the slices are 0-79, 80-159 and 160-169.
            int result = start + 80;
            System.out.println("result" + result);
            if (getGridView.size() != 0 && result < getGridView.size()) {
                System.out.println("result+kkkkkkkkkk" + result);
                MyGridView gridView = new MyGridView(context);
                gridView.setPadding(25, 0, 25, 0);
                gridView.setSelector(R.drawable.x1);
                // Five columns, so a full page of 80 tiles is 16 rows.
                gridView.setNumColumns(5);
                List<Map<String, Object>> tubiao = new ArrayList<>();
                for (int i = start; i < result; i++) {
                    tubiao.add(getGridView.get(i));
                }

                // Each page's adapter works only on its own slice.
                GridAdapter5Lie adapter = new GridAdapter5Lie(context,
                        tubiao, bitmapUtils);
                gridView.setAdapter(adapter);
                pageviews.add(gridView);
                start = result;
            } else if (result - getGridView.size() <= 80) {
                // Takes the remaining tiles from start to the end as the final page.
                List<Map<String, Object>> tubiao = new ArrayList<>();
                for (int i = start; i < getGridView.size(); i++) {
                    tubiao.add(getGridView.get(i));
                }
                MyGridView gridView = new MyGridView(context);
                gridView.setPadding(25, 0, 25, 0);
                gridView.setSelector(R.drawable.x1);
                gridView.setNumColumns(5);
                GridAdapter5Lie adapter = new GridAdapter5Lie(context,
                        tubiao, bitmapUtils);
                gridView.setAdapter(adapter);
                start = getGridView.size() - 1;
                pageviews.add(gridView);
                flag = false;
            } else {
                flag = false;
            }
        }
        // Starts null and stays null when everything fits on one page; the listener receives it as
        // is.
        ImageView imagemenu[] = null;
        // The empty branch keeps imagemenu null for 80 or fewer tiles.
        if (getGridView.size() <= 80) {
        } else {
            System.out.println("initCirclePoint()");
            // One dot per page, matching pager positions.
            imagemenu = new ImageView[pageviews.size()];
            for (int i = 0; i < pageviews.size(); i++) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(12, 12);
                lp.setMargins(5, 0, 5, 0);
                imageView.setLayoutParams(lp);
                imagemenu[i] = imageView;
                if (i == 0) {// 初始页面，第一个小圆点设为选中状态
                    imagemenu[i].setBackgroundResource(R.drawable.point_focused);
                } else {
                    imagemenu[i]
                            .setBackgroundResource(R.drawable.point_unfocused);
                }
                indicator.addView(imagemenu[i]);
            }
        }

        ViewListPagerAdapter adapter = new ViewListPagerAdapter(pageviews);
        // Integer division of the page count by 80.
        viewPager.setOffscreenPageLimit(pageviews.size() / 80);
        viewPager.setAdapter(adapter);
        PageIndicatorListener listener = new PageIndicatorListener(
                imagemenu, pageindex);
        // The listener updates these dots whenever a page is selected.
        viewPager.setOnPageChangeListener(listener);
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < pageviews.size(); i++) {
            final GridView gridView = (GridView) pageviews.get(i);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // 点击条目，按url跳转
                    Map<String, Object> map = (Map<String, Object>) parent.getItemAtPosition(position);
                    // A null "url" value does nothing on tap.
                    if (map.get("url") != null) {
                        // The url comes from the tile's own map, read through getItemAtPosition.
                        JumpInterfaceUtil.setData(context, map.get("url").toString(), null, null);
                    }
                    // Reported to the Sensors Data helper whether or not a url was found.
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
        }
        // The pager box first, then the dot row below it when more than 80 tiles exist.
        linearbig.addView(fanyelinear);
        if (getGridView.size() > 80)
            linearbig.addView(indicator);
    }

    /**
     * Four columns and eight tiles per page, so a full page is two rows, with GridAdapter tiles.
     * When num is 0 it keeps only titled items from the first four entries; any other num shows
     * every item.
     */
    public static void buildGridPagerColumns4Page8(LinearLayout linear, final int count,
                                                   Context context, ArrayList<BaseUiInfo> categoryInfos, int screenWidth, int
                                                           padding, int screenHeight, int num, final BitmapUtils bitmapUtils) {
        ArrayList<BaseUiItemInfo> categoryItemInfoList = new ArrayList<>();
        List<View> pageviews = new ArrayList<>();
        AtomicInteger pageindex = new AtomicInteger(0);

        // 定义页面
        LinearLayout linearbig = new LinearLayout(context);
        // Transparent outer container, attached to the caller's layout straight away.
        linearbig.setBackgroundColor(0x00000000);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearbig.setGravity(Gravity.CENTER);
        linearbig.setOrientation(LinearLayout.VERTICAL);
        linearbig.setLayoutParams(param);
        linear.addView(linearbig);

        // 定义圆点容器
        LinearLayout indicator = new LinearLayout(context);
        indicator.setBackgroundColor(0x00000000);
        LinearLayout.LayoutParams indiparam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dot row margins: padding at the sides, a third of screenHeight on top, in pixels.
        indiparam.setMargins(padding, screenHeight / 3, padding, 0);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setLayoutParams(indiparam);

        // 定义翻页容器
        LinearLayout fanyelinear = new LinearLayout(context);
        fanyelinear.setBackgroundColor(0xFFFFFFFF);
        LinearLayout.LayoutParams fanyeparam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        fanyeparam.setMargins(0, 0, 0, 0);
        fanyelinear.setOrientation(LinearLayout.VERTICAL);
        fanyelinear.setLayoutParams(fanyeparam);

        //自定义的ViewPager，使其高度正常显示
        WrapContentHeightViewPager viewPager = new WrapContentHeightViewPager(context);
        // The pager is this white box's only child.
        fanyelinear.addView(viewPager);

        List<Map<String, Object>> getGridView = new ArrayList<>();
        if (categoryInfos.get(count) != null) {
            // num 0 switches on the title filter; every other value shows the whole category.
            if (num == 0) {
                // Only the first four entries, or all of them if there are fewer, are looked at.
                for (int i = 0; i < 4 && i < categoryInfos.get(count).getCategoryInfo().size(); i++) {
                    // An item with a null or empty title is skipped.
                    if (!TextUtils.isEmpty(categoryInfos.get(count).getCategoryInfo()
                            .get(i).getTitle())) {
                        categoryItemInfoList.add(categoryInfos.get(count)
                                .getCategoryInfo().get(i));
                    }
                }
            } else {
                for (int i = 0; i < categoryInfos.get(count).getCategoryInfo().size(); i++) {
                    categoryItemInfoList.add(categoryInfos.get(count)
                            .getCategoryInfo().get(i));
                }
            }
            for (int i = 0; i < categoryItemInfoList.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                // The thumb becomes the "image" value that GridAdapter casts to CharSequence.
                map.put("image", categoryItemInfoList.get(i).getThumb());
                map.put("title", categoryItemInfoList.get(i).getTitle());
                map.put("url", categoryItemInfoList.get(i).getUrl());
                getGridView.add(map);
            }
        }

        System.out.println("getGridView" + getGridView.size());

        int start = 0;
        boolean flag = true;
        while (flag) {
            // Pages are cut at 8: 20 items give 0-7, 8-15 and 16-19, which is three pages and
            // three dots.
            int result = start + 8;
            System.out.println("result" + result);
            // For exactly 16 items the second slice falls to the last-page branch, giving two
            // pages of eight and no empty page.
            if (getGridView.size() != 0 && result < getGridView.size()) {
                System.out.println("result+kkkkkkkkkk" + result);
                MyGridView gridView = new MyGridView(context);
                gridView.setPadding(25, 0, 25, 0);
                gridView.setSelector(R.drawable.x1);
                gridView.setNumColumns(4);
                List<Map<String, Object>> tubiao = new ArrayList<>();
                // Copies exactly eight maps, start through result - 1.
                for (int i = start; i < result; i++) {
                    tubiao.add(getGridView.get(i));
                }
                GridAdapter adapter = new GridAdapter(context,
                        tubiao, bitmapUtils);
                gridView.setAdapter(adapter);
                pageviews.add(gridView);
                // The next slice begins right after this one.
                start = result;
            } else if (result - getGridView.size() <= 8) {
                // The final page holds whatever is left, 1 to 8 tiles, or none for an empty list.
                List<Map<String, Object>> tubiao = new ArrayList<>();
                for (int i = start; i < getGridView.size(); i++) {
                    tubiao.add(getGridView.get(i));
                }
                MyGridView gridView = new MyGridView(context);
                gridView.setPadding(25, 0, 25, 0);
                gridView.setSelector(R.drawable.x1);
                gridView.setNumColumns(4);
                GridAdapter adapter = new GridAdapter(context,
                        tubiao, bitmapUtils);
                gridView.setAdapter(adapter);
                start = getGridView.size() - 1;
                pageviews.add(gridView);
                flag = false;
            } else {
                flag = false;
            }
        }
        ImageView[] imagemenu;
        // At 8 tiles or fewer there is one page, so no dots; when num is 0 at most four tiles
        // remain and this branch is always taken.
        if (getGridView.size() <= 8) {
            imagemenu = null;
        } else {
            System.out.println("initCirclePoint()");
            // One dot per page, so dot i matches pager position i.
            imagemenu = new ImageView[pageviews.size()];
            for (int i = 0; i < pageviews.size(); i++) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(12, 12);
                lp.setMargins(5, 0, 5, 0);
                imageView.setLayoutParams(lp);
                imagemenu[i] = imageView;
                if (i == 0) {// 初始页面，第一个小圆点设为选中状态
                    imagemenu[i].setBackgroundResource(R.drawable.point_focused);
                } else {
                    imagemenu[i]
                            .setBackgroundResource(R.drawable.point_unfocused);
                }
                indicator.addView(imagemenu[i]);
            }
        }

        ViewListPagerAdapter adapter = new ViewListPagerAdapter(pageviews);
        // Integer division of the page count by 8; 20 items in 3 pages give 0.
        viewPager.setOffscreenPageLimit(pageviews.size() / 8);
        viewPager.setAdapter(adapter);
        // The dot array is null when only one page exists.
        PageIndicatorListener listener = new PageIndicatorListener(
                imagemenu, pageindex);
        viewPager.setOnPageChangeListener(listener);
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < pageviews.size(); i++) {
            final GridView gridView = (GridView) pageviews.get(i);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // 点击条目，按url跳转
                    Map<String, Object> map = (Map<String, Object>) parent.getItemAtPosition(position);
                    // A null "url" value does nothing on tap.
                    if (map.get("url") != null) {
                        // The tile's map from GridAdapter.getItem supplies the url string passed
                        // on.
                        JumpInterfaceUtil.setData(context, map.get("url").toString(), null, null);
                    }
                    // The click is reported to the Sensors Data helper after the jump check.
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
        }
        linearbig.addView(fanyelinear);
        // Dots are attached only for more than 8 tiles, the same test that created them.
        if (getGridView.size() > 8)
            linearbig.addView(indicator);
    }

    /**
     * Four columns and 12 tiles per page, so a full page is three rows, with GridAdapter tiles and
     * every item of the category. This builder has no num filter.
     */
    public static void buildGridPagerColumns4Page12(LinearLayout linear, final int count,
                                                    Context context, ArrayList<BaseUiInfo> categoryInfos, int screenWidth, int
                                                            padding, int screenHeight, int num, final BitmapUtils bitmapUtils) {
        ArrayList<BaseUiItemInfo> categoryItemInfoList = new ArrayList<>();
        List<View> pageviews = new ArrayList<>();
        AtomicInteger pageindex = new AtomicInteger(0);

        // 定义页面
        LinearLayout linearbig = new LinearLayout(context);
        // Transparent outer container, added to the caller's layout first.
        linearbig.setBackgroundColor(0x00000000);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearbig.setGravity(Gravity.CENTER);
        linearbig.setOrientation(LinearLayout.VERTICAL);
        linearbig.setLayoutParams(param);
        linear.addView(linearbig);

        // 定义圆点容器
        LinearLayout indicator = new LinearLayout(context);
        indicator.setBackgroundColor(0x00000000);
        LinearLayout.LayoutParams indiparam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dot row margins: padding at the sides, a third of screenHeight on top.
        indiparam.setMargins(padding, screenHeight / 3, padding, 0);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setLayoutParams(indiparam);

        // 定义翻页容器
        LinearLayout fanyelinear = new LinearLayout(context);
        fanyelinear.setBackgroundColor(0xFFFFFFFF);
        LinearLayout.LayoutParams fanyeparam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        fanyeparam.setMargins(0, 0, 0, 0);
        fanyelinear.setOrientation(LinearLayout.VERTICAL);
        fanyelinear.setLayoutParams(fanyeparam);

        //自定义的ViewPager，使其高度正常显示
        WrapContentHeightViewPager viewPager = new WrapContentHeightViewPager(context);
        // The pager is this white box's only child.
        fanyelinear.addView(viewPager);

        List<Map<String, Object>> getGridView = new ArrayList<>();
        // A null category entry leaves the list empty, and one empty page results.
        if (categoryInfos.get(count) != null) {
            for (int i = 0; i < categoryInfos.get(count).getCategoryInfo().size(); i++) {
                categoryItemInfoList.add(categoryInfos.get(count)
                        .getCategoryInfo().get(i));
            }
            for (int i = 0; i < categoryItemInfoList.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                // The thumb becomes the "image" value read by GridAdapter.
                map.put("image", categoryItemInfoList.get(i).getThumb());
                map.put("title", categoryItemInfoList.get(i).getTitle());
                map.put("url", categoryItemInfoList.get(i).getUrl());
                getGridView.add(map);
            }
        }

        System.out.println("getGridView" + getGridView.size());

        int start = 0;
        boolean flag = true;
        while (flag) {
            // 30 items give slices 0-11, 12-23 and 24-29, which is three pages.
            int result = start + 12;
            System.out.println("result" + result);
            // For exactly 24 items the second slice goes to the last-page branch, so there are two
            // full pages and no empty third.
            if (getGridView.size() != 0 && result < getGridView.size()) {
                System.out.println("result+kkkkkkkkkk" + result);
                MyGridView gridView = new MyGridView(context);
                gridView.setPadding(25, 0, 25, 0);
                gridView.setSelector(R.drawable.x1);
                gridView.setNumColumns(4);
                List<Map<String, Object>> tubiao = new ArrayList<>();
                // Copies exactly 12 maps, start through result - 1.
                for (int i = start; i < result; i++) {
                    tubiao.add(getGridView.get(i));
                }
                GridAdapter adapter = new GridAdapter(context,
                        tubiao, bitmapUtils);
                gridView.setAdapter(adapter);
                pageviews.add(gridView);
                start = result;
            } else if (result - getGridView.size() <= 12) {
                // The final page takes the 1 to 12 tiles left, or none for an empty list.
                List<Map<String, Object>> tubiao = new ArrayList<>();
                for (int i = start; i < getGridView.size(); i++) {
                    tubiao.add(getGridView.get(i));
                }
                MyGridView gridView = new MyGridView(context);
                gridView.setPadding(25, 0, 25, 0);
                gridView.setSelector(R.drawable.x1);
                gridView.setNumColumns(4);
                GridAdapter adapter = new GridAdapter(context,
                        tubiao, bitmapUtils);
                gridView.setAdapter(adapter);
                start = getGridView.size() - 1;
                pageviews.add(gridView);
                flag = false;
            } else {
                flag = false;
            }
        }
        ImageView[] imagemenu;
        // Twelve tiles or fewer fit on one page, so no dots are built.
        if (getGridView.size() <= 12) {
            imagemenu = null;
        } else {
            System.out.println("initCirclePoint()");
            // One dot per page, in pager order.
            imagemenu = new ImageView[pageviews.size()];
            for (int i = 0; i < pageviews.size(); i++) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(12, 12);
                lp.setMargins(5, 0, 5, 0);
                imageView.setLayoutParams(lp);
                imagemenu[i] = imageView;
                if (i == 0) {// 初始页面，第一个小圆点设为选中状态
                    imagemenu[i].setBackgroundResource(R.drawable.point_focused);
                } else {
                    imagemenu[i]
                            .setBackgroundResource(R.drawable.point_unfocused);
                }
                indicator.addView(imagemenu[i]);
            }
        }

        ViewListPagerAdapter adapter = new ViewListPagerAdapter(pageviews);
        // Integer division of the page count by 12.
        viewPager.setOffscreenPageLimit(pageviews.size() / 12);
        viewPager.setAdapter(adapter);
        PageIndicatorListener listener = new PageIndicatorListener(
                imagemenu, pageindex);
        viewPager.setOnPageChangeListener(listener);
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < pageviews.size(); i++) {
            final GridView gridView = (GridView) pageviews.get(i);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // 点击条目，按url跳转

                    Map<String, Object> map = (Map<String, Object>) parent.getItemAtPosition(position);
                    // A null "url" value does nothing on tap.
                    if (map.get("url") != null) {
                        // The url from the tile's map goes to JumpInterfaceUtil with two null
                        // arguments.
                        JumpInterfaceUtil.setData(context, map.get("url").toString(), null, null);
                    }
                    // The click is reported to the Sensors Data helper either way.
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
        }
        linearbig.addView(fanyelinear);
        // The dot row is attached only for more than 12 tiles.
        if (getGridView.size() > 12)
            linearbig.addView(indicator);
    }

    /**
     * Five columns and 10 tiles per page, so a full page is two rows, with GridAdapter5Lie tiles.
     * When num is 0 at most five titled items are kept, which always fit on one page; any other
     * num shows every item.
     */
    public static void buildGridPagerColumns5Page10(LinearLayout linear, final int count,
                                                    Context context, ArrayList<BaseUiInfo> categoryInfos, int screenWidth, int
                                                            padding, int screenHeight, int num, final BitmapUtils bitmapUtils) {
        ArrayList<BaseUiItemInfo> categoryItemInfoList = new ArrayList<>();
        List<View> pageviews = new ArrayList<>();
        AtomicInteger pageindex = new AtomicInteger(0);

        // 定义页面
        LinearLayout linearbig = new LinearLayout(context);
        // Transparent outer container, attached to the caller's layout first.
        linearbig.setBackgroundColor(0x00000000);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearbig.setGravity(Gravity.CENTER);
        linearbig.setOrientation(LinearLayout.VERTICAL);
        linearbig.setLayoutParams(param);
        linear.addView(linearbig);

        // 定义圆点容器
        LinearLayout indicator = new LinearLayout(context);
        indicator.setBackgroundColor(0x00000000);
        LinearLayout.LayoutParams indiparam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dot row margins: padding at the sides, a third of screenHeight on top.
        indiparam.setMargins(padding, screenHeight / 3, padding, 0);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setLayoutParams(indiparam);

        // 定义翻页容器
        LinearLayout fanyelinear = new LinearLayout(context);
        fanyelinear.setBackgroundColor(0xFFFFFFFF);
        LinearLayout.LayoutParams fanyeparam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        fanyeparam.setMargins(0, 0, 0, 0);
        fanyelinear.setOrientation(LinearLayout.VERTICAL);
        fanyelinear.setLayoutParams(fanyeparam);

        //自定义的ViewPager，使其高度正常显示
        WrapContentHeightViewPager viewPager = new WrapContentHeightViewPager(context);
        // The pager is this white box's only child.
        fanyelinear.addView(viewPager);

        List<Map<String, Object>> getGridView = new ArrayList<>();
        if (categoryInfos.get(count) != null) {
            // num 0 switches on the title filter over the first five entries.
            if (num == 0) {
                // Only the first five entries, or all of them if there are fewer, are looked at.
                for (int i = 0; i < 5 && i < categoryInfos.get(count).getCategoryInfo().size(); i++) {
                    // An item with a null or empty title is skipped.
                    if (!TextUtils.isEmpty(categoryInfos.get(count).getCategoryInfo()
                            .get(i).getTitle())) {
                        categoryItemInfoList.add(categoryInfos.get(count)
                                .getCategoryInfo().get(i));
                    }
                }
            } else {
                for (int i = 0; i < categoryInfos.get(count).getCategoryInfo().size(); i++) {
                    categoryItemInfoList.add(categoryInfos.get(count)
                            .getCategoryInfo().get(i));
                }
            }
            for (int i = 0; i < categoryItemInfoList.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                // The thumb becomes the "image" value that GridAdapter5Lie casts to CharSequence.
                map.put("image", categoryItemInfoList.get(i).getThumb());
                map.put("title", categoryItemInfoList.get(i).getTitle());
                map.put("url", categoryItemInfoList.get(i).getUrl());
                getGridView.add(map);
            }
        }

        System.out.println("getGridView" + getGridView.size());

        int start = 0;
        boolean flag = true;
        while (flag) {
            // With num nonzero and 25 items, the slices are 0-9, 10-19 and 20-24.
            int result = start + 10;
            System.out.println("result" + result);
            // For exactly 20 items the second slice goes to the last-page branch, so there are two
            // full pages and no empty third.
            if (getGridView.size() != 0 && result < getGridView.size()) {
                System.out.println("result+kkkkkkkkkk" + result);
                MyGridView gridView = new MyGridView(context);
                gridView.setPadding(25, 0, 25, 0);
                gridView.setSelector(R.drawable.x1);
                gridView.setNumColumns(5);
                List<Map<String, Object>> tubiao = new ArrayList<>();
                // Copies exactly ten maps, start through result - 1.
                for (int i = start; i < result; i++) {
                    tubiao.add(getGridView.get(i));
                }

                GridAdapter5Lie adapter = new GridAdapter5Lie(context,
                        tubiao, bitmapUtils);
                gridView.setAdapter(adapter);
                pageviews.add(gridView);
                start = result;
            } else if (result - getGridView.size() <= 10) {
                // The last page holds the 1 to 10 tiles left, or none for an empty list.
                List<Map<String, Object>> tubiao = new ArrayList<>();
                for (int i = start; i < getGridView.size(); i++) {
                    tubiao.add(getGridView.get(i));
                }
                MyGridView gridView = new MyGridView(context);
                gridView.setPadding(25, 0, 25, 0);
                gridView.setSelector(R.drawable.x1);
                gridView.setNumColumns(5);
                GridAdapter5Lie adapter = new GridAdapter5Lie(context,
                        tubiao, bitmapUtils);
                gridView.setAdapter(adapter);
                start = getGridView.size() - 1;
                pageviews.add(gridView);
                flag = false;
            } else {
                flag = false;
            }
        }
        // Stays null when 10 or fewer tiles exist, so the listener receives null.
        ImageView imagemenu[] = null;
        // The empty branch leaves the dots unbuilt for a single page.
        if (getGridView.size() <= 10) {
        } else {
            System.out.println("initCirclePoint()");
            // One dot per page, in pager order.
            imagemenu = new ImageView[pageviews.size()];
            for (int i = 0; i < pageviews.size(); i++) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams lp =
                        new LinearLayout.LayoutParams(12, 12);
                lp.setMargins(5, 0, 5, 0);
                imageView.setLayoutParams(lp);
                imagemenu[i] = imageView;
                if (i == 0) {// 初始页面，第一个小圆点设为选中状态
                    imagemenu[i].setBackgroundResource(R.drawable.point_focused);
                } else {
                    imagemenu[i]
                            .setBackgroundResource(R.drawable.point_unfocused);
                }
                indicator.addView(imagemenu[i]);
            }
        }

        ViewListPagerAdapter adapter = new ViewListPagerAdapter(pageviews);
        // Integer division of the page count by 10.
        viewPager.setOffscreenPageLimit(pageviews.size() / 10);
        viewPager.setAdapter(adapter);
        PageIndicatorListener listener = new PageIndicatorListener(
                imagemenu, pageindex);
        viewPager.setOnPageChangeListener(listener);
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < pageviews.size(); i++) {
            final GridView gridView = (GridView) pageviews.get(i);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // 点击条目，按url跳转
                    Map<String, Object> map = (Map<String, Object>) parent.getItemAtPosition(position);
                    // A null "url" value does nothing on tap.
                    if (map.get("url") != null) {
                        // The url from the tile's map is handed to JumpInterfaceUtil.
                        JumpInterfaceUtil.setData(context, map.get("url").toString(), null, null);
                    }
                    // The click is reported to the Sensors Data helper whether or not a url was
                    // present.
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
        }
        linearbig.addView(fanyelinear);
        // Dots are attached only for more than 10 tiles, matching their creation test.
        if (getGridView.size() > 10)
            linearbig.addView(indicator);
    }

    /**
     * Five columns and 15 tiles per page, so a full page is three rows, with GridAdapter5Lie tiles
     * and every item shown. This builder has no num filter.
     */
    public static void buildGridPagerColumns5Page15(LinearLayout linear, final int count,
                                                    Context context, ArrayList<BaseUiInfo> categoryInfos, int screenWidth, int
                                                            padding, int screenHeight, int num, final BitmapUtils bitmapUtils) {
        ArrayList<BaseUiItemInfo> categoryItemInfoList = new ArrayList<>();
        List<View> pageviews = new ArrayList<>();
        AtomicInteger pageindex = new AtomicInteger(0);

        // 定义页面
        LinearLayout linearbig = new LinearLayout(context);
        // Transparent outer container, attached to the caller's layout before paging.
        linearbig.setBackgroundColor(0x00000000);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearbig.setGravity(Gravity.CENTER);
        linearbig.setOrientation(LinearLayout.VERTICAL);
        linearbig.setLayoutParams(param);
        linear.addView(linearbig);

        // 定义圆点容器
        LinearLayout indicator = new LinearLayout(context);
        indicator.setBackgroundColor(0x00000000);
        LinearLayout.LayoutParams indiparam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dot row margins: padding at the sides, a third of screenHeight on top.
        indiparam.setMargins(padding, screenHeight / 3, padding, 0);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setLayoutParams(indiparam);

        // 定义翻页容器
        LinearLayout fanyelinear = new LinearLayout(context);
        fanyelinear.setBackgroundColor(0xFFFFFFFF);
        LinearLayout.LayoutParams fanyeparam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        fanyeparam.setMargins(0, 0, 0, 0);
        fanyelinear.setOrientation(LinearLayout.VERTICAL);
        fanyelinear.setLayoutParams(fanyeparam);

        //自定义的ViewPager，使其高度正常显示
        WrapContentHeightViewPager viewPager = new WrapContentHeightViewPager(context);
        // The pager is this white box's only child.
        fanyelinear.addView(viewPager);

        List<Map<String, Object>> getGridView = new ArrayList<>();
        // A null category entry leaves the list empty and yields one empty page.
        if (categoryInfos.get(count) != null) {
            for (int i = 0; i < categoryInfos.get(count).getCategoryInfo().size(); i++) {
                categoryItemInfoList.add(categoryInfos.get(count)
                        .getCategoryInfo().get(i));
            }
            for (int i = 0; i < categoryItemInfoList.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                // The thumb becomes the "image" value read by GridAdapter5Lie.
                map.put("image", categoryItemInfoList.get(i).getThumb());
                map.put("title", categoryItemInfoList.get(i).getTitle());
                map.put("url", categoryItemInfoList.get(i).getUrl());
                getGridView.add(map);
            }
        }

        System.out.println("getGridView" + getGridView.size());

        int start = 0;
        boolean flag = true;
        while (flag) {
            // 40 items give slices 0-14, 15-29 and 30-39; 15 or fewer give a single page.
            int result = start + 15;
            System.out.println("result" + result);
            if (getGridView.size() != 0 && result < getGridView.size()) {
                System.out.println("result+kkkkkkkkkk" + result);
                MyGridView gridView = new MyGridView(context);
                gridView.setPadding(25, 0, 25, 0);
                gridView.setSelector(R.drawable.x1);
                gridView.setNumColumns(5);
                List<Map<String, Object>> tubiao = new ArrayList<>();
                // Copies exactly 15 maps, start through result - 1.
                for (int i = start; i < result; i++) {
                    tubiao.add(getGridView.get(i));
                }

                GridAdapter5Lie adapter = new GridAdapter5Lie(context,
                        tubiao, bitmapUtils);
                gridView.setAdapter(adapter);
                pageviews.add(gridView);
                start = result;
            } else if (result - getGridView.size() <= 15) {
                // The final page takes the 1 to 15 tiles left, or none for an empty list.
                List<Map<String, Object>> tubiao = new ArrayList<>();
                for (int i = start; i < getGridView.size(); i++) {
                    tubiao.add(getGridView.get(i));
                }
                MyGridView gridView = new MyGridView(context);
                gridView.setPadding(25, 0, 25, 0);
                gridView.setSelector(R.drawable.x1);
                gridView.setNumColumns(5);
                GridAdapter5Lie adapter = new GridAdapter5Lie(context,
                        tubiao, bitmapUtils);
                gridView.setAdapter(adapter);
                start = getGridView.size() - 1;
                pageviews.add(gridView);
                flag = false;
            } else {
                flag = false;
            }
        }
        // Stays null for 15 or fewer tiles.
        ImageView imagemenu[] = null;
        if (getGridView.size() <= 15) {
        } else {
            System.out.println("initCirclePoint()");
            // One dot per page, so dot i matches pager position i.
            imagemenu = new ImageView[pageviews.size()];
            for (int i = 0; i < pageviews.size(); i++) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(12, 12);
                lp.setMargins(5, 0, 5, 0);
                imageView.setLayoutParams(lp);
                imagemenu[i] = imageView;
                if (i == 0) {// 初始页面，第一个小圆点设为选中状态
                    imagemenu[i].setBackgroundResource(R.drawable.point_focused);
                } else {
                    imagemenu[i]
                            .setBackgroundResource(R.drawable.point_unfocused);
                }
                indicator.addView(imagemenu[i]);
            }
        }

        ViewListPagerAdapter adapter = new ViewListPagerAdapter(pageviews);
        // Integer division of the page count by 15.
        viewPager.setOffscreenPageLimit(pageviews.size() / 15);
        viewPager.setAdapter(adapter);
        PageIndicatorListener listener = new PageIndicatorListener(
                imagemenu, pageindex);
        viewPager.setOnPageChangeListener(listener);
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < pageviews.size(); i++) {
            final GridView gridView = (GridView) pageviews.get(i);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // 点击条目，按url跳转
                    Map map = (Map) parent.getItemAtPosition(position);
                    // The raw Map still holds the "url" entry built above; a null one does
                    // nothing on tap.
                    if (map.get("url") != null) {
                        // The url string goes to JumpInterfaceUtil with two null arguments.
                        JumpInterfaceUtil.setData(context, map.get("url").toString(), null, null);
                    }
                    // The click is reported to the Sensors Data helper after the jump check.
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
        }
        linearbig.addView(fanyelinear);
        // The dot row appears only for more than 15 tiles.
        if (getGridView.size() > 15)
            linearbig.addView(indicator);
    }

    /**
     * Adapter for one page of the four-column grids; it inflates grid_view_item per tile and reads
     * each map's "title" and "image" values the same way as the other two adapters.
     */
    static class GridAdapter extends BaseAdapter {
        /**
         * The page's slice; positions index straight into it.
         */
        List<Map<String, Object>> list;
        Context context;
        BitmapUtils bitmapUtils;

        private GridAdapter(Context context,
                            List<Map<String, Object>> list, BitmapUtils bitmapUtils) {
            this.list = list;
            this.context = context;
            this.bitmapUtils = bitmapUtils;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the tile's map, which the click listener reads for its url.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position within this page serves as the id.
            return position;
        }

        @Override
        @SuppressLint("ViewHolder")
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call, and the null parent means the XML root's layout
            // params are not applied by the inflater.
            convertView = inflater.inflate(R.layout.grid_view_item, null);
            ImageView view = (ImageView) convertView
                    .findViewById(R.id.getViewLinear);
            TextView mTextView = (TextView) convertView
                    .findViewById(R.id.gridview_text1);

            // The title value must be non-null, because toString is called on it.
            mTextView.setText(list.get(position).get("title").toString());
            // The image value must be a CharSequence or null; null or empty shows the empty_photo
            // placeholder.
            if (TextUtils.isEmpty((CharSequence) list.get(position).get("image"))) {
                view.setImageResource(R.drawable.empty_photo);
            } else {
                // A non-empty image string is loaded into the view by the shared BitmapUtils.
                bitmapUtils.display(view, list.get(position).get("image").toString());
            }
            return convertView;
        }
    }

    /**
     * Five-column counterpart of the other adapters; it inflates grid_view_item_5lie per tile.
     */
    static class GridAdapter5Lie extends BaseAdapter {
        List<Map<String, Object>> list;
        Context context;
        BitmapUtils bitmapUtils;

        private GridAdapter5Lie(Context context,
                                List<Map<String, Object>> list, BitmapUtils bitmapUtils) {
            this.list = list;
            this.context = context;
            this.bitmapUtils = bitmapUtils;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the tile's map for the click listener.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("ViewHolder")
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row per call with a null parent, as in the other adapters.
            convertView = inflater.inflate(R.layout.grid_view_item_5lie,
                    null);
            ImageView view = (ImageView) convertView
                    .findViewById(R.id.getViewLinear);
            TextView mTextView = (TextView) convertView
                    .findViewById(R.id.gridview_text1);
            // The title value must be non-null, since toString is called on it.
            mTextView.setText(list.get(position).get("title").toString());
            // A null or empty image value falls back to the empty_photo placeholder.
            if (TextUtils.isEmpty((CharSequence) list.get(position).get("image"))) {
                view.setImageResource(R.drawable.empty_photo);
            } else {
                // Non-empty image strings are loaded by the shared BitmapUtils.
                bitmapUtils.display(view, list.get(position).get("image").toString());
            }

            return convertView;
        }
    }

}
