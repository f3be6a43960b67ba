/*
 * Builds home-page rows into a caller-supplied LinearLayout from a shouyebean and its item list.
 * Each of the four public builders appends one horizontal row and starts it with a leading tag
 * chosen by the tag string: red text, a loaded icon or a fallback label. The rest of the row holds
 * rotating titles. These are either one or two AutoTextViews that a Handler ticker rewrites every
 * 4000 ms, or a UPMarqueeView given one inflated page per item. Tapping a title hands the matching
 * item's URL to JumpInterfaceUtil.setData and reports the click to the Sensors analytics SDK, and
 * tickWhileAttached ties each ticker to its view's window attachment.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.BitmapUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.bean.shouyebean;
import com.valmelia.bean.shouyeitembean;
import com.valmelia.util.JumpInterfaceUtil;
import com.module.visualize.view.AutoTextView;
import com.module.visualize.view.UPMarqueeView;

import java.util.ArrayList;

/**
 * Has no fields and only static methods. All per-row state lives in the created views, the passed
 * bean and the Handler callbacks that each call schedules.
 */
public class HomeSectionBuilder2 {

    /**
     * 通用构建：标题 + 滚动公告区域（AutoTextView）
     */
    public static void buildTitleMarqueeRow(final String is_App_flag,
                                            final boolean b_flag,
                                            final String tagposition,
                                            float bili_flag,
                                            String tag,
                                            String tagcontext,
                                            LinearLayout mylineargroup,
                                            final Context mcontext,
                                            final shouyebean bean,
                                            int h_width,
                                            final int marginsize,
                                            int iamge_width,
                                            int image_height,
                                            final BitmapUtils utils) {
        // Outer row for this section. Children are added left to right: first the tag view, then
        // the rotating title.
        final LinearLayout linearLayout_tag_image = new LinearLayout(mcontext);
        LinearLayout.LayoutParams vLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A true b_flag lets the row span the parent edge to edge. Otherwise marginsize pixels are
        // left on both sides.
        if (b_flag) {
            vLayoutParams.setMargins(0, 0, 0, 0);
        } else {
            vLayoutParams.setMargins(marginsize, 0, marginsize, 0);
        }

        // TextUtils.isEmpty treats null and "" alike, so a null or empty is_App_flag gives a
        // transparent row and any other value gives the loading_bgs drawable.
        if (!TextUtils.isEmpty(is_App_flag)) {
            linearLayout_tag_image.setBackgroundResource(R.drawable.loading_bgs);
        } else {
            linearLayout_tag_image.setBackgroundColor(0x00000000);
        }

        linearLayout_tag_image.setLayoutParams(vLayoutParams);
        linearLayout_tag_image.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout_tag_image.setOrientation(LinearLayout.HORIZONTAL);

        // The row is appended after whatever mylineargroup already holds, so the order of builder
        // calls sets the order of sections on screen.
        mylineargroup.addView(linearLayout_tag_image);

        //前面标签
        if (tag.equals("text")) { //标签名
            // The tag must not be null because equals is called on it. Any value other than "text"
            // or "icon" falls to the last branch.
            TextView asbv_item = new TextView(mcontext);
            asbv_item.setTextColor(Color.RED);
            asbv_item.setTextSize(16);
            asbv_item.setText(tagcontext);
            LayoutParams linearParams0 = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            linearParams0.setMargins(40, 0, 0, 0);
            linearLayout_tag_image.addView(asbv_item, linearParams0);
        } else if (tag.equals("icon")) { //标签图片
            ImageView asbv_item = new ImageView(mcontext);
            asbv_item.setPadding(0, 3, 0, 3);
            // BitmapUtils loads the image named by tagcontext into this view. The size below is
            // fixed in pixels and does not depend on the loaded image.
            utils.display(asbv_item, tagcontext);

            int marginImage = 40;
            // The width is 2 × (40 / bili_flag) pixels, truncated toward zero. For example,
            // bili_flag 2 gives marginImage 20 and an icon 40 × 80 px, while 0.5 gives 80 and 160
            // × 80 px. A zero or negative bili_flag keeps the default 40, i.e. 80 × 80 px.
            if (bili_flag > 0) marginImage = (int) (40f / bili_flag);
            LayoutParams linearParams0 = new LinearLayout.LayoutParams(
                    marginImage * 2, 80, 0);
            linearParams0.setMargins(0, 0, 0, 0);
            linearLayout_tag_image.addView(asbv_item, linearParams0);
        } else { //文字的


            //前面竖线
            ImageView asbv_item = new ImageView(mcontext);
            // The fallback tag is a 10 px wide bar filling the row height, inset 8 px top and
            // bottom. A fixed red label follows it, and tagcontext is not read in this branch.
            asbv_item.setBackgroundColor(0x00953C45);
            asbv_item.setBackgroundResource(R.drawable.shouyeimage_bg);
            asbv_item.setPadding(0, 3, 0, 3);
            LayoutParams linearParams0 = new LinearLayout.LayoutParams(
                    10, LayoutParams.MATCH_PARENT);
            linearParams0.setMargins(2, 8, 0, 8);
            linearLayout_tag_image.addView(asbv_item, linearParams0);

            //竖线后面文字
            TextView asbv_item0 = new TextView(mcontext);
            asbv_item0.setTextColor(Color.RED);
            asbv_item0.setTextSize(16);
            asbv_item0.setText("热点");
            LayoutParams linearParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            linearParams1.setMargins(40, 0, 0, 0);
            linearLayout_tag_image.addView(asbv_item0, linearParams1);

        }
        // The first title is read before any size check, so the bean's item list must hold at
        // least one item when this runs.
        final AutoTextView autoText = new AutoTextView(mcontext);
        // When the first title is empty, nothing after the tag is added and no ticker or click
        // handler is set up.
        if (!TextUtils.isEmpty(bean.getShouyeitembeans().get(0).getTITLE())) {
            autoText.setText(bean.getShouyeitembeans().get(0).getTITLE());
            LayoutParams linearParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            linearParams1.setMargins(marginsize, 0, 0, 0);
            autoText.setLayoutParams(linearParams1);
            linearLayout_tag_image.addView(autoText);
            // A Handler built with no arguments binds to the calling thread's Looper. This builder
            // must therefore run on a thread with a Looper, and the ticks and setText calls run on
            // that same thread.
            final Handler handler = new Handler();
            final Runnable ticker = new Runnable() {
                @Override
                public void run() {
                    // The list size is read again on each tick, so items added to or removed from
                    // the bean's list later are picked up by the next rotation.
                    if (bean.getShouyeitembeans().size() > 0 && autoText != null && mcontext != null) {
                        // The next tick is scheduled before the text changes, so the title rotates
                        // every 4000 ms and the loop stops when the item list is empty, one of
                        // the checks fails, or the view leaves the window.
                        handler.postDelayed(this, 4000);
                        autoText.setNumAndOne();
                        // Taking the counter modulo the current list size always yields a valid
                        // index. For example, a counter of 7 with 3 items shows item 1.
                        int num = autoText.getNum() % bean.getShouyeitembeans().size();
                        String title = bean.getShouyeitembeans().get(num).getTITLE();
                        autoText.setText(title);
                    }
                }
            };
            // Nothing changes for the first 4000 ms. After that, ticks repeat only while autoText
            // stays attached to a window.
            HomeSectionBuilder2.tickWhileAttached(autoText, handler, ticker);

            autoText.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The index is computed with the same formula as the ticker, at tap time. The
                    // URL opened therefore belongs to the title currently on screen, as long as
                    // the list has not changed since the last tick.
                    int num = autoText.getNum() % bean.getShouyeitembeans().size();
                    String url = bean.getShouyeitembeans().get(num).getURL();
                    JumpInterfaceUtil.setData(mcontext, url, null, null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * 构建：双行标题滚动
     */
    public static void buildDoubleTitleMarqueeRow(final String is_App_flag,
                                                  final boolean b_flag,
                                                  final String tagposition,
                                                  float bili_flag,
                                                  String tag,
                                                  String tagcontext,
                                                  LinearLayout mylineargroup,
                                                  final Context mcontext,
                                                  final shouyebean bean,
                                                  int h_width,
                                                  final int marginsize,
                                                  int iamge_width,
                                                  int image_height,
                                                  final BitmapUtils utils) {
        final LinearLayout linearLayout_tag_image = new LinearLayout(mcontext);
        LinearLayout.LayoutParams vLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (b_flag) {
            vLayoutParams.setMargins(0, 0, 0, 0);
        } else {
            vLayoutParams.setMargins(marginsize, 0, marginsize, 0);
        }

        if (!TextUtils.isEmpty(is_App_flag)) {
            linearLayout_tag_image.setBackgroundResource(R.drawable.loading_bgs);
        } else {
            linearLayout_tag_image.setBackgroundColor(0x00000000);
        }
        linearLayout_tag_image.setLayoutParams(vLayoutParams);
        linearLayout_tag_image.setGravity(Gravity.CENTER_VERTICAL);

        linearLayout_tag_image.setOrientation(LinearLayout.HORIZONTAL);
        mylineargroup.addView(linearLayout_tag_image);


        //前面标签
        if (tag.equals("text")) { //标签名


            // The text tag in this two-line variant is 30 sp rather than 16 sp, to match the
            // taller two-line row.
            TextView asbv_item = new TextView(mcontext);
            asbv_item.setTextColor(Color.RED);
            asbv_item.setTextSize(30);
            asbv_item.setText(tagcontext);
            LayoutParams linearParams0 = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            linearParams0.setMargins(40, 0, 0, 0);
            linearLayout_tag_image.addView(asbv_item, linearParams0);
        } else if (tag.equals("icon")) { //标签图片
            ImageView asbv_item = new ImageView(mcontext);
            asbv_item.setPadding(0, 3, 0, 3);
            utils.display(asbv_item, tagcontext);
            // Only a bili_flag of exactly 2 changes the size, giving 320 × 140 px. Both 1 and any
            // other value (for example 1.5) keep 70, i.e. 140 × 140 px.
            int marginImage = 70;
            if (bili_flag != 1) {
                if (bili_flag == 2) marginImage = 160;
            }
            LayoutParams linearParams0 = new LinearLayout.LayoutParams(
                    marginImage * 2, 140, 0);
            linearParams0.setMargins(0, 0, 0, 0);
            linearLayout_tag_image.addView(asbv_item, linearParams0);
        } else { //文字的
            // Unlike the single-line row, this fallback shows tagcontext as red text instead of a
            // bar and a fixed label.
            TextView asbv_item = new TextView(mcontext);
            asbv_item.setTextColor(Color.RED);
            asbv_item.setTextSize(16);
            asbv_item.setText(tagcontext);
            LayoutParams linearParams0 = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            linearParams0.setMargins(40, 0, 0, 0);
            linearLayout_tag_image.addView(asbv_item, linearParams0);
        }
        // Vertical column to the right of the tag that stacks the two rotating title lines.
        final LinearLayout linearLayout_tag_image_title = new LinearLayout(mcontext);
        LinearLayout.LayoutParams vLinearParams0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout_tag_image_title.setLayoutParams(vLinearParams0);
        vLinearParams0.setMargins(0, 0, 0, 0);
        linearLayout_tag_image_title.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout_tag_image_title.setOrientation(LinearLayout.VERTICAL);
        linearLayout_tag_image.addView(linearLayout_tag_image_title);

        final AutoTextView autoText1 = new AutoTextView(mcontext);
        final AutoTextView autoText2 = new AutoTextView(mcontext);
        // As in the single-line builder, item 0 is read before any size check, so the list must
        // not be empty.
        if (!TextUtils.isEmpty(bean.getShouyeitembeans().get(0).getTITLE())) {
            autoText1.setText(bean.getShouyeitembeans().get(0).getTITLE());
            LayoutParams linearParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            linearParams1.setMargins(marginsize, 0, 0, 0);
            autoText1.setLayoutParams(linearParams1);

            // Both lines start on item 0. They separate once the ticker advances their independent
            // counters.
            autoText2.setText(bean.getShouyeitembeans().get(0).getTITLE());
            LayoutParams linearParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            linearParams2.setMargins(marginsize, 0, 0, 0);
            autoText2.setLayoutParams(linearParams2);

            linearLayout_tag_image_title.addView(autoText1);
            linearLayout_tag_image_title.addView(autoText2);

            final Handler handler = new Handler();
            // The original size is captured first, so the loop appends exactly that many items.
            // For example, [a, b, c] becomes [a, b, c, a, b, c]. The bean's own list is changed,
            // so every later call on the same bean doubles it again, and other holders of the bean
            // see the longer list.
            int size = bean.getShouyeitembeans().size();
            for (int i = 0; i < size; i++) {
                bean.getShouyeitembeans().add(bean.getShouyeitembeans().get(i));
            }

            // Each line keeps its own counter, via setNumAndOne2/getNum2 and
            // setNumAndOne3/getNum3. Both lines are updated in the same tick.
            final Runnable ticker = new Runnable() {
                @Override
                public void run() {
                    if (bean.getShouyeitembeans().size() > 0 && autoText1 != null && autoText2 != null && mcontext != null) {
                        handler.postDelayed(this, 4000);
                        autoText1.setNumAndOne2();
                        autoText2.setNumAndOne3();
                        // Both counters are reduced modulo the doubled list size. For example,
                        // with 6 entries a counter of 8 maps to index 2, and entries i and i + 3
                        // carry the same item.
                        int num1 = autoText1.getNum2() % bean.getShouyeitembeans().size();
                        int num2 = autoText2.getNum3() % bean.getShouyeitembeans().size();
                        String title1 = bean.getShouyeitembeans().get(num1).getTITLE();
                        String title2 = bean.getShouyeitembeans().get(num2).getTITLE();
                        autoText1.setText(title1);
                        autoText2.setText(title2);

                    }
                }
            };
            // Only autoText1's attach state drives the ticker. Both lines share one parent column,
            // so they are attached to and detached from the window together.
            HomeSectionBuilder2.tickWhileAttached(autoText1, handler, ticker);

            autoText1.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Uses the same counter and modulo as the ticker for the top line, so the tap
                    // opens the URL of the title it shows.
                    int num = autoText1.getNum2() % bean.getShouyeitembeans().size();
                    String url = bean.getShouyeitembeans().get(num).getURL();
                    JumpInterfaceUtil.setData(mcontext, url, null, null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            autoText2.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Uses the same counter and modulo as the ticker for the bottom line, so the
                    // tap opens the URL of the title it shows.
                    int num = autoText2.getNum3() % bean.getShouyeitembeans().size();
                    String url = bean.getShouyeitembeans().get(num).getURL();
                    JumpInterfaceUtil.setData(mcontext, url, null, null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    /**
     * 构建：滚动 Flipper（单行）
     */
    public static void buildHotFlipperOneLine(final String is_App_flag,
                                              final boolean b_flag,
                                              final String tagposition,
                                              float bili_flag,
                                              String tag,
                                              String tagcontext,
                                              LinearLayout mylineargroup,
                                              final Context mcontext,
                                              final shouyebean bean,
                                              int h_width,
                                              final int marginsize,
                                              int iamge_width,
                                              int image_height,
                                              final BitmapUtils utils) {
        final LinearLayout linearLayout_tag_image = new LinearLayout(mcontext);
        LinearLayout.LayoutParams vLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (b_flag) {
            vLayoutParams.setMargins(0, 0, 0, 0);
        } else {
            vLayoutParams.setMargins(marginsize, 0, marginsize, 0);
        }

        if (!TextUtils.isEmpty(is_App_flag)) {
            linearLayout_tag_image.setBackgroundResource(R.drawable.loading_bgs);
        } else {
            linearLayout_tag_image.setBackgroundColor(0x00000000);
        }
        linearLayout_tag_image.setLayoutParams(vLayoutParams);
        linearLayout_tag_image.setGravity(Gravity.CENTER_VERTICAL);

        linearLayout_tag_image.setOrientation(LinearLayout.HORIZONTAL);
        mylineargroup.addView(linearLayout_tag_image);


        //前面标签
        if (tag.equals("text")) { //标签名
            // Red 16 sp label taken from tagcontext, with a 40 px left margin.
            TextView asbv_item = new TextView(mcontext);
            asbv_item.setTextColor(Color.RED);
            asbv_item.setTextSize(16);
            asbv_item.setText(tagcontext);
            LayoutParams linearParams0 = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            linearParams0.setMargins(40, 0, 0, 0);
            linearLayout_tag_image.addView(asbv_item, linearParams0);
        } else if (tag.equals("icon")) { //标签图片
            ImageView asbv_item = new ImageView(mcontext);

            asbv_item.setPadding(0, 3, 0, 3);
            utils.display(asbv_item, tagcontext);

            // Only a bili_flag of exactly 2 changes the size, giving 160 × 80 px. Every other
            // value keeps 40, i.e. 80 × 80 px.
            int marginImage = 40;
            if (bili_flag != 1) {
                if (bili_flag == 2) marginImage = 80;
            }
            LayoutParams linearParams0 = new LinearLayout.LayoutParams(
                    marginImage * 2, 80, 0);
            linearParams0.setMargins(0, 0, 0, 0);
            linearLayout_tag_image.addView(asbv_item, linearParams0);
        } else { //文字的
            TextView asbv_item = new TextView(mcontext);
            asbv_item.setTextColor(Color.RED);
            asbv_item.setTextSize(16);
            asbv_item.setText(tagcontext);
            LayoutParams linearParams0 = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            linearParams0.setMargins(40, 0, 0, 0);
            linearLayout_tag_image.addView(asbv_item, linearParams0);

        }

        // Inflating with a null root drops the XML root's own layout params. addView then gives
        // the view the LinearLayout default params, which are wrap-content for a horizontal row.
        View viewflipper_xml = LayoutInflater.from(mcontext).inflate(R.layout.hot_viewflipper, null);
        final UPMarqueeView flipper2 = (UPMarqueeView) viewflipper_xml.findViewById(R.id.hot_viewflipper2);
        linearLayout_tag_image.addView(viewflipper_xml);

        //添加View数据
        ArrayList<View> bizs = new ArrayList<View>();
        // One page is made per item. There is no guard here: an empty list hands an empty page
        // list to the flipper, and a null bean throws.
        for (int i = 0; i < bean.getShouyeitembeans().size(); i++) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mcontext).inflate(
                    R.layout.item_viewflipper_view_oneline, null);
            final TextView textView = (TextView) linearLayout.findViewById(R.id.textview_item_viewflipper);
            textView.setText(bean.getShouyeitembeans().get(i).getTITLE());
            // A final copy of the loop index, so each page's listener keeps its own item position.
            final int index = i;

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The list is read at tap time. If the bean's list changed after building,
                    // this index then refers to the current list.
                    JumpInterfaceUtil.setData(mcontext, bean.getShouyeitembeans().get(index).getURL(), null, null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            bizs.add(linearLayout);
        }
        // The flipper receives the pages in item order. How it cycles them is up to UPMarqueeView.
        flipper2.setViews(bizs);
    }

    /**
     * 构建：滚动 Flipper（双行）
     */
    public static void buildHotFlipperTwoLine(final String is_App_flag,
                                              final boolean b_flag,
                                              final String tagposition,
                                              float bili_flag,
                                              String tag,
                                              String tagcontext,
                                              LinearLayout mylineargroup,
                                              final Context mcontext,
                                              final shouyebean bean,
                                              int h_width,
                                              final int marginsize,
                                              int iamge_width,
                                              int image_height,
                                              final BitmapUtils utils) {
        final LinearLayout linearLayout_tag_image = new LinearLayout(mcontext);
        LinearLayout.LayoutParams vLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (b_flag) {
            vLayoutParams.setMargins(0, 0, 0, 0);
        } else {
            vLayoutParams.setMargins(marginsize, 0, marginsize, 0);
        }

        if (!TextUtils.isEmpty(is_App_flag)) {
            linearLayout_tag_image.setBackgroundResource(R.drawable.loading_bgs);
        } else {
            linearLayout_tag_image.setBackgroundColor(0x00000000);
        }
        linearLayout_tag_image.setLayoutParams(vLayoutParams);
        linearLayout_tag_image.setGravity(Gravity.CENTER_VERTICAL);

        linearLayout_tag_image.setOrientation(LinearLayout.HORIZONTAL);
        mylineargroup.addView(linearLayout_tag_image);


        //前面标签
        if (tag.equals("text")) { //标签名
            // The text tag is 30 sp here, the same as in the other two-line builder.
            TextView asbv_item = new TextView(mcontext);
            asbv_item.setTextColor(Color.RED);
            asbv_item.setTextSize(30);
            asbv_item.setText(tagcontext);
            LayoutParams linearParams0 = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            linearParams0.setMargins(40, 0, 0, 0);
            linearLayout_tag_image.addView(asbv_item, linearParams0);
        } else if (tag.equals("icon")) { //标签图片
            ImageView asbv_item = new ImageView(mcontext);
            asbv_item.setPadding(0, 3, 0, 3);
            utils.display(asbv_item, tagcontext);

            // Only a bili_flag of exactly 2 changes the size, giving 320 × 160 px. Every other
            // value keeps 80, i.e. 160 × 160 px.
            int marginImage = 80;
            if (bili_flag != 1) {
                if (bili_flag == 2) marginImage = 160;

            }
            LayoutParams linearParams0 = new LinearLayout.LayoutParams(
                    marginImage * 2, 160, 0);
            linearParams0.setMargins(0, 0, 0, 0);
            linearLayout_tag_image.addView(asbv_item, linearParams0);
        } else { //文字的
            TextView asbv_item = new TextView(mcontext);
            asbv_item.setTextColor(Color.RED);
            asbv_item.setTextSize(16);
            asbv_item.setText(tagcontext);
            LayoutParams linearParams0 = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            linearParams0.setMargins(40, 0, 0, 0);
            linearLayout_tag_image.addView(asbv_item, linearParams0);

        }

        View viewflipper_xml = LayoutInflater.from(mcontext).inflate(R.layout.hot_viewflipper, null);
        final UPMarqueeView flipper2 = (UPMarqueeView) viewflipper_xml.findViewById(R.id.hot_viewflipper2);
        linearLayout_tag_image.addView(viewflipper_xml);

        //添加View数据
        if ((bean == null) || (bean.getShouyeitembeans().size() <= 0)) {
            return;
        }
        final int size = bean.getShouyeitembeans().size();
        ArrayList<View> bizs = new ArrayList<View>();

        // Builds size pages, each showing two items. Every item therefore appears twice across the
        // set of pages.
        for (int i = 0; i < size; i++) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(
                    mcontext).inflate(R.layout.item_viewflipper_view_twoline, null);
            final TextView textView1 = (TextView) linearLayout
                    .findViewById(R.id.textview_item_viewflipper_line2_1);
            final TextView textView2 = (TextView) linearLayout
                    .findViewById(R.id.textview_item_viewflipper_line2_2);

            // Pages take consecutive pairs, wrapping around the list. With 3 items, page 0 shows 0
            // and 1, page 1 shows 2 and 0, and page 2 shows 1 and 2. With 1 item, both lines show
            // item 0.
            final int index1 = (i * 2) % size;
            final int index2 = (i * 2 + 1) % size;

            textView1.setText(bean.getShouyeitembeans().get(index1).getTITLE());
            textView2.setText(bean.getShouyeitembeans().get(index2).getTITLE());
            textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Each line's listener uses its own captured index, so the two lines on a page
                    // open different items.
                    JumpInterfaceUtil.setData(mcontext, bean.getShouyeitembeans().get(index1).getURL(), null, null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            textView2.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    JumpInterfaceUtil.setData(mcontext, bean.getShouyeitembeans().get(index2).getURL(), null, null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            bizs.add(linearLayout);

        }
        // The pages are passed in page order, so consecutive pages continue the pairing shown
        // above.
        flipper2.setViews(bizs);
    }

    /** Starts the ticker in 4000 ms; it runs only while the view is attached, and starts again when the view comes back. */
    static void tickWhileAttached(View view, final Handler handler, final Runnable ticker) {
        // Schedules the first tick without waiting for attachment. A ticker that finds its view
        // detached keeps running until onViewDetachedFromWindow removes it.
        handler.postDelayed(ticker, 4000);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing before posting keeps at most one pending tick. Otherwise every reattach
                // would add another self-reposting chain and speed up the rotation.
                handler.removeCallbacks(ticker);
                handler.postDelayed(ticker, 4000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Clears any pending tick. The ticker reposts itself only when it runs, so this
                // ends the loop until the next attach.
                handler.removeCallbacks(ticker);
            }
        });
    }
}
