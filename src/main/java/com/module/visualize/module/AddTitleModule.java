/*
 * Builds an optional title bar for a module and appends it to the given LinearLayout. Settings
 * come from the RemarkBean's TitleBean; empty colours and non-positive sizes fall back to
 * DefaultData. Nothing is added unless the title is marked as shown. The bar is inflated from
 * ksh_layout_subtitle. Alignment, text, colour, size, bold, shadow and icon are applied to the
 * inflated views. Both the title and the right-hand "more" text open the same subtitle URL through
 * JumpInterfaceUtil. The bar is wrapped in a full-width container whose bottom margin depends on
 * module type and style.
 */
package com.module.visualize.module;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.module.visualize.bean.InnerModuleBean;
import com.module.visualize.bean.RemarkBean;
import com.module.visualize.bean.TitleBean;
import com.module.visualize.utils.ColorUtils_ksh;
import com.module.visualize.utils.MyLog;
import com.module.visualize.utils.XLoadImage_ksh;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.util.JumpInterfaceUtil;

import org.json.JSONArray;

/**
 * Stateless helper; its only entry point is the static SetAddTitle, so it keeps no state between
 * calls.
 */
public class AddTitleModule {

    /**
     * hor_tb becomes the bottom margin under the title bar, except for the article list styles
     * that merge into the list below.
     */
    public static void SetAddTitle(Activity context,String moduleType, LinearLayout layout, RemarkBean mRemarkBean,
                                   double hor_sap, double hor_tb) {

        // Inner module style code, used only to decide the bottom margin of the bar.
        String model="";
        double titleSize = DefaultData.titleSize;        //正文标题字体大小
        String titleColor = DefaultData.titleColor;     //正文标题字体颜色
        double subTitleSize = DefaultData.subTitleSize;  //副标题字体大小
        String subTitleColor = DefaultData.subTitleColor;  //副标题颜色
        String addTextStyle = "";
        boolean isShowMoreTitle = false;//是否显示标题
        String title = "";  //标题文本
        String subTitle = "";  //副标题文本
        String titleShadow ="";//字体阴影
        String icon = "";  //图标
        double imgscale = 1.0;  //图标缩放
        double titleweight =0.0;  //标题字重
        String subtitleUrl = "";  //访问地址
        // Every value starts from a default, so a null RemarkBean or a missing TitleBean leaves
        // the title hidden and skips all drawing.
        if(mRemarkBean!=null){
            InnerModuleBean innerModuleBean=mRemarkBean.getInnerModuleBean();
            TitleBean titleBean=mRemarkBean.getTitleBean();
            if(innerModuleBean!=null){
                model=innerModuleBean.getStyle();
            }
            if(titleBean!=null){
                isShowMoreTitle=titleBean.isShowTitle();
                addTextStyle=titleBean.getAddStyle();
                title = titleBean.getTitle();
                titleSize = titleBean.getTitleSize();
                titleColor=titleBean.getTitleColor();
                titleShadow = titleBean.getTitleShadow();
                titleweight = titleBean.getTitleWeight();
                icon = titleBean.getIcon();
                imgscale = titleBean.getIconScale();
                subTitle = titleBean.getSubTitle();
                subTitleSize = titleBean.getSubTitleSize();
                subTitleColor=titleBean.getSubTitleColor();
                subtitleUrl = titleBean.getSubtitleUrl();
                // Only colour and size get fallbacks; title, subtitle, icon and URL keep whatever
                // the bean returned.
                if(TextUtils.isEmpty(titleColor)){
                    titleColor=DefaultData.titleColor;
                }
                if(TextUtils.isEmpty(subTitleColor)){
                    subTitleColor=DefaultData.subTitleColor;
                }
                // A size of zero or below is treated as unset, for example 0 becomes 16 from
                // DefaultData.
                if(titleSize<=0){
                    titleSize=DefaultData.titleSize;
                }
                if(subTitleSize<=0){
                    subTitleSize=DefaultData.subTitleSize;
                }
            }
        }

        // With the title hidden the method returns without touching layout.
        if(isShowMoreTitle){
            LinearLayout subview_layout = new LinearLayout(context);
                LinearLayout.LayoutParams subview_layout_param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // Article lists with style empty, 0, 1, 2 or 3 get no gap under the title, so the
                // title sits directly on the list; every other case gets hor_tb pixels below it.
                if ((moduleType.equals("articleList")) &&  (TextUtils.isEmpty(model) || model.equals("0")||model.equals("1")||model.equals("2")||model.equals("3"))) {
                    subview_layout_param.setMargins(0, 0, 0, 0);
                } else {
                    subview_layout_param.setMargins(0, 0, 0, (int) hor_tb);
                }
                subview_layout.setLayoutParams(subview_layout_param);

                // Inflated without a parent, so the wrapper container added below is what carries
                // the margin.
                View subtitleLayout = LayoutInflater.from(context).inflate(R.layout.ksh_layout_subtitle, null);
                LinearLayout subtitle_textLayout = (LinearLayout) subtitleLayout.findViewById(R.id.layout_subtitle_left);

                // The cast assumes the left text block sits inside a RelativeLayout in the
                // inflated layout; any other parent type throws ClassCastException here.
                RelativeLayout.LayoutParams textlayoutparams = (RelativeLayout.LayoutParams) subtitle_textLayout.getLayoutParams();

                ImageView sub_img=subtitleLayout.findViewById(R.id.sub_img);

                TextView subtitle_title = (TextView) subtitleLayout.findViewById(R.id.sub_title);
                // subtitleUrl is reassigned above, so it is not effectively final. This final copy
                // is what lets the anonymous listeners capture it.
                final String finalSubUrl = subtitleUrl;
                subtitle_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        JumpInterfaceUtil.setData(context, finalSubUrl, null, null);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                // This view shows the subtitle text, not a fixed label, and shares the title's
                // click target.
                TextView aboutview_more = (TextView) subtitleLayout.findViewById(R.id.more_text);
                aboutview_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        JumpInterfaceUtil.setData(context, finalSubUrl, null, null);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                // Style 0 or empty aligns left, 1 centres and 2 aligns right. Any unknown value
                // also aligns left.
                if(TextUtils.isEmpty(addTextStyle) || addTextStyle.equals("0")){
                    textlayoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }else if(addTextStyle.equals("1")){
                    //居中显示
                    textlayoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
                }else if(addTextStyle.equals("2")){
                    //居右显示。
                    textlayoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    // When right-aligned, the subtitle view is hidden, so neither subtitle text
                    // nor its click target appears.
                    aboutview_more.setVisibility(View.GONE);
                }else{
                    textlayoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                subtitle_title.setText(title);
                subtitle_title.setTextColor(ColorUtils_ksh.TextStr2Int(titleColor));
                // The size is cut to a whole number before use, so 15.8 becomes 15. The TextView
                // reads it as scaled pixels.
                subtitle_title.setTextSize((int) titleSize);
                // Any positive weight turns on fake bold; there is no finer weight scale.
                if(titleweight>0){
                    subtitle_title.getPaint().setFakeBoldText(true);
                }

            // The shadow is a JSON array of four entries in the order x offset, y offset, blur
            // radius, colour. Each parse step has its own catch, so bad input only skips the
            // shadow.
            if(!TextUtils.isEmpty(titleShadow)){
                MyLog.i("获取的字体阴影："+titleShadow);
                try{
                    JSONArray shadowArray = new JSONArray(titleShadow);
                    // Arrays with any other length are ignored without logging.
                    if(shadowArray.length()==4){
                        try {
                            String [] mshadow = new String[4];
                            for (int i=0;i<shadowArray.length();i++){
                                Object value=shadowArray.get(i);
                                mshadow[i]=value+"";
                            }
                            try {
                                // Integer.parseInt rejects fractional text such as "1.5", so such
                                // a shadow lands in the catch and is not drawn.
                                subtitle_title.setShadowLayer(Integer.parseInt(mshadow[2]),Integer.parseInt(mshadow[0]),Integer.parseInt(mshadow[1]),ColorUtils_ksh.TextStr2Int(mshadow[3]));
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

                // The subtitle text, colour and size always go to the "more" view, even when that
                // view was hidden for right alignment.
                aboutview_more.setText(subTitle);
                aboutview_more.setTextColor(ColorUtils_ksh.TextStr2Int(subTitleColor));
                aboutview_more.setTextSize((int) subTitleSize);
            if(!TextUtils.isEmpty("")){
                MyLog.i("获取的字体阴影："+"");
                try{
                    JSONArray shadowArray = new JSONArray("");
                    if(shadowArray.length()==4){
                        try {
                            String [] mshadow = new String[4];
                            for (int i=0;i<shadowArray.length();i++){
                                Object value=shadowArray.get(i);
                                mshadow[i]=value+"";
                            }
                            try {
                                aboutview_more.setShadowLayer(Integer.parseInt(mshadow[2]),Integer.parseInt(mshadow[0]),Integer.parseInt(mshadow[1]),ColorUtils_ksh.TextStr2Int(mshadow[3]));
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

                //图标为空隐藏控件
                if(TextUtils.isEmpty(icon)){
                    sub_img.setVisibility(View.GONE);
                }else{
                    sub_img.setVisibility(View.VISIBLE);
                    // A scale of 1 keeps the layout's own size; zero or negative scales are
                    // ignored.
                    if(imgscale!=1 && imgscale>0){
                        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) sub_img.getLayoutParams();
                        int imgParam_width = param.width;
                        int imgParam_height = param.height;
                        // The width is rebuilt from the height. For example, height 60 with scale
                        // 1.5 gives width 40, and scale 0.5 gives 120. The original width is only
                        // logged. The cast assumes the icon's parent is a LinearLayout.
                        param.width = (int) (imgParam_height/imgscale);
                        MyLog.i("图片宽："+imgParam_width);
                        MyLog.i("图片高："+imgParam_height);
                        sub_img.setLayoutParams(param);
                    }
                    // The icon is loaded as the view background rather than as image content.
                    XLoadImage_ksh.LoadViewBg(sub_img,icon);
                }
                subview_layout.addView(subtitleLayout);

                layout.addView(subview_layout);

        }
    }
}
