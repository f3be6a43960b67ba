/*
 * Builds home-page sections into a LinearLayout that the caller supplies. Each static build method
 * turns a shouyebean's items into one list, two-column grid or swipeable grid pager, and appends
 * it to the end of that container. The list and grid builders pass the item list straight to a
 * per-layout BaseAdapter. That adapter inflates a pop_style layout, fills in the title and image,
 * and opens the item's URL through JumpInterfaceUtil when the row's layout is tapped.
 * buildPagedGridSection instead copies titled items into maps and splits them into GridItemAdapter
 * pages of four inside a ViewPager. It links a row of dots to the pager through
 * PageIndicatorListener and a shared AtomicInteger. The list adapters read the static
 * ShouyeFragment.imageHost each time a row binds, so its value at bind time decides where images
 * load from.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.BitmapUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.bean.shouyebean;
import com.valmelia.bean.shouyeitembean;
import com.valmelia.fragment.MyGridView;
import com.valmelia.fragment.ShouyeFragment;
import com.valmelia.util.CheckStartWithHttpUtil;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.util.MyListView;
import com.valmelia.view.MinRoundImageView;
import com.valmelia.view.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds only static nested adapters, helpers and build methods, with no fields of its own. Each
 * build call therefore stands alone, apart from the static image host field that the adapters
 * read.
 */
public class HomeSectionBuilder3 {
    /**
     * List adapter that declares several row types. Every row reports type 1, so each row binds
     * through pop_style_two with one image and a title, the same layout that TwoStyleAdapter uses.
     */
    static class MixedStyleAdapter extends BaseAdapter {
        /**
         * The bean's list is held by reference. getView and the click handlers read it by
         * position, so a tap looks up the item at that index when the tap happens, not when the
         * row was bound.
         */
        private List<shouyeitembean> items;
        private Context context;
        private LayoutInflater inflater;
        /**
         * Each adapter builds its own xUtils loader. GridItemAdapter, by contrast, receives one
         * from its caller.
         */
        private BitmapUtils imageLoader;

        public MixedStyleAdapter(List<shouyeitembean> items, Context context) {
            this.items = items;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = new BitmapUtils(context);
            // Set once so that every display call on this loader shows logo_bg when an image
            // cannot be loaded.
            imageLoader.configDefaultLoadFailedImage(R.drawable.logo_bg);
        }

        /**
         * A null list counts as zero rows, so the list view draws nothing instead of calling size
         * on null.
         */
        public int getCount() {
            if (items != null) {

                return items.size();
            } else
                return 0;
        }

        @Override
        public int getViewTypeCount() {
            // This must be greater than every value getItemViewType returns; the single value
            // used, 1, lies in the range 0 to 2.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // The value is the same for all positions, so a recycled convertView always comes from
            // the type-1 pool, and its tag is a holder built for pop_style_two.
            return 1;
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            // The id is the position, not anything tied to the item, so ids move if the list is
            // reordered.
            return position;
        }

        /**
         * Inflates a row only when no recycled view is offered, and caches its child views in a
         * ViewHolder set as the tag. A recycled row reuses that holder. Both paths then rebind the
         * title, image and click listener for the current position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder1 = null;
            ViewHolder holder2 = null;
            int type = getItemViewType(position);
            if (convertView == null) {
                if (type == 1) {
                    // Inflated with a null parent, so the layout_ attributes on the root of
                    // pop_style_two are ignored.
                    convertView = inflater.inflate(R.layout.pop_style_two, null);
                    holder1 = new ViewHolder();
                    holder1.image1 = (MinRoundImageView) convertView.findViewById(R.id.popimage1);

                    // Lets the image view adjust its bounds to keep the bitmap's aspect ratio.
                    holder1.image1.setAdjustViewBounds(true);
                    holder1.title = (TextView) convertView.findViewById(R.id.poptext1);
                    holder1.layout = (LinearLayout) convertView.findViewById(R.id.layout_popstyle_two);
                    convertView.setTag(holder1);
                } else {
                    convertView = inflater.inflate(R.layout.pop_style_five, null);
                    holder2 = new ViewHolder();
                    holder2.image1 = (MinRoundImageView) convertView.findViewById(R.id.popimage1);
                    holder2.image2 = (MinRoundImageView) convertView.findViewById(R.id.popimage2);
                    holder2.image3 = (MinRoundImageView) convertView.findViewById(R.id.popimage3);
                    holder2.image1.setAdjustViewBounds(true);
                    holder2.title = (TextView) convertView.findViewById(R.id.poptext1);
                    holder2.layout = (LinearLayout) convertView.findViewById(R.id.layout_popstyle_five);
                    convertView.setTag(holder2);
                }
            } else {
                if (type == 1) {
                    holder1 = (ViewHolder) convertView.getTag();
                    holder1 = (ViewHolder) convertView.getTag();
                } else {
                    holder2 = (ViewHolder) convertView.getTag();
                    holder2 = (ViewHolder) convertView.getTag();
                }
            }
            if (type == 1) {
                // The listener is set on every bind, not only at inflation, so a recycled row acts
                // for the position it now shows rather than the one it was first built for.
                holder1.layout.setOnClickListener(new OnClickListener() {

                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // TextUtils.isEmpty is true for both null and "", so an item without a URL
                        // only records the tap and does not jump anywhere.
                        if (!TextUtils.isEmpty(items.get(position).getURL())) {
                            String url = items.get(position).getURL();
                            JumpInterfaceUtil.setData(context, url, null, null);
                        }
                        // The analytics call runs on every tap, whether or not a jump happened.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // Concatenating with an empty string turns a null TITLE into the text "null"
                // instead of throwing.
                holder1.title.setText("" + items.get(position).getTITLE());
                String img = items.get(position).getIMG();
                String homeshouye = ShouyeFragment.imageHost;
                // The image address is whatever isStartHttp returns for the page-wide
                // ShouyeFragment.imageHost and this item's IMG. It is not IMG on its own.
                String startHttp = CheckStartWithHttpUtil.isStartHttp(homeshouye, img);
                imageLoader.display(holder1.image1, startHttp);
            } else {
                //重置了监听事件
                holder2.layout.setOnClickListener(new OnClickListener() {

                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(items.get(position).getURL())) {
                            String url = items.get(position).getURL();
                            JumpInterfaceUtil.setData(context, url, null, null);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                holder2.title.setText("" + items.get(position).getTITLE());
                String img = items.get(position).getIMG();
                String homeshouye = ShouyeFragment.imageHost;
                String startHttp = CheckStartWithHttpUtil.isStartHttp(homeshouye, img);
                imageLoader.display(holder2.image1, startHttp);
                imageLoader.display(holder2.image2, startHttp);
                imageLoader.display(holder2.image3, startHttp);
            }

            return convertView;
        }
    }

    /**
     * Cell adapter for the two-column grid that buildFourStyleGrid creates. Each cell inflates
     * pop_style_four with one image and a title, and handles its own navigation on tap.
     */
    static class FourStyleAdapter extends BaseAdapter {
        private List<shouyeitembean> items;
        private Context context;
        private LayoutInflater inflater;
        private BitmapUtils imageLoader;

        /**
         * Takes the context first, whereas the other item adapters take the item list first.
         */
        public FourStyleAdapter(Context context, List<shouyeitembean> items) {
            this.items = items;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = new BitmapUtils(context);
            imageLoader.configDefaultLoadFailedImage(R.drawable.logo_bg);
        }

        public int getCount() {
            if (items != null) {
                return items.size();
            } else
                return 0;
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.pop_style_four, null);
                holder = new ViewHolder();
                holder.image1 = (MinRoundImageView) convertView.findViewById(R.id.popimage1);
                holder.title = (TextView) convertView.findViewById(R.id.poptext1);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout_popstyle_four);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The grid's own item-click listener only records analytics, so this listener on the
            // cell layout is what opens the URL.
            holder.layout.setOnClickListener(new OnClickListener() {

                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(items.get(position).getURL())) {
                        String url = items.get(position).getURL();
                        JumpInterfaceUtil.setData(context, url, null, null);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.title.setText("" + items.get(position).getTITLE());
            String img = items.get(position).getIMG();
            String homeshouye = ShouyeFragment.imageHost;
            String startHttp = CheckStartWithHttpUtil.isStartHttp(homeshouye, img);
            imageLoader.display(holder.image1, startHttp);
            return convertView;
        }
    }

    /**
     * Binds rows the same way TwoStyleAdapter does, but inflates pop_style_three and attaches the
     * click listener to its layout_popstyle_three container.
     */
    static class ThreeStyleAdapter extends BaseAdapter {
        private List<shouyeitembean> items;
        private Context context;
        private LayoutInflater inflater;
        private BitmapUtils imageLoader;

        public ThreeStyleAdapter(List<shouyeitembean> items, Context context) {
            this.items = items;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = new BitmapUtils(context);
            imageLoader.configDefaultLoadFailedImage(R.drawable.logo_bg);
        }

        public int getCount() {
            if (items != null) {
                return items.size();
            } else
                return 0;
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.pop_style_three, null);
                holder = new ViewHolder();
                holder.image1 = (MinRoundImageView) convertView.findViewById(R.id.popimage1);
                holder.image1.setAdjustViewBounds(true);
                holder.title = (TextView) convertView.findViewById(R.id.poptext1);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout_popstyle_three);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Set again on every bind, for the same recycling reason as in the other adapters.
            holder.layout.setOnClickListener(new OnClickListener() {

                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(items.get(position).getURL())) {
                        String url = items.get(position).getURL();
                        JumpInterfaceUtil.setData(context, url, null, null);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.title.setText("" + items.get(position).getTITLE());
            String img = items.get(position).getIMG();
            String homeshouye = ShouyeFragment.imageHost;
            String startHttp = CheckStartWithHttpUtil.isStartHttp(homeshouye, img);
            imageLoader.display(holder.image1, startHttp);
            return convertView;
        }
    }

    /**
     * Single-image list adapter on pop_style_two. Its binding matches the type-1 path of
     * MixedStyleAdapter.
     */
    static class TwoStyleAdapter extends BaseAdapter {
        private List<shouyeitembean> items;
        private Context context;
        private LayoutInflater inflater;
        private BitmapUtils imageLoader;

        public TwoStyleAdapter(List<shouyeitembean> items, Context context) {
            this.items = items;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = new BitmapUtils(context);
            imageLoader.configDefaultLoadFailedImage(R.drawable.logo_bg);
        }

        public int getCount() {
            if (items != null) {
                return items.size();
            } else
                return 0;
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.pop_style_two, null);
                holder = new ViewHolder();
                holder.image1 = (MinRoundImageView) convertView.findViewById(R.id.popimage1);
                holder.image1.setAdjustViewBounds(true);
                holder.title = (TextView) convertView.findViewById(R.id.poptext1);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout_popstyle_two);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.layout.setOnClickListener(new OnClickListener() {

                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(items.get(position).getURL())) {
                        String url = items.get(position).getURL();
                        JumpInterfaceUtil.setData(context, url, null, null);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.title.setText("" + items.get(position).getTITLE());
            String img = items.get(position).getIMG();
            String homeshouye = ShouyeFragment.imageHost;
            String startHttp = CheckStartWithHttpUtil.isStartHttp(homeshouye, img);
            imageLoader.display(holder.image1, startHttp);
            return convertView;
        }
    }

    /**
     * Single-image list adapter on pop_style_one, used by buildOneStyleList.
     */
    static class OneStyleAdapter extends BaseAdapter {
        private List<shouyeitembean> items;
        private Context context;
        private LayoutInflater inflater;
        private BitmapUtils imageLoader;

        public OneStyleAdapter(List<shouyeitembean> items, Context context) {
            this.items = items;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = new BitmapUtils(context);
            imageLoader.configDefaultLoadFailedImage(R.drawable.logo_bg);
        }

        public int getCount() {
            if (items != null) {
                return items.size();
            } else
                return 0;
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.pop_style_one, null);
                holder = new ViewHolder();
                holder.image1 = (MinRoundImageView) convertView.findViewById(R.id.popimage1);
                holder.image1.setAdjustViewBounds(true);
                holder.title = (TextView) convertView.findViewById(R.id.poptext1);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout_popstyle_one);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Set again on every bind so that a recycled row opens the URL of its current item.
            holder.layout.setOnClickListener(new OnClickListener() {

                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(items.get(position).getURL())) {
                        String url = items.get(position).getURL();
                        JumpInterfaceUtil.setData(context, url, null, null);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.title.setText("" + items.get(position).getTITLE());
            String img = items.get(position).getIMG();
            String homeshouye = ShouyeFragment.imageHost;
            String startHttp = CheckStartWithHttpUtil.isStartHttp(homeshouye, img);

            imageLoader.display(holder.image1, startHttp);
            return convertView;
        }
    }

    /**
     * Holder shared by all the list and grid adapters here. Single-image rows fill image1, title
     * and layout, and leave image2 and image3 null.
     */
    static class ViewHolder {
        MinRoundImageView image1, image2, image3;
        TextView title;
        LinearLayout layout;
    }

    /**
     * Keeps the dot row in step with the pager. buildPagedGridSection supplies the dots array, one
     * dot per grid page, and the counter.
     */
    static final class PageIndicatorListener implements ViewPager.OnPageChangeListener {
        /**
         * The counter is shared with the builder that created it; onPageSelected writes the
         * current page index into it.
         */
        private AtomicInteger selectedIndex;
        private ImageView[] dots;

        public PageIndicatorListener(ImageView[] targets, AtomicInteger selectedIndex) {
            this.selectedIndex = selectedIndex;
            dots = targets;
        }

        /**
         * Stores the new page index in the shared counter, then marks that page's dot focused and
         * every other dot unfocused. dots must have one entry per page; otherwise dots[position] is
         * out of range.
         */
        public void onPageSelected(int position) {
            selectedIndex.getAndSet(position);
            for (int i = 0; i < dots.length; i++) {
                dots[position].setBackgroundResource(R.drawable.point_focused);
                if (position != i) {
                    dots[i].setBackgroundResource(R.drawable.point_unfocused);
                }
            }
        }

        /**
         * Scroll state and offsets are not needed here; the dots change only in onPageSelected.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    }

    /**
     * Serves a fixed list of prebuilt grid pages. Views are attached and detached but never
     * recreated, so each GridView keeps its adapter and click listener across swipes.
     */
    static final class PagerViewAdapter extends PagerAdapter {

        private List<View> pages = null;

        public PagerViewAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position), 0);
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * @param sectionkey
     * @param bg
     * @param font
     * @param container 存放段落的容器
     * @param context
     * @param bean
     * @param shouyeStyleSpace
     * @param shouyeStyleMargin     边距
     * @param shouyeStyleTopMargin  顶部边距
     * @Param ImagePR	图片比例
     */
    public static void buildOneStyleList(String sectionkey, boolean bg, String font, LinearLayout container,
                                         Context context, shouyebean bean, int shouyeStyleSpace, int shouyeStyleMargin,
                                         int shouyeStyleTopMargin, double ImagePR) {
        // Builds one full-width list section. The list is white and non-focusable, so it does not
        // take focus from the views around it, and has 2-pixel qianhui dividers. It gets left and
        // right margins of shouyeStyleMargin and no top margin, and is appended after whatever
        // container already holds.
        final MyListView listview = new MyListView(context);
        listview.setDivider(context.getResources().getDrawable(R.color.qianhui));
        listview.setDividerHeight(2);
        listview.setFocusable(false);
        listview.setFocusableInTouchMode(false);
        listview.setBackgroundColor(Color.WHITE);
        listview.setAdapter(new OneStyleAdapter(
                bean.getShouyeitembeans(), context));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        param.setMargins(shouyeStyleMargin, 0, shouyeStyleMargin, 0);
        listview.setLayoutParams(param);
        container.addView(listview);
    }

    /**
     * @param sectionkey
     * @param bg
     * @param font
     * @param container 存放段落的容器
     * @param context
     * @param bean
     * @param shouyeStyleSpace
     * @param shouyeStyleMargin     边距
     * @param shouyeStyleTopMargin  顶部边距
     * @Param ImagePR	图片比例
     */
    public static void buildTwoStyleList(String sectionkey, boolean bg, String font, LinearLayout container,
                                         Context context, shouyebean bean, int shouyeStyleSpace, int shouyeStyleMargin,
                                         int shouyeStyleTopMargin, double ImagePR) {
        // Builds the same list section as buildOneStyleList, but its rows come from
        // TwoStyleAdapter.
        final MyListView listview = new MyListView(context);
        listview.setDivider(context.getResources().getDrawable(R.color.qianhui));
        listview.setDividerHeight(2);
        listview.setFocusable(false);
        listview.setFocusableInTouchMode(false);
        listview.setBackgroundColor(Color.WHITE);
        listview.setAdapter(new TwoStyleAdapter(
                bean.getShouyeitembeans(), context));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        param.setMargins(shouyeStyleMargin, 0, shouyeStyleMargin, 0);
        listview.setLayoutParams(param);
        container.addView(listview);
    }

    /**
     * @param sectionkey
     * @param bg
     * @param font
     * @param container 存放段落的容器
     * @param context
     * @param bean
     * @param shouyeStyleSpace
     * @param shouyeStyleMargin     边距
     * @param shouyeStyleTopMargin  顶部边距
     * @Param ImagePR	图片比例
     */
    public static void buildThreeStyleList(String sectionkey, boolean bg, String font, LinearLayout container,
                                           Context context, shouyebean bean, int shouyeStyleSpace, int shouyeStyleMargin,
                                           int shouyeStyleTopMargin, double ImagePR) {
        // Builds the same list section as buildOneStyleList, but its rows come from
        // ThreeStyleAdapter.
        final MyListView listview = new MyListView(context);
        listview.setDivider(context.getResources().getDrawable(R.color.qianhui));
        listview.setDividerHeight(2);
        listview.setFocusable(false);
        listview.setFocusableInTouchMode(false);
        listview.setBackgroundColor(Color.WHITE);
        listview.setAdapter(new ThreeStyleAdapter(
                bean.getShouyeitembeans(), context));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        param.setMargins(shouyeStyleMargin, 0, shouyeStyleMargin, 0);
        listview.setLayoutParams(param);
        container.addView(listview);
    }

    /**
     * @param sectionkey
     * @param bg
     * @param font
     * @param container 存放段落的容器
     * @param context
     * @param bean
     * @param shouyeStyleSpace
     * @param shouyeStyleMargin     边距
     * @param shouyeStyleTopMargin  顶部边距
     * @Param ImagePR	图片比例
     */
    public static void buildFourStyleGrid(String sectionkey, boolean bg, String font, LinearLayout container,
                                          final Context context, shouyebean bean, int shouyeStyleSpace, int shouyeStyleMargin,
                                          int shouyeStyleTopMargin, double ImagePR) {
        // Builds a two-column grid whose horizontal and vertical spacing are half of
        // shouyeStyleMargin, using integer division. For example, a margin of 25 gives a spacing
        // of 12.
        final MyGridView gridview = new MyGridView(context);
        gridview.setNumColumns(2);
        gridview.setHorizontalSpacing(shouyeStyleMargin / 2);
        gridview.setVerticalSpacing(shouyeStyleMargin / 2);
        // A transparent selector hides the pressed highlight that the grid would otherwise draw
        // behind a cell.
        gridview.setSelector(com.valmelia.libs.R.color.transparent);
        gridview.setFocusable(false);
        gridview.setFocusableInTouchMode(false);
        gridview.setAdapter(new FourStyleAdapter(context, bean
                .getShouyeitembeans()));
        // Unlike the list sections, this grid fills its parent in both directions and has
        // shouyeStyleTopMargin above it.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        param.setMargins(shouyeStyleMargin, shouyeStyleTopMargin, shouyeStyleMargin,
                0);
        gridview.setLayoutParams(param);
        // This listener only records the tap for analytics. Navigation comes from the listener
        // that FourStyleAdapter sets on each cell layout.
        gridview.setOnItemClickListener(new OnItemClickListener() {

            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }

        });
        container.addView(gridview);
    }

    /**
     * @param sectionkey
     * @param bg
     * @param font
     * @param container 存放段落的容器
     * @param context
     * @param bean
     * @param shouyeStyleSpace
     * @param shouyeStyleMargin     边距
     * @param shouyeStyleTopMargin  顶部边距
     * @Param ImagePR	图片比例
     */
    public static void buildMixedStyleList(String sectionkey, boolean bg, String font, LinearLayout container,
                                           Context context, shouyebean bean, int shouyeStyleSpace, int shouyeStyleMargin,
                                           int shouyeStyleTopMargin, double ImagePR) {
        // Builds the same list section as buildOneStyleList, but its rows come from
        // MixedStyleAdapter.
        final MyListView listview = new MyListView(context);
        listview.setDivider(context.getResources().getDrawable(R.color.qianhui));
        listview.setDividerHeight(2);
        listview.setFocusable(false);
        listview.setFocusableInTouchMode(false);
        listview.setBackgroundColor(Color.WHITE);
        listview.setAdapter(new MixedStyleAdapter(
                bean.getShouyeitembeans(), context));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        param.setMargins(shouyeStyleMargin, 0, shouyeStyleMargin, 0);
        listview.setLayoutParams(param);
        container.addView(listview);
    }

    /**
     * @param sectionkey
     * @param bg
     * @param font
     * @param container 存放段落的容器
     * @param context
     * @param bean
     * @param shouyeStyleSpace
     * @param shouyeStyleMargin     边距
     * @param shouyeStyleTopMargin  顶部边距
     * @Param ImagePR	图片比例
     */
    public static void buildPagedGridSection(String sectionkey, boolean bg, String font, LinearLayout container,
                                             Context context, shouyebean bean, int shouyeStyleSpace, int shouyeStyleMargin,
                                             final int shouyeStyleTopMargin, double ImagePR, BitmapUtils imageLoader) {
        // mlist collects the items that have a title, and mgridlist collects the grid pages built
        // from them, one view per page.
        List<shouyeitembean> mlist = new ArrayList<shouyeitembean>();
        List<View> mgridlist = new ArrayList<View>();
        // Starts at page 0, which matches the dot that is drawn focused first.
        AtomicInteger atomic = new AtomicInteger(0);
        //添加画廊
        LinearLayout mgallery = new LinearLayout(context);
        mgallery.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        param.setMargins(0, shouyeStyleTopMargin, 0, 0);
        mgallery.setGravity(Gravity.CENTER);
        mgallery.setOrientation(LinearLayout.VERTICAL);

        mgallery.setLayoutParams(param);
        // The outer vertical wrapper goes into the container at once. The pager block and, when
        // needed, the dot row are added into it at the end, so they appear in that order.
        container.addView(mgallery);

        //添加画廊点阵
        LinearLayout mgallerydian = new LinearLayout(context);
        mgallerydian.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The dot row sits one third of the top margin below the pager; for example, a top margin
        // of 30 gives 10.
        param2.setMargins(shouyeStyleMargin, shouyeStyleTopMargin / 3, shouyeStyleMargin, 0);
        mgallerydian.setOrientation(LinearLayout.HORIZONTAL);
        mgallerydian.setLayoutParams(param2);

        //柱子  子布局 添加gridview

        LinearLayout mgridview = new LinearLayout(context);
        mgridview.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        param3.setMargins(0, 0, 0, 0);
        mgridview.setOrientation(LinearLayout.VERTICAL);
        mgridview.setLayoutParams(param3);

        WrapContentHeightViewPager viewPager = new WrapContentHeightViewPager(
                context);

        mgridview.addView(viewPager);
        //识别当前GRIDVIEW数据集合
        List<Map<String, String>> dataSourceList = new ArrayList<>();
        // If bean is null, dataSourceList stays empty, and the paging loop below still makes one
        // empty grid page.
        if (bean != null) {

            if (ImagePR == 0) {

                // When ImagePR is 0, only the first four items are looked at, or all of them if
                // the bean holds fewer than four.
                for (int i = 0; i < 4 && i < bean.getShouyeitembeans().size(); i++) {
                    // Items with a null or empty TITLE are dropped before paging, so they take no
                    // cell. For example, four items with one blank title give three cells on one
                    // page.
                    if (!TextUtils.isEmpty(bean.getShouyeitembeans().get(i).getTITLE())) {
                        mlist.add(bean.getShouyeitembeans().get(i));
                    }
                }
            } else {

                for (int i = 0; i < bean.getShouyeitembeans().size(); i++) {
                    if (!TextUtils.isEmpty(bean.getShouyeitembeans().get(i).getTITLE())) {
                        mlist.add(bean.getShouyeitembeans().get(i));
                    }
                }

            }


            // Each kept item becomes a map with the keys image, title and url. GridItemAdapter and
            // the page click listener read these keys back.
            for (int i = 0; i < mlist.size(); i++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("image", mlist.get(i).getIMG());
                map.put("title", mlist.get(i).getTITLE());
                map.put("url", mlist.get(i).getURL());
                dataSourceList.add(map);

            }

        }
        System.out.println("getGridView" + dataSourceList.size());
        int start = 0;
        int result = 0;
        boolean bollen = true;


        // Cuts dataSourceList into pages of four. While a full page would still leave items after
        // it, a four-item page is made and start moves on by four; otherwise the items from start
        // to the end form the last page and the loop stops. For 10 entries, result 4 and result 8
        // are both below 10 and give items 0-3 and 4-7, then result 12 takes the second branch
        // with items 8-9. For exactly 8 entries, the second page (4-7) comes from the second
        // branch. For 0 entries, one empty page is made.
        while (bollen) {


            result = start + 4;
            System.out.println("result" + result);
            if (dataSourceList.size() != 0 && result < dataSourceList.size()) {
                System.out.println("result+kkkkkkkkkk" + result);

                // Full pages get four columns, plus horizontal spacing and side padding taken from
                // shouyeStyleMargin.
                MyGridView mgv = new MyGridView(context);
                mgv.setHorizontalSpacing(shouyeStyleMargin / 2);
                mgv.setPadding(shouyeStyleMargin, 0, shouyeStyleMargin, 0);
                mgv.setSelector(R.drawable.x1);
                mgv.setNumColumns(4);
                List<Map<String, String>> stringList = new ArrayList<Map<String, String>>();
                for (int i = start; i < result; i++) {
                    stringList.add(dataSourceList.get(i));
                }
                mgv.setAdapter(new GridItemAdapter(context, stringList, imageLoader));

                start = start + 4;
                mgridlist.add(mgv);
            } else if ((result - dataSourceList.size()) <= 4) {
                List<Map<String, String>> stringList = new ArrayList<Map<String, String>>();
                for (int i = start; i < dataSourceList.size(); i++) {
                    stringList.add(dataSourceList.get(i));
                }
                // The last page uses a fixed side padding of 25 pixels and sets no horizontal
                // spacing here, unlike the full pages.
                MyGridView mgv = new MyGridView(context);
                mgv.setPadding(25, 0, 25, 0);
                mgv.setSelector(R.drawable.x1);
                mgv.setNumColumns(4);
                mgv.setAdapter(new GridItemAdapter(context, stringList, imageLoader));
                start = dataSourceList.size() - 1;
                mgridlist.add(mgv);
                bollen = false;
            } else {
                bollen = false;
            }
        }
        //初始化点
        ImageView[] dots = null;
        // Four entries or fewer fit on one page, so no dots are made and dots stays null.
        if (dataSourceList.size() <= 4) {

        } else {
            System.out.println("initCirclePoint()");

            // Makes one 12-by-12-pixel dot per page, with the first one focused to match page 0.
            // For example, 10 entries give three pages and three dots.
            dots = new ImageView[mgridlist.size()];
            for (int i = 0; i < mgridlist.size(); i++) {
                ImageView ivImage = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
                params.setMargins(5, 0, 5, 0);
                ivImage.setLayoutParams(params);
                dots[i] = ivImage;
                if (i == 0) {
                    dots[i].setBackgroundResource(R.drawable.point_focused);
                } else {
                    dots[i].setBackgroundResource(R.drawable.point_unfocused);
                }
                mgallerydian.addView(dots[i]);
            }
        }

        PagerViewAdapter pagerAdapter = new PagerViewAdapter(mgridlist);
        int mposition = 0;

        // Integer division by four gives 0 for fewer than four pages, and ViewPager raises any
        // limit below 1 to 1.
        viewPager.setOffscreenPageLimit(mgridlist.size() / 4);
        viewPager.setAdapter(pagerAdapter);
        // The listener gets the same dots array and counter. dots is null only when there are four
        // entries or fewer, which is also exactly when there is a single page.
        viewPager.setOnPageChangeListener(new PageIndicatorListener(dots, atomic));//设置画廊滑动监听
        LinearLayout.LayoutParams param44 = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        viewPager.setLayoutParams(param44);

        // Every page gets the same listener, which reads the tapped cell's map back through that
        // grid's adapter.
        for (int i = mposition; i < mgridlist.size(); i++) {

            ((GridView) mgridlist.get(i)).setOnItemClickListener(new OnItemClickListener() {

                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The values are the Strings put into dataSourceList. A null "url" entry
                    // does nothing on tap. The list adapters, by contrast, skip items whose URL
                    // is empty.
                    @SuppressWarnings("unchecked")
                    Map<String, Object> itemAtPosition = (Map<String, Object>) parent
                            .getItemAtPosition(position);
                    Object url = itemAtPosition.get("url");
                    if (url != null) {
                        JumpInterfaceUtil.setData(context, url.toString(), null, null);
                    }
                    SensorsDataAutoTrackHelper.trackListView(parent, view,
                            position);
                }
            });
        }

        // The pager block is added first. The dot row follows only when there are more than four
        // entries, the same condition under which the dots were built.
        mgallery.addView(mgridview);
        if (dataSourceList.size() > 4) {

            mgallery.addView(mgallerydian);
        }
    }

    /**
     * Cell adapter for one pager page, holding at most four maps. It uses the BitmapUtils passed
     * in by the caller instead of creating its own, so loader settings such as failure images come
     * from that caller.
     */
    static class GridItemAdapter extends BaseAdapter {
        BitmapUtils imageLoader;
        List<Map<String, String>> items;
        Context context;

        private GridItemAdapter(Context context, List<Map<String, String>> items, BitmapUtils imageLoader) {
            this.items = items;
            this.context = context;
            this.imageLoader = imageLoader;
        }

        @Override
        public int getCount() {
            // The builder always passes a non-null list, which can be empty when no item had a
            // title.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the map itself, which the page click listener casts back to read url.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.pop_style_six, null);

            ImageView popimage1 = (ImageView) convertView.findViewById(R.id.popimage1);
            TextView poptext1 = (TextView) convertView.findViewById(R.id.poptext1);

            // title is present and non-empty here, because buildPagedGridSection keeps only items
            // with a non-empty TITLE.
            poptext1.setText(items.get(position).get("title").toString());
            // A null image value shows the empty_photo drawable without calling the loader. Any
            // non-null string, including an empty one, goes to the loader as stored, without the
            // isStartHttp step that the list adapters apply.
            if (items.get(position).get("image") == null) {

                popimage1.setImageResource(R.drawable.empty_photo);
            } else {
                imageLoader.display(popimage1, items.get(position)
                        .get("image").toString());
            }


            return convertView;
        }
    }


}
