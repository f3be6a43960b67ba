/*
 * Builds a two-image row inside a parent LinearLayout from a VisualBean, with the same container
 * setup as the three-image module: BgModule and AddTitleModule decorate a new container that is
 * attached to the parent before the images are added. Only style "1" uses withinScale to widen the
 * first image; every other style, including empty and "0", gives both images equal weight. Each
 * tap navigates to the item's URL and then reports a SHOWIMG count event through Monitor.
 */
package com.module.visualize.module;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralbenia.analytics.data.message.CountEvent;
import com.cdvcloud.xiangfen.R;
import com.module.visualize.bean.InnerModuleBean;
import com.module.visualize.bean.RemarkBean;
import com.module.visualize.bean.VisualBean;
import com.module.visualize.bean.VisualItemBean;
import com.module.visualize.utils.XLoadImage_ksh;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.util.Monitor;

import java.util.List;

import unnamed.EventCode;

/**
 * 模块   两图
 */

public class ImgTwoModule {

    /**
     * A null bean or a null or empty item list returns without touching parent. With exactly one
     * item, the decorated container is still added but holds no images, and items beyond the
     * second are ignored.
     */
    public static void CreatTwoImg(final Activity context, String source, LinearLayout parent, final VisualBean bean, double containerWidth, double docWidth) {
        if (null == bean) return;

        List<VisualItemBean> list = bean.getItemBeans();
        if (null == list || list.size() <= 0) {
            return;
        }

        double contentSpace = DefaultData.contentSpace;
        RemarkBean remarkBean = bean.getRemarkBean();
        InnerModuleBean innerModuleBean = null;
        if (null != remarkBean) {
            remarkBean.getTitleBean();
            innerModuleBean = remarkBean.getInnerModuleBean();
        }

        // Defaults used when there is no inner-module bean: an empty style and scale 1.0 both lead
        // to equal weights.
        String style = "";
        double withinScale = 1.0;
        if (null != innerModuleBean) {
            style = innerModuleBean.getStyle();
            withinScale = innerModuleBean.getWithinScale();
            contentSpace = innerModuleBean.getContentSpace();
        }

        LinearLayout newLayout = new LinearLayout(context);
        BgModule.SetBackground(context, source, newLayout, remarkBean, containerWidth, docWidth);
        AddTitleModule.SetAddTitle(context, source, newLayout, remarkBean, containerWidth, docWidth);

        parent.addView(newLayout);

        if (bean.getItemBeans().size() < 2) {
            return;
        }

        String img1 = bean.getItemBeans().get(0).getImg();
        String img2 = bean.getItemBeans().get(1).getImg();
        LinearLayout imgLayout = new LinearLayout(context);
        imgLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


        View imgView = LayoutInflater.from(context).inflate(R.layout.ksh_layout_img_two, null);
        ImageView img1View = imgView.findViewById(R.id.img_one);
        ImageView img2View = imgView.findViewById(R.id.img_two);

        img1View.setAdjustViewBounds(true);
        img2View.setAdjustViewBounds(true);
        LinearLayout.LayoutParams img1Params = (LinearLayout.LayoutParams) img1View.getLayoutParams();
        LinearLayout.LayoutParams img2Params = (LinearLayout.LayoutParams) img2View.getLayoutParams();

        // The left margin on the second image is applied for every style, so contentSpace always
        // separates the two images. It is truncated to int pixels.
        img2Params.setMargins((int) contentSpace, 0, 0, 0);
        if (!TextUtils.isEmpty(style) && !style.equals("0")) {
            if (style.equals("1")) {
                // A scale that is zero, negative or exactly 1 means equal weights. For example,
                // withinScale 1.5 gives weights 1.5 and 1, so the first image receives 60% of the
                // weighted space.
                if (withinScale <= 0 || withinScale == 1) {
                    img1Params.weight = 1;
                    img2Params.weight = 1;
                } else {
                    img1Params.weight = (float) withinScale;
                    img2Params.weight = 1;
                }
            } else {
                img1Params.weight = 1;
                img2Params.weight = 1;
            }
        } else {
            img1Params.weight = 1;
            img2Params.weight = 1;
        }


        XLoadImage_ksh.LoadImageView(img1View, bean.getItemBeans().get(0).getImg());
        XLoadImage_ksh.LoadImageView(img2View, bean.getItemBeans().get(1).getImg());
        newLayout.addView(imgView);
        // Listeners fetch item 0 or 1 from the bean when tapped, so the URL opened and counted
        // reflects the list at tap time.
        img1View.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                JumpInterfaceUtil.setData(context, bean.getItemBeans().get(0).getUrl(), null, null);
                CountEvent publicCountEvent = Monitor.GetPublicCountEvent("", null, null, bean.getItemBeans().get(0).getUrl());
                CountEvent privateCountEvent = Monitor.GetPrivateCountEvent("", null, null, bean.getItemBeans().get(0).getUrl(), null, null);
                Monitor.CountEvent(context, "" + EventCode.SHOWIMG.getCode(), publicCountEvent, privateCountEvent);
            }
        });
        img2View.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                JumpInterfaceUtil.setData(context, bean.getItemBeans().get(1).getUrl(), null, null);
                CountEvent publicCountEvent = Monitor.GetPublicCountEvent("", null, null, bean.getItemBeans().get(1).getUrl());
                CountEvent privateCountEvent = Monitor.GetPrivateCountEvent("", null, null, bean.getItemBeans().get(1).getUrl(), null, null);
                Monitor.CountEvent(context, "" + EventCode.SHOWIMG.getCode(), publicCountEvent, privateCountEvent);
            }
        });

    }
}
