/*
 * Builds a swipeable image banner from a VisualBean's item list and appends it to the given parent
 * LinearLayout. Display options are read from the remark's inner-module bean (transition style,
 * caption alignment, caption colour and strip opacity, corner radius) and from its private-module
 * bean (side-margin ratio, page gap, dot placement, transition style for "threeColumnAd"). The
 * ViewPager sits in a RelativeLayout that goes straight into parent for "threeColumnAd", and
 * otherwise into a container first handed to BgModule and AddTitleModule. An 80 px strip at the
 * bottom overlays a one-line caption and the indicator-dot row. SlideViewpager fills the pager and
 * dots from the image list, and the listeners registered on it open an item's url on tap and
 * switch the caption to the selected item's title.
 */
package com.module.visualize.module;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.visualize.bean.InnerModuleBean;
import com.module.visualize.bean.PrivateModuleBean;
import com.module.visualize.bean.RemarkBean;
import com.module.visualize.bean.TitleBean;
import com.module.visualize.bean.VisualBean;
import com.module.visualize.bean.VisualItemBean;
import com.module.visualize.utils.ColorUtils_ksh;
import com.module.visualize.utils.GetScreenWidth_ksh;
import com.module.visualize.view.SlideViewpager;
import com.module.visualize.view.transformer.AlphaPageTransformer;
import com.module.visualize.view.transformer.RotateDownPageTransformer;
import com.module.visualize.view.transformer.RotateUpPageTransformer;
import com.module.visualize.view.transformer.RotateYTransformer;
import com.module.visualize.view.transformer.ScaleInTransformer;
import com.valmelia.util.JumpInterfaceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state; each call to the static builder creates a fresh set of views.
 */
public class SlideModule {
    //在固定的公用容器里，动态view
    public static void CreatSlideShow(Activity context, String visualName , LinearLayout parent, VisualBean visualBean, double sidePadding,
                                      double moduleTopMargin) {
        // A null bean or a null or empty item list returns before any view is created, so parent
        // is left unchanged.
        List<VisualItemBean> itemBeans;
        if (visualBean == null) {
            return ;
        }
        itemBeans = visualBean.getItemBeans();
        if (itemBeans == null || itemBeans.size() <= 0) {
            return ;
        }


        // These defaults apply when the remark or inner-module bean is absent. Empty strings fall
        // through to the default branches below, 0.2 opacity gives the caption strip an alpha of
        // 51, and a horizontalScale of 0 means no side margin.
        String style = "";
        String showText = "";
        String fontColor = "";
        double fontSize = 0;
        double textBgOpacity = 0.2;
        double horizontalScale = 0;
        double horizontalSpacing = 0;
        String dotStyle = "";
        double radius = 0;


        // The width is only used to turn horizontalScale into a pixel side margin for the pager
        // and the caption strip.
        int width = GetScreenWidth_ksh.GetScreenWidth(context);

        RemarkBean remarkBean = visualBean.getRemarkBean();
        PrivateModuleBean privateModuleBean = null;
        String fontShadow = "";
        if (remarkBean != null){

            TitleBean titleBean = remarkBean.getTitleBean();
            InnerModuleBean innerModuleBean = remarkBean.getInnerModuleBean();
            privateModuleBean = remarkBean.getPrivateModuleBean();
            // Getter values replace the defaults as they are. The string checks below use
            // TextUtils.isEmpty, so a null string is treated like an empty one.
            if (innerModuleBean != null){
                style = innerModuleBean.getStyle();
                showText = innerModuleBean.isShowText();
                textBgOpacity = innerModuleBean.getTextBgOpacity();
                fontColor = innerModuleBean.getFontColor();
                fontSize = innerModuleBean.getFontSize();
                fontShadow = innerModuleBean.getFontShadow();
                radius = innerModuleBean.getImgRadius();
            }

        }

        if (privateModuleBean != null){
            horizontalScale = privateModuleBean.getHorizontalScale();

            horizontalSpacing = privateModuleBean.getHorizontalSpacing();
            dotStyle = privateModuleBean.getDotStyle();
            // Negative values are clamped to 0, so the side margins and the page gap are never
            // negative; for example, -0.1 becomes 0.
            if (horizontalScale < 0){
                horizontalScale = 0;
            }
            if (horizontalSpacing < 0){
                horizontalSpacing = 0;
            }

        }









        RelativeLayout pagerContainerLayout;
        // For "threeColumnAd" the pager container is added directly to parent, with no background
        // or title. For any other name, BgModule and AddTitleModule work on moduleAdContainer
        // before the pager container is added to it.
        if (visualName.equals("threeColumnAd")){
            //无模板，无背景
            pagerContainerLayout  = new RelativeLayout(context);
            ViewGroup.LayoutParams params_container = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            pagerContainerLayout.setLayoutParams(params_container);
            pagerContainerLayout.setPadding(0, 0, 0, 0);
            parent.addView(pagerContainerLayout);
        }else {
            //带背景，默认模块左，右，上边距
            LinearLayout moduleAdContainer = new LinearLayout(context);

            BgModule.SetBackground(context , visualName,moduleAdContainer , remarkBean,sidePadding,moduleTopMargin);
            AddTitleModule.SetAddTitle(context , visualName,moduleAdContainer , remarkBean,sidePadding,moduleTopMargin);
            parent.addView(moduleAdContainer);
            pagerContainerLayout  = new RelativeLayout(context);
            ViewGroup.LayoutParams params_container = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            pagerContainerLayout.setLayoutParams(params_container);
            pagerContainerLayout.setPadding(0, 0, 0, 0);
            moduleAdContainer.addView(pagerContainerLayout);
        }





        ViewPager pager = new ViewPager(context);
        RelativeLayout.LayoutParams params_pager = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        //按屏幕宽度比例设置左右间距
        int sideMargin = (int) (width * horizontalScale);
        // sideMargin is width × horizontalScale, truncated; for example, 1080 × 0.1 gives 108 px
        // on each side. This narrows the pager so that the pages next to the current one can show
        // in the gaps.
        params_pager.setMargins(sideMargin,0,sideMargin,0);
        pager.setLayoutParams(params_pager);
        // For "threeColumnAd" the transition code comes from the private bean's showStyle, and for
        // other names it comes from the inner bean's style. Codes "1" to "5" pick a transformer;
        // an empty value, "0" or any other code leaves the default slide. The true argument
        // reverses the drawing order of the pages.
        if (visualName.equals("threeColumnAd")){
            String showStyle = "";
            if (privateModuleBean!=null){
                showStyle = privateModuleBean.getShowStyle();
            }
            if (TextUtils.isEmpty(showStyle)||showStyle.equals("0")){
                //左右滑屏，默认效果全显示
            }else {
                if (showStyle.equals("1")){
                    pager.setPageTransformer(true, new ScaleInTransformer());
                }else if (showStyle.equals("2")){
                    pager.setPageTransformer(true, new RotateYTransformer());
                }else if (showStyle.equals("3")){
                    pager.setPageTransformer(true, new RotateUpPageTransformer());
                }else if (showStyle.equals("4")){
                    pager.setPageTransformer(true, new RotateDownPageTransformer());
                }else if (showStyle.equals("5")){
                    pager.setPageTransformer(true, new AlphaPageTransformer());
                }

            }
        }else {
            if (TextUtils.isEmpty(style)||style.equals("0")){
                //左右滑屏，默认效果全显示
            }else {
                if (style.equals("1")){
                    pager.setPageTransformer(true, new ScaleInTransformer());
                }else if (style.equals("2")){
                    pager.setPageTransformer(true, new RotateYTransformer());
                }else if (style.equals("3")){
                    pager.setPageTransformer(true, new RotateUpPageTransformer());
                }else if (style.equals("4")){
                    pager.setPageTransformer(true, new RotateDownPageTransformer());
                }else if (style.equals("5")){
                    pager.setPageTransformer(true, new AlphaPageTransformer());
                }

            }
        }





        // Clipping is turned off on both the container and the pager so that pages outside the
        // margin-narrowed pager bounds are still drawn. Together with sideMargin, this is what
        // makes the neighbouring pages visible.
        pagerContainerLayout.setClipChildren(false);
        pager.setClipChildren(false);


        // horizontalSpacing is truncated to whole pixels for the gap between pages. The limit of 4
        // only holds for one or two items, because it is lowered to 2 further down.
        pager.setPageMargin((int)horizontalSpacing);
        pager.setOffscreenPageLimit(4);
        pagerContainerLayout.addView(pager);


        RelativeLayout textContainerLayout = new RelativeLayout(context);
        // The caption strip is a fixed 80 px high and pinned to the container's bottom. It gets
        // the pager's side margins only when a scale was set, so it lines up with the narrowed
        // pager.
        RelativeLayout.LayoutParams params_textBg = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80);
        params_textBg.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params_textBg.addRule(RelativeLayout.CENTER_VERTICAL);

        if (horizontalScale > 0){
            params_textBg.setMargins(sideMargin, 0, sideMargin, 0);
        }

        pagerContainerLayout.addView(textContainerLayout,params_textBg);





        // The alpha is opacity × 255, truncated and capped: 0.2 gives 51 and 1.5 gives 382, which
        // is capped to 255. The cast that follows relies on setBackgroundColor having just created
        // the background. An opacity of 0 or less leaves the strip with no background.
        if (textBgOpacity> 0){
            textContainerLayout.setBackgroundColor(Color.BLACK);
            int textBg = (int) (textBgOpacity * 255);
            if (textBg > 255){
                textBg = 255;
            }
            textContainerLayout.getBackground().setAlpha(textBg);
        }

        TextView textView = new TextView(context);
        // An empty fontColor, or one that makes TextStr2Int throw, falls back to white text with a
        // black shadow. A colour that parses is applied without a shadow.
        if (TextUtils.isEmpty(fontColor)){
            textView.setShadowLayer(1, 3, 3, Color.BLACK);
            textView.setTextColor(Color.WHITE);
        }else {
            try {
                textView.setTextColor(ColorUtils_ksh.TextStr2Int(fontColor));
            }catch (Exception  e){
                textView.setShadowLayer(1, 3, 3, Color.BLACK);
                textView.setTextColor(Color.WHITE);
            }
        }
        textView.setMaxLines(1);
        //配置参数
        textView.setPadding((int) sidePadding, 0, (int) sidePadding, 0);
        RelativeLayout.LayoutParams params_text = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_text.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params_text.addRule(RelativeLayout.CENTER_VERTICAL);

        params_text.setMargins(0, 0, 0, 0);
        textContainerLayout.addView(textView, params_text);



        // showText is an alignment code, not a flag: only "3" hides the caption, and unknown codes
        // align it left like an empty value.
        if (TextUtils.isEmpty(showText)||showText.equals("0")){
            textView.setVisibility(View.VISIBLE); //默认值，左对齐
            textView.setGravity(Gravity.START);
        }else {
            if (showText.equals("1")){
                //居中
                textView.setVisibility(View.VISIBLE);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
            }else if (showText.equals("2")){
                //靠右
                textView.setVisibility(View.VISIBLE);
                textView.setGravity(Gravity.END);
            }else if (showText.equals("3")){
                //不显示
                textView.setVisibility(View.GONE);
            }else {
                //靠左
                textView.setVisibility(View.VISIBLE);
                textView.setGravity(Gravity.START);
            }
        }


        // The 60 px dot holder is centred in the 80 px strip, and the dot row inside it is sized
        // to its content.
        RelativeLayout dotLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params_dot_size = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60);
        params_dot_size.addRule(RelativeLayout.CENTER_IN_PARENT);
        textContainerLayout.addView(dotLayout, params_dot_size);


        //指示点容器
        LinearLayout llIndex = new LinearLayout(context);
        RelativeLayout.LayoutParams params_llIndex = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_llIndex.setMargins((int)sidePadding,(int)moduleTopMargin,(int)sidePadding,0);

        // When dotStyle is "3" the dot row is hidden but still added, so SlideViewpager still
        // receives a container for its dots.
        if (TextUtils.isEmpty(dotStyle)||dotStyle.equals("0")){
            //靠右，默认
            params_llIndex.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }else {
            if (dotStyle.equals("1")){
                //居中
                params_llIndex.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
            }else if (dotStyle.equals("2")){
                //靠左
                params_llIndex.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
            }else if (dotStyle.equals("3")){
                //不显示
                llIndex.setVisibility(View.GONE);
            }else {
                //默认靠右
                params_llIndex.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
            }
        }


        // Bottom alignment is added whatever the horizontal placement is, so the dots sit at the
        // bottom of the 60 px holder, offset by the moduleTopMargin set above.
        params_llIndex.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        params_dot_size.addRule(RelativeLayout.CENTER_IN_PARENT);
        dotLayout.addView(llIndex, params_llIndex);


        // The three collections are filled in item order, so index i in each refers to the same
        // item. Concatenating with "" turns a null image, title or url into the text "null".
        String image[] = new String[visualBean.getItemBeans().size()] ;
        final List<String> string_list = new ArrayList<>();
        final List<String> string_url = new ArrayList<>();
        // With three or more images, the offscreen limit set earlier is lowered from 4 to 2.
        if (image.length >= 3) {
            pager.setOffscreenPageLimit(2);
        }


        //--------------------------------------展示图片处理---------------------------------------
        for (int i = 0; i < visualBean.getItemBeans().size(); i++) {
            image[i] = "" + visualBean.getItemBeans().get(i).getImg();
            string_list.add("" + visualBean.getItemBeans().get(i).getTitle());
            string_url.add("" + visualBean.getItemBeans().get(i).getUrl());
        }

        // Any exception thrown while setting the caption or wiring SlideViewpager is caught and
        // dropped, so the views added above stay on screen.
        try {
            if (visualBean.getItemBeans().size() != 0) {
                // The caption shows the first title until a page-selected event arrives.
                textView.setText(string_list.get(0));

                // SlideViewpager gets the pager, the dot row, the image array and the corner
                // radius truncated to int. initVps runs before either listener is registered.
                SlideViewpager slideViewpager = new SlideViewpager(context, pager, llIndex, 5, 0, image,(int)radius);
                slideViewpager.initVps();


                slideViewpager.setOnAdItemClickListener(new SlideViewpager.OnAdItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // The clicked position is used directly as an index into string_url.
                        JumpInterfaceUtil.setData(context, string_url.get(position), null, null);
                    }
                });

                slideViewpager.setOnAdPageChangeListener(new SlideViewpager.OnAdPageChangeListener() {
                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        //当前页从1开始
                        if (position == 0) {
                            // Positions are handled as 1-based with an extra page at each end: 0
                            // is moved to 1, and image.length + 1 is moved to image.length.
                            position = 1;
                        }

                        if (position == image.length + 1) {
                            position = image.length;
                        }
                        // For example, with 3 images the positions are 0 to 4. Position 0 shows
                        // title 0, position 2 shows title 1, and position 4 shows title 2.
                        textView.setText(string_list.get(position - 1));
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
            }
        } catch (Exception e) {
        }







    }
}
