/*
 * Builds a "热点" (hot news) strip into a given LinearLayout from one entry of a BaseUiInfo list.
 * Both methods add the same horizontal row, a narrow image bar followed by a red "热点" label, and
 * differ in what comes after it. addHotTitleBar adds one AutoTextView whose title is replaced
 * every 4 s, while addHotViewFlipper fills an UPMarqueeView with one inflated row per title. In
 * both, tapping a title passes that item's URL to JumpInterfaceUtil. The methods share no state,
 * and each call builds fresh views.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.bean.BaseUiInfo;
import com.valmelia.bean.BaseUiItemInfo;
import com.valmelia.util.JumpInterfaceUtil;
import com.module.visualize.view.AutoTextView;
import com.module.visualize.view.UPMarqueeView;

import java.util.ArrayList;

public class HotNewsViews {

    /**
     * position selects the entry in data, and its category list must hold at least one item
     * because get(0) below throws on an empty list. padding2 sets the row's side margins and the
     * text's left margin, and padding3 sets the row's top margin.
     */
    public static void addHotTitleBar(LinearLayout parentLayout,
                                      final int position,
                                      final Context context,
                                      final ArrayList<BaseUiInfo> data,
                                      int padding1,
                                      int padding2,
                                      int padding3,
                                      int padding4) {

        // 横在LinLayout
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        // The margins go on the same params object already attached to the row, so they still take
        // effect because the row has not been laid out yet.
        params.setMargins(padding2, padding3, padding2, 0);// 设置左上右下边框
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setOrientation(LinearLayout.HORIZONTAL);// 横向排列
        parentLayout.addView(layout);

        // 绘制图片
        ImageView iv = new ImageView(context);
        iv.setBackgroundColor(0x953C45);
        iv.setBackgroundResource(R.drawable.shouyeimage_bg);
        iv.setPadding(0, 3, 0, 3);
        // The bar is 10 px wide and as tall as the row, inset 8 px top and bottom, with 2 px on
        // its left.
        LinearLayout.LayoutParams params11 = new LinearLayout.LayoutParams(
                10, LinearLayout.LayoutParams.MATCH_PARENT);
        params11.setMargins(2, 8, 0, 8);
        layout.addView(iv, params11);

        // 设置热点字体
        TextView tv = new TextView(context);
        tv.setTextColor(Color.RED);
        // One-argument setTextSize is in sp, while the 40 margin below is in raw pixels.
        tv.setTextSize(16);
        tv.setText("热点");
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.setMargins(40, 0, 0, 0);
        layout.addView(tv, params1);

        // 设置--热点下的自动 上下移动的
        final AutoTextView mViewFlipper = new AutoTextView(context);
        // When the first title is empty, only the bar and the label are added, with no rotating
        // text, timer or click handler.
        if (!TextUtils.isEmpty(data.get(position).getCategoryInfo().get(0).getTitle())) {

            mViewFlipper.setText(data.get(position).getCategoryInfo().get(0).getTitle());
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.setMargins(padding2, 0, 0, 0);
            mViewFlipper.setLayoutParams(params2);

            layout.addView(mViewFlipper);

            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // Looper thread. The ticker then updates the view on that same thread.
            final Handler handler = new Handler();
            // The first change happens after 4 s. After that the runnable re-posts itself every 4
            // s, but only while the list is non-empty and the view is attached, and it re-reads
            // the list on every tick.
            final Runnable ticker = new Runnable() {

                @Override
                public void run() {
                    if (data.get(position).getCategoryInfo().size() > 0 && mViewFlipper != null && context != null) {
                        // 每次4秒
                        handler.postDelayed(this, 4000);
                        mViewFlipper.setNumAndOne();
                        // The index is getNum() modulo the list size read on this tick, so it
                        // stays in range while the list is non-empty. For example, a count of 4
                        // over 3 titles shows index 1.
                        int num = mViewFlipper.getNum() %
                                data.get(position).getCategoryInfo().size();
                        String tvString = data
                                .get(position).getCategoryInfo().get(num).getTitle();
                        mViewFlipper.setText(tvString);
                    }
                }
            };
            HomeSectionBuilder2.tickWhileAttached(mViewFlipper, handler, ticker);

            // 点击事件
            mViewFlipper.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // This is the same modulo the ticker uses, so a tap opens the URL of the title
                    // it last set. The click is then reported to Sensors Data analytics.
                    int index = mViewFlipper.getNum()
                            % data.get(position).getCategoryInfo().size();
                    String url = data.get(position).getCategoryInfo()
                            .get(index).getUrl();
                    JumpInterfaceUtil.setData(context, url, null, null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    /**
     * 滚动的热点新闻
     */
    @SuppressLint("InflateParams")
    public static void addHotViewFlipper(LinearLayout parentLayout, final int index,
                                         final Context context,
                                         final ArrayList<BaseUiInfo> data, int padding1,
                                         int padding2, int padding3, int padding4) {

        // 横在LinLayout
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        params.setMargins(padding2, padding3, padding2, 0);// 设置左上右下边框
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setOrientation(LinearLayout.HORIZONTAL);// 横向排列
        parentLayout.addView(layout);

        // 绘制图片
        ImageView iv = new ImageView(context);
        iv.setBackgroundColor(0x953C45);
        iv.setBackgroundResource(R.drawable.shouyeimage_bg);
        iv.setPadding(0, 3, 0, 3);
        LinearLayout.LayoutParams params11 = new LinearLayout.LayoutParams(10,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params11.setMargins(2, 8, 0, 8);
        layout.addView(iv, params11);

        // 设置热点字体
        TextView tv = new TextView(context);
        tv.setTextColor(Color.RED);
        tv.setTextSize(16);
        tv.setText("热点");
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.setMargins(40, 0, 0, 0);
        layout.addView(tv, params1);

        // 每条新闻滚动页面的
        View view = LayoutInflater.from(context).inflate(R.layout.hot_viewflipper,
                null);

        UPMarqueeView upview2 = (UPMarqueeView) view
                .findViewById(R.id.hot_viewflipper2);
        // The layout was inflated with a null root, so its root's XML layout attributes are
        // dropped. The row gives it LinearLayout's default wrap-content params.
        layout.addView(view);
        // 开始上下滚动
        ArrayList<View> views = new ArrayList<View>();
        // One row is inflated per category item. An empty list leaves the marquee with no views,
        // and unlike addHotTitleBar it has no non-empty precondition.
        for (int i = 0; i < data.get(index).getCategoryInfo().size(); i++) {
            // The loop variable is copied into a final local so each anonymous listener captures
            // its own item index instead of the changing i.
            final int position = i;
            LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(
                    R.layout.item_viewflipper_view_oneline, null);
            TextView tv1 = (TextView) moreView
                    .findViewById(R.id.textview_item_viewflipper);
            tv1.setText(data.get(index).getCategoryInfo().get(i).getTitle());
            tv1.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The URL is looked up from data at tap time, so it reflects the list's
                    // content then, not when the row was built.
                    JumpInterfaceUtil.setData(
                            context,
                            data.get(index).getCategoryInfo().get(position)
                                    .getUrl(), null, null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            views.add(moreView);
        }
        // The marquee receives the whole list once. Row titles are fixed at build time, while
        // click targets are read live from data.
        upview2.setViews(views);
    }
}
