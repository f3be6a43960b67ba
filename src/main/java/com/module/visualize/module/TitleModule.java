/*
 * Builds a module title row from the first item of a VisualBean and appends it to the parent.
 * Nothing is added when the bean or its items are missing or the first title is empty. Otherwise a
 * container styled by BgModule is attached to parent first, and the inflated ksh_layout_title view
 * is then filled with the main title, the right-side text, the alignment from the inner module
 * style and an optional icon. Tapping the title area opens the first item's url, and tapping the
 * right text opens the title bean's subtitle url; both taps are also reported to the Sensors Data
 * tracker. DefaultData supplies colours and sizes when no title bean exists or its values are
 * empty or not positive.
 */
package com.module.visualize.module;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.module.visualize.bean.InnerModuleBean;
import com.module.visualize.bean.RemarkBean;
import com.module.visualize.bean.TitleBean;
import com.module.visualize.bean.VisualBean;
import com.module.visualize.bean.VisualItemBean;
import com.module.visualize.utils.ColorUtils_ksh;
import com.module.visualize.utils.MyLog;
import com.module.visualize.utils.XLoadImage_ksh;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.util.JumpInterfaceUtil;

import java.util.List;

import org.json.JSONArray;

public class TitleModule {

    public static void CreatTitle(Activity context, String visualName, LinearLayout parent, VisualBean visualBean, double sidePadding, double moduleTopMargin) {
        List<VisualItemBean> itemBeans;
        //设置默认值
        double titleSize = DefaultData.titleSize;
        String titleColor = DefaultData.titleColor;
        String titleShadow ="";
        double subTitleSize = DefaultData.subTitleSize;
        String subTitleColor = DefaultData.subTitleColor;

        if (visualBean == null) {
            return ;
        }
        itemBeans = visualBean.getItemBeans();
        if (itemBeans == null || itemBeans.size() <= 0) {
            return ;
        }
        // Only the first item is used. Checking its title before building anything means an empty
        // title leaves parent without an empty background container.
        String title = visualBean.getItemBeans().get(0).getTitle();
        String url = visualBean.getItemBeans().get(0).getUrl();
        if (TextUtils.isEmpty(title)){
            return;
        }

        RemarkBean remarkBean = visualBean.getRemarkBean();
        TitleBean titleBean = null;
        InnerModuleBean innerModuleBean = null;

        if (remarkBean != null){
            titleBean = remarkBean.getTitleBean();
            innerModuleBean = remarkBean.getInnerModuleBean();
        }

        String style = "";

        if (innerModuleBean != null){
            style = innerModuleBean.getStyle();
        }

        LinearLayout moduleContainer = new LinearLayout(context);
        //背景层
        BgModule.SetBackground(context , visualName,moduleContainer , remarkBean,sidePadding,moduleTopMargin);
        // moduleContainer is attached to parent before it has content; the title views are added
        // to it at the very end.
        parent.addView(moduleContainer);


        //主标题数据获取
        double subTitleWeight = 0;
        String subTitleIcon = "";
        double subTitleIconSize = 1.0;
        String subTitleText = "";
        String subTitleShadow = "";
        String subTitleTextUrl = "";
        // With a title bean present, every field is overwritten from it and then only colours and
        // sizes are repaired. The icon scale is checked later instead, where a value of 0 or less
        // leaves the icon at its layout size.
        if (titleBean != null) {
            titleSize = titleBean.getTitleSize();
            titleColor = titleBean.getTitleColor();
            titleShadow = titleBean.getTitleShadow();
            subTitleWeight = titleBean.getTitleWeight();

            subTitleIcon = titleBean.getIcon();
            subTitleIconSize = titleBean.getIconScale();
            subTitleText = titleBean.getSubTitle();
            subTitleSize = titleBean.getSubTitleSize();
            subTitleColor = titleBean.getSubTitleColor();
            subTitleShadow = titleBean.getSubTitleShadow();
            subTitleTextUrl = titleBean.getSubtitleUrl();

            //字体颜色，数据完整性处理
            if (TextUtils.isEmpty(titleColor)){
                titleColor = DefaultData.titleColor;
            }
            if (TextUtils.isEmpty(subTitleColor)){
                subTitleColor = DefaultData.subTitleColor;
            }

            //字体大小 修改，数据完整性处理
            if (titleSize <= 0){
                titleSize = DefaultData.titleSize;
            }
            if (subTitleSize <= 0){
                subTitleSize = DefaultData.subTitleSize;
            }

        }


        //标题上级容器
        LinearLayout titleContainer = new LinearLayout(context);
        LinearLayout.LayoutParams titleParams_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        titleContainer.setLayoutParams(titleParams_params);
        titleParams_params.setMargins(0,0,0,0);

        //标题层
        View titleView = LayoutInflater.from(context).inflate(R.layout.ksh_layout_title,null);
        // The cast on the next line requires this view's parent in the inflated layout to be a
        // RelativeLayout, or a ClassCastException is thrown. The alignment rules added later
        // change this same params object.
        final LinearLayout layout_subtitle_left = (LinearLayout) titleView.findViewById(R.id.layout_subtitle_left);
        //获取布局的相对布局处理
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_subtitle_left.getLayoutParams();
        ImageView mainTitle_img = (ImageView) titleView.findViewById(R.id.sub_img);
        final TextView mainTitle_tv = (TextView) titleView.findViewById(R.id.sub_title);
        TextView more_text = (TextView) titleView.findViewById(R.id.more_text);
        // These final copies are what the click listeners capture.
        final String finalUrl = url;

        //主标题区域点击处理
        layout_subtitle_left.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                JumpInterfaceUtil.setData(context, finalUrl, null, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //模块右边文字点击处理
        final String finalSubUrl = subTitleTextUrl;
        more_text.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                JumpInterfaceUtil.setData(context, finalSubUrl, null, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });




        //设置标题对齐方式
        if (TextUtils.isEmpty(style)||style.equals("0")){
            //左对齐
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

        }else {
            // Only style "2" hides more_text; in every other case the right text stays visible.
            if (style.equals("1")){
                //居中
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }else if (style.equals("2")){
                //靠右
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                //右边的文字 - 不需要显示
                more_text.setVisibility(View.GONE);

            }else {

                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            }
        }




        //动态处理不同数据的展示


        //主标题 大小、粗细、阴影、颜色、文字
        mainTitle_tv.setText(title);
        mainTitle_tv.setTextColor(ColorUtils_ksh.TextStr2Int(titleColor)); //设置颜色
        // The size is truncated before being passed in sp, so 15.8 becomes 15 sp. A positive title
        // weight switches on fake bold.
        mainTitle_tv.setTextSize((int) titleSize);//设置字体大小

        if (subTitleWeight > 0){
            //加粗处理
            mainTitle_tv.getPaint().setFakeBoldText(true);
        }
        //标题字体阴影样式
        if (!TextUtils.isEmpty(titleShadow)) {

            MyLog.i("获取的字体阴影："+titleShadow);
            try {
                String[] mTextStrings; //解析四个元素值，默认有都有，格式如：[0,0,6,"#EEEEEE"]
                //解析数据，生成对应的 value 值
                JSONArray textShadowArr = new JSONArray(titleShadow);
                // Only an array of exactly four elements is used, and any other length is silently
                // ignored. Element 2 becomes the shadow radius, elements 0 and 1 become dx and dy,
                // and element 3 is the colour; for example, [2,3,6,c] gives radius 6, dx 2 and dy
                // 3. A decimal such as 1.5 fails Integer.parseInt, so no shadow is applied.
                if (textShadowArr.length() == 4){
                    //具备对应的四个参数，继续分拆处理
                    try {
                        mTextStrings = new String[4];
                        for (int i = 0; i < textShadowArr.length(); i++) {
                            mTextStrings[i] = "" + textShadowArr.get(i);
                        }

                        try {
                            //阴影参数赋值
                            mainTitle_tv.setShadowLayer(Integer.parseInt(mTextStrings[2]), Integer.parseInt(mTextStrings[0]), Integer.parseInt(mTextStrings[1]), ColorUtils_ksh.TextStr2Int(mTextStrings[3]));
                        }catch (Exception e){
                            MyLog.i("字体阴影转换异常，不对文字做处理");

                        }
                    }catch (Exception e){
                        MyLog.i("字体阴影赋值异常，不对文字做处理");
                    }

                }
            }catch (Exception e){
                MyLog.i("字体阴影JSON解析异常，不对文字做处理");
            }
        }





        //右边文字 大小、颜色、字体阴影




        //右边文字 字体
        more_text.setText(subTitleText);
        more_text.setTextColor(ColorUtils_ksh.TextStr2Int(subTitleColor));
        more_text.setTextSize((int) subTitleSize);
        //右边文字阴影样式
        if (!TextUtils.isEmpty(subTitleShadow)) {

            // The right text's shadow uses the same four-element format and the same fallbacks as
            // the main title shadow.
            MyLog.i("获取的字体阴影："+subTitleShadow);
            try {
                String[] mTextStrings; //解析四个元素值，默认有都有，格式如：[0,0,6,"#EEEEEE"]
                //解析数据，生成对应的 value 值
                JSONArray textShadowArr = new JSONArray(subTitleShadow);
                if (textShadowArr.length() == 4){
                    //具备对应的四个参数，继续分拆处理
                    try {
                        mTextStrings = new String[4];
                        for (int i = 0; i < textShadowArr.length(); i++) {
                            mTextStrings[i] = "" + textShadowArr.get(i);
                        }

                        try {
                            //阴影参数赋值
                            more_text.setShadowLayer(Integer.parseInt(mTextStrings[2]), Integer.parseInt(mTextStrings[0]), Integer.parseInt(mTextStrings[1]), ColorUtils_ksh.TextStr2Int(mTextStrings[3]));
                        }catch (Exception e){
                            MyLog.i("字体阴影转换异常，不对文字做处理");
                        }
                    }catch (Exception e){
                        MyLog.i("字体阴影赋值异常，不对文字做处理");
                    }

                }
            }catch (Exception e){
                MyLog.i("字体阴影JSON解析异常，不对文字做处理");
            }

        }






        //主标题，设置显示图标
        if (TextUtils.isEmpty(subTitleIcon)) {
            // Without an icon string, the icon view is removed from the layout.
            mainTitle_img.setVisibility(View.GONE);
        } else {
            mainTitle_img.setVisibility(View.VISIBLE);

            // Only the width changes, to the declared layout height divided by the scale; for
            // example, a height of 60 px at scale 0.5 gives a width of 120 px. The cast requires
            // the icon's parent in the layout to be a LinearLayout.
            if (subTitleIconSize != 1.0 && subTitleIconSize > 0){
                LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) mainTitle_img.getLayoutParams();
                int width = iconParams.width;
                int height = iconParams.height;
                //以图片的高，计算视图要修改的宽
                iconParams.width = (int)((double)height / subTitleIconSize);
                MyLog.i("图片宽："+width);
                MyLog.i("图片高："+height);

                mainTitle_img.setLayoutParams(iconParams);
            }
            // The icon string is passed to XLoadImage_ksh to fill mainTitle_img.
            XLoadImage_ksh.LoadViewBg(mainTitle_img, subTitleIcon);
        }


        // The title view goes into titleContainer, and titleContainer then goes into
        // moduleContainer, which is already attached to parent.
        titleContainer.addView(titleView);








        //将动态的模板view，添加到固定的模块地方
        moduleContainer.addView(titleContainer);


    }
}
