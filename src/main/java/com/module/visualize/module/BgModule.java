/*
 * Styles a module's container LinearLayout: its size, side margins, background, corner rounding,
 * opacity, elevation and padding. Values are read from the RemarkBean's outer, inner, title and
 * private parts. Per-module-type defaults are then layered on for slider, articleList, navIcon and
 * threeColumnAd, and some of them fill only fields the bean left empty. Height is fixed to a
 * fraction of the screen width when a scale is set, otherwise it wraps content. The "background
 * merge position" removes top or bottom padding so adjacent modules can join visually. Layout
 * params, vertical gravity and vertical orientation are applied last, on every path.
 */
package com.module.visualize.module;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.module.visualize.bean.InnerModuleBean;
import com.module.visualize.bean.OuterModuleBean;
import com.module.visualize.bean.PrivateModuleBean;
import com.module.visualize.bean.RemarkBean;
import com.module.visualize.bean.TitleBean;
import com.module.visualize.utils.ColorUtils_ksh;
import com.module.visualize.utils.GetScreenWidth_ksh;
import com.module.visualize.utils.MyLog;
import com.module.visualize.utils.XBitmapUtils_ksh;
import com.module.visualize.utils.XLoadImage_ksh;

public class BgModule {


    /**
     * 背景设置
     */

    public static void SetBackground(Activity context,String moduleType, LinearLayout layout, RemarkBean mRemarkBean,
                          double hor_sap, double hor_tb) {
        // An empty value is treated like "0" further down, so it gives side margins.
        String fullwidth="";//是否通屏，0不通屏，1通屏
        String bgtype="";//背景类型，1色，2图片
        String bgcolor="";//背景色
        String bgPosition="";//满屏情况下，Top\bottom
        String bgradius_po="";//圆角位置
        double bg_opasity=1.0;//透明度
        double bgradius_size=0.0;//圆角大小
        double shadowsize=0.0;//阴影大小
        double scale=0.0;//缩放比例
        // Presets made before the bean is read are overwritten whenever an outer module bean
        // exists; the later default checks restore the slider values only if the bean left them
        // unset.
        if(moduleType.equals("title")){
            fullwidth="0";
        }
        //移动轮播
        if(moduleType.equals("slider")){
            fullwidth="1";
            //设置默认缩放比例,
            scale=0.5;
        }

        int screenWidth = GetScreenWidth_ksh.GetScreenWidth(context);  //获取屏幕宽度
        String model="";
        boolean isShowTitle=false;//是否显示标题
        String moduleStyle="";
        if(mRemarkBean!=null){
            OuterModuleBean outerModuleBean = mRemarkBean.getOuterModuleBean();
            InnerModuleBean innerModuleBean=mRemarkBean.getInnerModuleBean();
            TitleBean titleBean=mRemarkBean.getTitleBean();
            PrivateModuleBean privateModuleBean = mRemarkBean.getPrivateModuleBean();
            if(outerModuleBean!=null){
               // If one getter throws, the values read before it stay and the rest keep their
               // defaults.
               try{
                   fullwidth=outerModuleBean.getFullWidth();
                   bgtype=outerModuleBean.getBgType();
                   bgcolor =outerModuleBean.getBg();
                   bgPosition=outerModuleBean.getBgMergePosition();//背景合并位置
                   bg_opasity=outerModuleBean.getBgOpasity();//背景透明度
                   bgradius_size=outerModuleBean.getBgRadiusSize();
                   bgradius_po=outerModuleBean.getBgRadiusPosition();
                   scale=outerModuleBean.getScale();
                   shadowsize=outerModuleBean.getShadowSize();//阴影效果
               }catch (Exception e){
                   MyLog.i("获取背景数据异常");
               }
            }
            if(innerModuleBean!=null){
                model=innerModuleBean.getStyle();
            }
            if(titleBean!=null){
                isShowTitle=titleBean.isShowTitle();
            }
            if(privateModuleBean!=null){
                moduleStyle=privateModuleBean.getShowStyle();
            }
        }

        //移动轮播
        if(moduleType.equals("slider")){
            // Reapplies the slider defaults after the bean read: a scale of zero or below becomes
            // 0.5, and an empty full-width flag becomes full width.
            if(scale<=0){
                scale=0.5;
            }
            if(TextUtils.isEmpty(fullwidth)){
                fullwidth="1";
            }
        }
        if(moduleType.equals("threeColumnAd") && model.equals("11")){
            if(TextUtils.isEmpty(fullwidth)){
                fullwidth="1";
            }
        }
        //文章列表
        if(moduleType.equals("articleList")){
            if(scale<=0){
                if(model.equals("5")){
                    scale=0.5;
                }
            }
            if(TextUtils.isEmpty(fullwidth)){
                // Style 5 article lists go edge to edge by default only when they have no
                // background, meaning type empty or "0".
                if(model.equals("5") && (TextUtils.isEmpty(bgtype) ||bgtype.equals("0"))){
                    fullwidth="1";
                }
            }
            //合并布局处理。
            if(TextUtils.isEmpty(model) || model.equals("0")||model.equals("1")||model.equals("2")||model.equals("3")){
                if(TextUtils.isEmpty(bgPosition) && !isShowTitle){
                    bgPosition="TB";
                }
            }
        }

        //导航列表。
        if(moduleType.equals("navIcon")){
            if(TextUtils.isEmpty(fullwidth)){
                fullwidth="1";
            }
        }
        // Style 12 of threeColumnAd gets the same scale and full-width defaults as the slider.
        if(moduleType.equals("threeColumnAd")){
            if(model.equals("12")){
                if(scale<=0){
                    scale=0.5;
                }
                if(TextUtils.isEmpty(fullwidth)){
                    fullwidth="1";
                }
            }
        }
        LinearLayout.LayoutParams param=null;
        // A positive scale fixes the height to screen width times scale, for example 1080 × 0.5 =
        // 540 px. Otherwise the height wraps content.
        if(scale>0){
            double mw = screenWidth;
            param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int)( mw*scale));
        }else{
            param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // When not full width, hor_sap pixels are left on each side; full width removes all
        // margins.
        if (TextUtils.isEmpty(fullwidth)  || fullwidth.equals("0")){
            //左右边距
            param.setMargins((int) hor_sap,0,(int)hor_sap,0);
        }else {
            param.setMargins(0, 0, 0, 0);
        }
        // With no background type the layout is made transparent and its padding is left as it
        // was.
        if (TextUtils.isEmpty(bgtype) || bgtype.equals("0")){                 //没有背景色

            layout.setBackgroundColor(Color.TRANSPARENT);
        }
        else {
            //背景颜色
            if(bgtype.equals("1")){//1纯色
                //设置背景颜色，背景圆角，背景阴影。
                GradientDrawable colorDrawable = new GradientDrawable();
                // A solid background with no colour string falls back to white.
                if(TextUtils.isEmpty(bgcolor)){
                    colorDrawable.setColor(Color.WHITE);
                }else{
                    colorDrawable.setColor(ColorUtils_ksh.BgStr2Int(bgcolor));
                }
                // With no corner position every corner uses the same radius; a negative size
                // leaves the corners square.
                if(TextUtils.isEmpty(bgradius_po) || bgradius_po.equals("0")){
                    if(bgradius_size>=0){
                        colorDrawable.setCornerRadius((int)bgradius_size);
                    }
                }else{
                    // setCornerRadii takes x and y pairs for top-left, top-right, bottom-right and
                    // bottom-left. Digits 1 to 4 anywhere in the position string pick those
                    // corners, so "14" with size 20 rounds only the two left corners.
                    float[] radius = new float[]{0f,0f,0f,0f,0f,0f,0f,0f};
                    if(bgradius_po.contains("1")){
                        radius[0]=(float) bgradius_size;
                        radius[1]=(float) bgradius_size;
                    }
                    if(bgradius_po.contains("2")){
                        radius[2]=(float) bgradius_size;
                        radius[3]=(float) bgradius_size;
                    }
                    if(bgradius_po.contains("3")){
                        radius[4]=(float) bgradius_size;
                        radius[5]=(float) bgradius_size;
                    }
                    if(bgradius_po.contains("4")){
                        radius[6]=(float) bgradius_size;
                        radius[7]=(float) bgradius_size;
                    }
                    for (int i=0;i<radius.length;i++){
                        MyLog.i(radius[i]+":"+i);
                    }
                    colorDrawable.setCornerRadii(radius);
                }
                // Opacity is a fraction mapped to 0–255: 0.8 gives 204 and 1.5 is capped at 255. A
                // negative value skips setAlpha and keeps the drawable's default.
                if(bg_opasity>=0){
                    int bg_opa = (int) ((bg_opasity*255));
                    if(bg_opa>255){
                        bg_opa=255;
                    }
                    colorDrawable.setAlpha(bg_opa);
                }

                layout.setBackground(colorDrawable);
                // Elevation takes the shadow size as pixels.
                layout.setElevation((float) shadowsize); //设置阴影效果。

                // Without a merge position, slider, navIcon, style 5 article lists and some style
                // 11 threeColumnAd modules get vertical padding only, so their content reaches the
                // background's edges. navIcon drops the top padding too. Other modules get padding
                // on all four sides.
                if(TextUtils.isEmpty(bgPosition)){
                    if(moduleType.equals("slider")){
                        layout.setPadding(0,(int) hor_tb, 0,(int) hor_tb);
                    }else if(moduleType.equals("navIcon")){
                        layout.setPadding(0,0, 0,(int) hor_tb);
                    }else if(moduleType.equals("articleList") && model.equals("5")){
                        layout.setPadding(0,(int) hor_tb, 0,(int) hor_tb);
                    }else if(moduleType.equals("threeColumnAd") && model.equals("11") &&(TextUtils.isEmpty(moduleStyle)||moduleStyle.equals("5"))){
                        layout.setPadding(0,(int) hor_tb, 0,(int) hor_tb);
                    }else{
                        layout.setPadding((int) hor_sap,(int) hor_tb, (int) hor_sap,(int) hor_tb);
                    }
                }else{
                    // "TB" drops both vertical paddings, "T" drops only the top and "B" drops only
                    // the bottom. A string with neither letter keeps full padding.
                    if(bgPosition.contains("T") && bgPosition.contains("B")){
                        layout.setPadding((int) hor_sap,0, (int) hor_sap,0);
                    }else if(bgPosition.contains("T") ){
                        layout.setPadding((int) hor_sap,0, (int) hor_sap,(int) hor_tb);
                    }else if(bgPosition.contains("B") ){
                        layout.setPadding((int) hor_sap,(int) hor_tb, (int) hor_sap,0);
                    }else{
                        layout.setPadding((int) hor_sap,(int) hor_tb, (int) hor_sap,(int) hor_tb);
                    }
                }
            }else if(bgtype.equals("2")) {//2图片
                // For image backgrounds the bg field holds the image address. Only values starting
                // with "http" are loaded; anything else gives a transparent background.
                if(bgcolor.startsWith("http")){
                    XBitmapUtils_ksh.GetBitmapUtil(context);
                    // The image path applies padding but no corner radius, opacity or elevation.
                    try{
                        XLoadImage_ksh.LoadViewBg(layout,bgcolor);

                        if(TextUtils.isEmpty(bgPosition)){
                            layout.setPadding((int) hor_sap,(int) hor_tb, (int) hor_sap,(int) hor_tb);
                        }else{
                            if(bgPosition.contains("T") && bgPosition.contains("B")){
                                layout.setPadding((int) hor_sap,0, (int) hor_sap,0);
                            }else if(bgPosition.contains("T") ){
                                layout.setPadding((int) hor_sap,0, (int) hor_sap,(int) hor_tb);
                            }else if(bgPosition.contains("B") ){
                                layout.setPadding((int) hor_sap,(int) hor_tb, (int) hor_sap,0);
                            }else{
                                layout.setPadding((int) hor_sap,(int) hor_tb, (int) hor_sap,(int) hor_tb);
                            }
                        }

                    }catch (Exception e){
                        layout.setBackgroundColor(Color.TRANSPARENT);
                    }

                }else{
                    layout.setBackgroundColor(Color.TRANSPARENT);
                }

            }else{
                layout.setBackgroundColor(Color.TRANSPARENT);
            }

        }
        // Applied on every background path, so the size and margins worked out above always take
        // effect.
        layout.setLayoutParams(param);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setOrientation(LinearLayout.VERTICAL);
    }
}
