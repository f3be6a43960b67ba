/*
 * Builds image carousel banners and appends one to a given LinearLayout per call, using the
 * category items of a single BaseUiInfo entry. Each method creates a RelativeLayout half as tall
 * as bannerWidth, places a ViewPager and a bottom title strip inside it, and optionally gives the
 * pager a page transformer. It then copies each item's thumbnail, title and link into three
 * collections that share the same indexes. A pager helper (AdViewpagerUtil or
 * AdViewpagerUtil_Card) receives the pager, an indicator container and the thumbnails; its click
 * callback opens the matching link and its page callback shows the matching title. The two card
 * variants inset the pager from the sides and hide the title strip.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmelia.bean.BaseUiInfo;
import com.valmelia.util.AdViewpagerUtil;
import com.valmelia.util.AdViewpagerUtil_Card;
import com.valmelia.util.JumpInterfaceUtil;
import com.module.visualize.view.transformer.AlphaPageTransformer;
import com.module.visualize.view.transformer.RotateDownPageTransformer;
import com.module.visualize.view.transformer.RotateUpPageTransformer;
import com.module.visualize.view.transformer.RotateYTransformer;
import com.module.visualize.view.transformer.ScaleInTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields, so every call builds its own independent view tree and
 * nothing carries over between banners. Like any code that creates and attaches Android views,
 * these methods belong on the main thread.
 */
public class AdBannerBuilder {

    /**
     * 传统的 banner
     * @param layout      容器布局
     * @param layoutPosition  数据集合中的索引
     * @param context       上下文
     * @param appmodelList  数据集合
     * @param bannerWidth   banner宽度
     * @param marginLR      左右边距
     * @param marginTB      上下边距（未使用）
     * @param transformType 0无动画效果，1缩放效果，2是中心Y旋转，3是中心上翻效果，4是中心下翻效果，5是渐显效果
     */
    public static void buildBanner(LinearLayout layout, int layoutPosition, final Context context,
                                   ArrayList<BaseUiInfo> appmodelList, int bannerWidth, int marginLR, int marginTB, int transformType) {

        // The container is added to layout before any data is read. If
        // appmodelList.get(layoutPosition) or its category list fails further down, the exception
        // leaves the method and an empty container stays in the parent. The height is bannerWidth
        // * 1 / 2 in integer arithmetic, so 1081 gives 540, which makes a 2:1 strip when the
        // parent is bannerWidth wide.
        final RelativeLayout rl_ad = new RelativeLayout(context);
        final RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerWidth * 1 / 2);
        rl_ad.setLayoutParams(llParams);
        layout.addView(rl_ad);
        // 设置ViewPager
        final ViewPager vp_ad = new ViewPager(context);
        // The pager fills the whole container, so the title strip added later lies over its lower
        // part.
        RelativeLayout.LayoutParams vpParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        vp_ad.setLayoutParams(vpParams);
        // A value outside 0 to 5 matches no case and, like 0, leaves the pager without a
        // transformer. Passing true as the first argument makes ViewPager draw its pages in
        // reverse order while the effect runs.
        switch (transformType){
            case 0:
                break;
            case 1:
                //1缩放效果
                vp_ad.setPageTransformer(true, new ScaleInTransformer());
                break;
            case 2:
                // 2是中心Y旋转
                vp_ad.setPageTransformer(true, new RotateYTransformer());
                break;
            case 3:
                // 3是中心上翻效果
                //设置滑动切换的效果
                vp_ad.setPageTransformer(true, new RotateUpPageTransformer());
                break;
            case 4:
                // 4是中心下翻效果
                //设置滑动切换的效果
                vp_ad.setPageTransformer(true, new RotateDownPageTransformer());
                break;
            case 5:
                // 5是渐显效果
                //设置滑动切换的效果
                vp_ad.setPageTransformer(true, new AlphaPageTransformer());
                break;
        }

        //setClipChildren属性设置为false，防止移动ViewPager时未适配的部分被裁掉
        rl_ad.setClipChildren(false);
        vp_ad.setClipChildren(false);
        rl_ad.addView(vp_ad);

        // 设置底部title父布局
        RelativeLayout rl_title = new RelativeLayout(context);
        // A fixed 80-pixel strip is pinned to the container bottom. It is added after the pager in
        // the same RelativeLayout, so it draws over the pager's lower edge.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 80);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rl_ad.addView(rl_title, titleParams);
        // 设置title文字
        final TextView textTitle = new TextView(context);
        // A black shadow with radius 1, offset 3 px right and 3 px down, keeps the single-line
        // white title readable over bright images.
        textTitle.setShadowLayer(1, 3, 3, Color.BLACK);
        textTitle.setTextColor(Color.WHITE);
        textTitle.setMaxLines(1);
        textTitle.setPadding(20, 0, 0, 0);
        RelativeLayout.LayoutParams aLayoutParams_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        aLayoutParams_title.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        aLayoutParams_title.addRule(RelativeLayout.CENTER_VERTICAL);
        // The left margin follows marginLR so the title lines up with the caller's side margin,
        // and the right margin is a fixed 10 px.
        aLayoutParams_title.setMargins(marginLR, 0, 10, 0);
        rl_title.addView(textTitle, aLayoutParams_title);

        // 设置position父布局
        RelativeLayout.LayoutParams layoutParams_position = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout rl_position = new RelativeLayout(context);
        layoutParams_position.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl_title.addView(rl_position, layoutParams_position);
        // 设置 position
        final LinearLayout ll_position = new LinearLayout(context);
        RelativeLayout.LayoutParams layoutParams_ll_position = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_ll_position.setMargins(marginLR, 30, 30, 0);
        layoutParams_ll_position.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams_position.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl_position.addView(ll_position, layoutParams_ll_position);

            // 收集轮播图片、标题和链接
            final String[] planPics = new String[appmodelList.get(layoutPosition).getCategoryInfo().size()];
            final List<String> planLinks = new ArrayList<>();
            final List<String> titleLinks = new ArrayList<>();
            for (int p = 0; p < appmodelList.get(layoutPosition).getCategoryInfo().size(); p++) {
                // The three collections are filled in step, so index p of planPics, titleLinks and
                // planLinks describes the same item. Appending "" turns a null field into the text
                // "null".
                planPics[p] = appmodelList.get(layoutPosition).getCategoryInfo().get(p).getThumb()+"";
                titleLinks.add(appmodelList.get(layoutPosition).getCategoryInfo().get(p).getTitle()+"");
                planLinks.add(appmodelList.get(layoutPosition).getCategoryInfo().get(p).getUrl()+"");
            }


            // Only the helper setup is inside the try, and the empty catch discards any exception
            // from it, leaving a pager with no pages. The listeners registered here run later, so
            // exceptions they throw are not caught by this block.
            try {
                // With no items, nothing is set up and the title stays empty. This check also
                // keeps titleLinks.get(0) from running on an empty list.
                if (appmodelList.get(layoutPosition).getCategoryInfo().size() != 0) {
                    textTitle.setText(titleLinks.get(0).toString() + "");
                    AdViewpagerUtil aVpUtil = new AdViewpagerUtil(context, vp_ad, ll_position, 5, 0, planPics);
                    aVpUtil.initVps();
                    aVpUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            String mPath = planLinks.get(position).toString();
                            JumpInterfaceUtil.setData(context, mPath, null, null);
                        }
                    });
                    aVpUtil.setOnAdPageChangeListener(new AdViewpagerUtil.OnAdPageChangeListener() {
                        @Override
                        public void onPageSelected(int pos) {
                            if (pos == 0) {
                                pos = 1;
                            }
                            if (pos == planPics.length + 1) {
                                pos = planPics.length;
                            }
                            //设定底部标题广告
                            textTitle.setText(titleLinks.get(pos - 1).toString() + "");
                        }

                        @Override
                        public void onPageScrolled(int i, float v, int i1) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }

                    });
                }
            } catch (Exception e) {
            }

        }



    /**
     * 卡片式 banner
     * @param layout      容器布局
     * @param layoutPosition  数据集合中的索引
     * @param context       上下文
     * @param appmodelList  数据集合
     * @param bannerWidth   banner宽度
     * @param marginLR     左右边距
     * @param marginTB     上下边距（未使用）
     * @param transformType 0无动画效果，1缩放效果，2是中心Y旋转，3是中心上翻效果，4是中心下翻效果，5是渐显效果
     */
    public static void buildCardBanner(LinearLayout layout, int layoutPosition, final Context context,
                                       ArrayList<BaseUiInfo> appmodelList, int bannerWidth, int marginLR, int marginTB, int transformType) {

        // Builds the view the same way as buildBanner, except that the pager is inset from both
        // sides, more neighbouring pages are kept in memory, and the title strip is hidden. The
        // zero padding keeps the inset pager's edges exactly where its margins place them.
        final RelativeLayout rl_ad = new RelativeLayout(context);
        final RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerWidth * 1 / 2);
        rl_ad.setPadding(0,0,0,0);
        rl_ad.setLayoutParams(llParams);
        layout.addView(rl_ad);
        // 设置ViewPager
        final ViewPager vp_ad = new ViewPager(context);
        RelativeLayout.LayoutParams vpParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The inset is bannerWidth/14 on each side. For 1080 that is 77 px each, so in a 1080-px
        // container the pager is 926 px wide. Because child clipping is turned off below, parts of
        // the neighbouring cards can show in the inset.
        vpParams.setMargins(bannerWidth/14,0, bannerWidth/14, 0); // 设置wp距离边距
        vp_ad.setLayoutParams(vpParams);
        switch (transformType) {
            case 0:
                break;
            case 1:
                //1缩放效果
                vp_ad.setPageTransformer(true, new ScaleInTransformer());
                break;
            case 2:
                // 2是中心Y旋转
                vp_ad.setPageTransformer(true, new RotateYTransformer());
                break;
            case 3:
                // 3是中心上翻效果
                //设置滑动切换的效果
                vp_ad.setPageTransformer(true, new RotateUpPageTransformer());
                break;
            case 4:
                // 4是中心下翻效果
                //设置滑动切换的效果
                vp_ad.setPageTransformer(true, new RotateDownPageTransformer());
                break;
            case 5:
                // 5是渐显效果
                //设置滑动切换的效果
                vp_ad.setPageTransformer(true, new AlphaPageTransformer());
                break;
        }

        //setClipChildren属性设置为false，防止移动ViewPager时未适配的部分被裁掉
        rl_ad.setClipChildren(false);
        vp_ad.setClipChildren(false);
        // Puts a 10 px gap between adjacent cards.
        vp_ad.setPageMargin(10);
        // Keeps four pages on each side of the current one. This drops to 2 further down once the
        // picture count is 3 or more, so only banners with one or two pictures keep 4.
        vp_ad.setOffscreenPageLimit(4);
        rl_ad.addView(vp_ad);

        // 设置底部title父布局
        RelativeLayout rl_title = new RelativeLayout(context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 80);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rl_ad.addView(rl_title, titleParams);
        // The strip is still built but set to GONE, so neither the title nor the indicator
        // container inside it takes space or shows. The title text is still updated on page
        // changes.
        rl_title.setVisibility(View.GONE);
        // 设置title文字
        final TextView textTitle = new TextView(context);
        textTitle.setShadowLayer(1, 3, 3, Color.BLACK);
        textTitle.setTextColor(Color.WHITE);
        textTitle.setMaxLines(1);
        textTitle.setPadding(20, 0, 0, 0);
        RelativeLayout.LayoutParams aLayoutParams_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        aLayoutParams_title.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        aLayoutParams_title.addRule(RelativeLayout.CENTER_VERTICAL);
        aLayoutParams_title.setMargins(marginLR, 0, 10, 0);
        rl_title.addView(textTitle, aLayoutParams_title);

        // 设置position父布局
        RelativeLayout.LayoutParams layoutParams_position = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout rl_position = new RelativeLayout(context);
        layoutParams_position.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl_title.addView(rl_position, layoutParams_position);
        // 设置 position
        final LinearLayout ll_position = new LinearLayout(context);
        RelativeLayout.LayoutParams layoutParams_ll_position = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_ll_position.setMargins(marginLR, 30, 30, 0);
        layoutParams_ll_position.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams_position.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl_position.addView(ll_position, layoutParams_ll_position);

            // 收集轮播图片、标题和链接
            final String[] planPics = new String[appmodelList.get(layoutPosition).getCategoryInfo().size()];
            final List<String> planLinks = new ArrayList<>();
            final List<String> titleLinks = new ArrayList<>();
            // 图片不少于3张时减少预加载的页面数
            if (planPics.length>=3){
                vp_ad.setOffscreenPageLimit(2);
            }
            // Filled the same way as in buildBanner: index p in all three collections describes
            // the same category item.
            for (int p = 0; p < appmodelList.get(layoutPosition).getCategoryInfo().size(); p++) {
                planPics[p] = appmodelList.get(layoutPosition).getCategoryInfo().get(p).getThumb()+"";
                titleLinks.add(appmodelList.get(layoutPosition).getCategoryInfo().get(p).getTitle()+"");
                planLinks.add(appmodelList.get(layoutPosition).getCategoryInfo().get(p).getUrl()+"");
            }
            try {
                if (appmodelList.get(layoutPosition).getCategoryInfo().size() != 0) {
                    textTitle.setText(titleLinks.get(0).toString() + "");
                    // Uses the card helper in place of AdViewpagerUtil. The listeners below must
                    // therefore implement that helper's own nested interfaces.
                    AdViewpagerUtil_Card aVpUtil = new AdViewpagerUtil_Card(context, vp_ad, ll_position, 5, 0, planPics);
                    aVpUtil.initVps();//初始化广告
                    aVpUtil.setOnAdItemClickListener(new AdViewpagerUtil_Card.OnAdItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Uses the same 0-based lookup as in buildBanner, so planLinks must
                            // keep the order of planPics.
                            String mPath = planLinks.get(position).toString() ;
                            JumpInterfaceUtil.setData(context, mPath, null, null);
                        }
                    });
                    aVpUtil.setOnAdPageChangeListener(new AdViewpagerUtil_Card.OnAdPageChangeListener() {
                        @Override
                        public void onPageSelected(int pos) {
                            // Applies the same one-based clamping as buildBanner. With one item,
                            // positions 0, 1 and 2 all show title 0.
                            if (pos == 0) {
                                pos = 1;
                            }
                            if (pos == planPics.length + 1) {
                                pos = planPics.length;
                            }
                            //设定底部标题广告
                            textTitle.setText(titleLinks.get(pos - 1).toString() + "");
                        }

                        @Override
                        public void onPageScrolled(int i, float v, int i1) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }

                    });
                }
            } catch (Exception e) {
            }
    }








    /* 左右边距更宽的卡片式 banner */
    public static void buildWideCardBanner(LinearLayout layout, int layoutPosition, final Context context,
                                       ArrayList<BaseUiInfo> appmodelList, int bannerWidth, int marginLR, int marginTB, int transformType) {

        // Same as buildCardBanner except for two things. The side inset is bannerWidth/5, and no
        // starting offscreen limit of 4 is set, so with fewer than 3 pictures the pager keeps
        // ViewPager's default of one page on each side.
        final RelativeLayout rl_ad = new RelativeLayout(context);
        final RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerWidth * 1 / 2);
        rl_ad.setPadding(0,0,0,0);
        rl_ad.setLayoutParams(llParams);
        layout.addView(rl_ad);
        // 设置ViewPager
        final ViewPager vp_ad = new ViewPager(context);
        RelativeLayout.LayoutParams vpParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // For 1080, each side gets 216 px, leaving a 648-px pager in a 1080-px container, so a
        // wider slice of each neighbouring card shows than in buildCardBanner.
        vpParams.setMargins(bannerWidth/5,0, bannerWidth/5, 0); // 设置wp距离边距
        vp_ad.setLayoutParams(vpParams);
        switch (transformType) {
            case 0:
                break;
            case 1:
                //1缩放效果
                vp_ad.setPageTransformer(true, new ScaleInTransformer());
                break;
            case 2:
                // 2是中心Y旋转
                vp_ad.setPageTransformer(true, new RotateYTransformer());
                break;
            case 3:
                // 3是中心上翻效果
                //设置滑动切换的效果
                vp_ad.setPageTransformer(true, new RotateUpPageTransformer());
                break;
            case 4:
                // 4是中心下翻效果
                //设置滑动切换的效果
                vp_ad.setPageTransformer(true, new RotateDownPageTransformer());
                break;
            case 5:
                // 5是渐显效果
                //设置滑动切换的效果
                vp_ad.setPageTransformer(true, new AlphaPageTransformer());
                break;
        }

        //setClipChildren属性设置为false，防止移动ViewPager时未适配的部分被裁掉
        rl_ad.setClipChildren(false);
        vp_ad.setClipChildren(false);
        // Puts a 10 px gap between cards, as in buildCardBanner.
        vp_ad.setPageMargin(10);
        rl_ad.addView(vp_ad);

        // 设置底部title父布局
        RelativeLayout rl_title = new RelativeLayout(context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 80);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rl_ad.addView(rl_title, titleParams);
        // Hidden just as in buildCardBanner, so the title and the indicators take no space.
        rl_title.setVisibility(View.GONE);
        // 设置title文字
        final TextView textTitle = new TextView(context);
        textTitle.setShadowLayer(1, 3, 3, Color.BLACK);
        textTitle.setTextColor(Color.WHITE);
        textTitle.setMaxLines(1);
        textTitle.setPadding(20, 0, 0, 0);
        RelativeLayout.LayoutParams aLayoutParams_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        aLayoutParams_title.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        aLayoutParams_title.addRule(RelativeLayout.CENTER_VERTICAL);
        aLayoutParams_title.setMargins(marginLR, 0, 10, 0);
        rl_title.addView(textTitle, aLayoutParams_title);

        // 设置position父布局
        RelativeLayout.LayoutParams layoutParams_position = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout rl_position = new RelativeLayout(context);
        layoutParams_position.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl_title.addView(rl_position, layoutParams_position);
        // 设置 position
        final LinearLayout ll_position = new LinearLayout(context);
        RelativeLayout.LayoutParams layoutParams_ll_position = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_ll_position.setMargins(marginLR, 30, 30, 0);
        layoutParams_ll_position.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams_position.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl_position.addView(ll_position, layoutParams_ll_position);

        // 收集轮播图片、标题和链接
        final String[] planPics = new String[appmodelList.get(layoutPosition).getCategoryInfo().size()];
        final List<String> planLinks = new ArrayList<>();
        final List<String> titleLinks = new ArrayList<>();
        // 图片不少于3张时减少预加载的页面数
        if (planPics.length>=3){
            vp_ad.setOffscreenPageLimit(2);
        }
        for (int p = 0; p < appmodelList.get(layoutPosition).getCategoryInfo().size(); p++) {
            planPics[p] = appmodelList.get(layoutPosition).getCategoryInfo().get(p).getThumb()+"";
            titleLinks.add(appmodelList.get(layoutPosition).getCategoryInfo().get(p).getTitle()+"");
            planLinks.add(appmodelList.get(layoutPosition).getCategoryInfo().get(p).getUrl()+"");
        }
        // The empty catch covers only the helper setup. Callbacks that fail later are not caught
        // here.
        try {
            if (appmodelList.get(layoutPosition).getCategoryInfo().size() != 0) {
                textTitle.setText(titleLinks.get(0).toString() + "");
                AdViewpagerUtil_Card aVpUtil = new AdViewpagerUtil_Card(context, vp_ad, ll_position, 5, 0, planPics);
                aVpUtil.initVps();//初始化广告
                aVpUtil.setOnAdItemClickListener(new AdViewpagerUtil_Card.OnAdItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The click position indexes planLinks directly from 0.
                        String mPath = planLinks.get(position).toString() ;
                        JumpInterfaceUtil.setData(context, mPath, null, null);
                    }
                });
                aVpUtil.setOnAdPageChangeListener(new AdViewpagerUtil_Card.OnAdPageChangeListener() {
                    @Override
                    public void onPageSelected(int pos) {
                        if (pos == 0) {
                            pos = 1;
                        }
                        if (pos == planPics.length + 1) {
                            pos = planPics.length;
                        }
                        //设定底部标题广告
                        textTitle.setText(titleLinks.get(pos - 1).toString() + "");
                    }

                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }

                });
            }
        } catch (Exception e) {
        }
    }



}
