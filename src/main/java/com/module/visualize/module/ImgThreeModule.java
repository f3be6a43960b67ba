/*
 * Builds a three-image block inside a given parent LinearLayout from a VisualBean. Layout options
 * are read from the bean's remark and inner-module data, and a new container is created, decorated
 * by BgModule and AddTitleModule, and attached to the parent before it is filled according to the
 * style string. Styles "1" and "2" inflate split layouts whose first column is sized by
 * withinScale, while "11" and "12" hand the whole bean to ListModule and SlideModule. An empty,
 * "0" or unrecognised style inflates a row of three images weighted by withinWeight. Each image
 * loads through XLoadImage_ksh and opens its item's URL through JumpInterfaceUtil when tapped.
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
import com.module.visualize.utils.MyLog;
import com.module.visualize.utils.XLoadImage_ksh;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.util.Monitor;

import java.util.List;

import org.json.JSONArray;

import unnamed.EventCode;

/**
 * 模块   三图
 */

public class ImgThreeModule {

    /**
     * A null bean, or a null or empty item list, returns before anything is added to parent. Items
     * are used by position: indexes 0, 1 and 2 feed the first, second and third image, and any
     * further items are ignored by the image layouts.
     */
    public static void CreatThreeImg(final Activity context, String source, LinearLayout parent, final VisualBean bean, double containerWidth, double docWidth) {
        if (null == bean) return;

        List<VisualItemBean> list = bean.getItemBeans();
        if (null == list || list.size() <= 0) {
            return;
        }

        // Starts from the shared default spacing, which is replaced only when an inner-module bean
        // is present. The value is later truncated to int pixels for margins, e.g. 7.9 becomes 7.
        double contentSpace = DefaultData.contentSpace;
        RemarkBean remarkBean = bean.getRemarkBean();
        InnerModuleBean innerModuleBean = null;
        if (null != remarkBean) {
            remarkBean.getTitleBean();
            innerModuleBean = remarkBean.getInnerModuleBean();
            remarkBean.getPrivateModuleBean();
        }
        // Defaults used when there is no inner-module bean: an empty style selects the default
        // three-column row, scale 1.0 means equal weights, and an empty withinWeight also means
        // equal weights.
        String style = "";
        double withinScale = 1.0;
        String withinWeight = "";
        // When present, the inner-module values overwrite all four defaults. A null style is
        // treated like an empty one by TextUtils.isEmpty.
        if (null != innerModuleBean) {
            style = innerModuleBean.getStyle();
            withinScale = innerModuleBean.getWithinScale();
            withinWeight = innerModuleBean.getWithinWeight();
            contentSpace = innerModuleBean.getContentSpace();
        }

        // The container is decorated and attached to parent before the item-count check, so with
        // one or two items the parent still receives the background and title but no images.
        LinearLayout newLayout = new LinearLayout(context);
        BgModule.SetBackground(context, source, newLayout, remarkBean, containerWidth, docWidth);
        AddTitleModule.SetAddTitle(context, source, newLayout, remarkBean, containerWidth, docWidth);

        parent.addView(newLayout);

        // Fewer than three items stops here, and this check also covers styles "11" and "12", so
        // the list and slideshow builders are reached only with at least three items.
        if (bean.getItemBeans().size() < 3) {
            return;
        }

        String img1 = bean.getItemBeans().get(0).getImg();
        String img2 = bean.getItemBeans().get(1).getImg();
        String img3 = bean.getItemBeans().get(2).getImg();
        LinearLayout imgLayout = new LinearLayout(context);
        imgLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


        View imgView;
        // Empty or "0" goes to the outer else, the default row with click tracking. "1", "2", "11"
        // and "12" have their own branches, and any other value falls to the inner else, which
        // draws the same row without click tracking.
        if (!TextUtils.isEmpty(style) && !style.equals("0")) {
            // The second image sits in its own container, which gets a left margin to separate it
            // from the first image, and the third image gets a top margin. Weights are set on the
            // first image and on the second image's container.
            if (style.equals("1")) {
                imgView = LayoutInflater.from(context).inflate(R.layout.ksh_layout_img_three12, null);
                ImageView img1View = imgView.findViewById(R.id.img_one);
                LinearLayout img2Layout = imgView.findViewById(R.id.layout_img_2);
                ImageView img2View = imgView.findViewById(R.id.img_two);
                ImageView img3View = imgView.findViewById(R.id.img_three);

                img1View.setAdjustViewBounds(true);
                img2View.setAdjustViewBounds(true);
                img3View.setAdjustViewBounds(true);
                LinearLayout.LayoutParams img1Params = (LinearLayout.LayoutParams) img1View.getLayoutParams();
                LinearLayout.LayoutParams img2LayoutParams = (LinearLayout.LayoutParams) img2Layout.getLayoutParams();
                LinearLayout.LayoutParams img2Params = (LinearLayout.LayoutParams) img2View.getLayoutParams();
                LinearLayout.LayoutParams img3Params = (LinearLayout.LayoutParams) img3View.getLayoutParams();

                img2LayoutParams.setMargins((int) contentSpace, 0, 0, 0);
                img3Params.setMargins(0, (int) contentSpace, 0, 0);
                // A scale that is zero, negative or exactly 1 gives both sides weight 1. Otherwise
                // the first image takes the scale against 1, e.g. withinScale 2.0 yields weights 2
                // and 1, so the first image gets two thirds of the weighted space.
                if (withinScale <= 0 || withinScale == 1) {
                    img1Params.weight = 1;
                    img2LayoutParams.weight = 1;
                } else {
                    img1Params.weight = (float) withinScale;
                    img2LayoutParams.weight = 1;
                }

                XLoadImage_ksh.LoadImageView(img1View, img1);
                XLoadImage_ksh.LoadImageView(img2View, img2);
                XLoadImage_ksh.LoadImageView(img3View, img3);
                // Listeners look the item up by index at tap time rather than reusing the URLs
                // read at build time, so they open whatever the bean's list holds when tapped.
                img1View.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        JumpInterfaceUtil.setData(context, bean.getItemBeans().get(0).getUrl(), null, null);
                    }
                });
                img2View.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        JumpInterfaceUtil.setData(context, bean.getItemBeans().get(1).getUrl(), null, null);
                    }
                });
                img3View.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        JumpInterfaceUtil.setData(context, bean.getItemBeans().get(2).getUrl(), null, null);
                    }
                });

                newLayout.addView(imgView);
            } else if (style.equals("2")) {
                // The first image sits in its own container, which gets a right margin before the
                // second column, and the second image gets a top margin.
                imgView = LayoutInflater.from(context).inflate(R.layout.ksh_layout_img_three21, null);
                LinearLayout img1Layout = imgView.findViewById(R.id.layout_img_1);
                ImageView img1View = imgView.findViewById(R.id.img_one);
                ImageView img2View = imgView.findViewById(R.id.img_two);
                ImageView img3View = imgView.findViewById(R.id.img_three);

                img1View.setAdjustViewBounds(true);
                img2View.setAdjustViewBounds(true);
                img3View.setAdjustViewBounds(true);
                LinearLayout.LayoutParams img1LayoutParams = (LinearLayout.LayoutParams) img1Layout.getLayoutParams();
                LinearLayout.LayoutParams img1Params = (LinearLayout.LayoutParams) img1View.getLayoutParams();
                LinearLayout.LayoutParams img2Params = (LinearLayout.LayoutParams) img2View.getLayoutParams();

                img2Params.setMargins(0, (int) contentSpace, 0, 0);
                img1LayoutParams.setMargins(0, 0, (int) contentSpace, 0);
                // This applies the same scale rule as style "1", but to the first image's
                // container. The image inside that container keeps weight 1 either way.
                if (withinScale <= 0 || withinScale == 1) {
                    img1LayoutParams.weight = 1;
                    img1Params.weight = 1;
                } else {
                    img1LayoutParams.weight = (float) withinScale;
                    img1Params.weight = 1;
                }

                XLoadImage_ksh.LoadImageView(img1View, img1);
                XLoadImage_ksh.LoadImageView(img2View, img2);
                XLoadImage_ksh.LoadImageView(img3View, img3);

                img1View.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        JumpInterfaceUtil.setData(context, bean.getItemBeans().get(0).getUrl(), null, null);
                    }
                });
                img2View.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        JumpInterfaceUtil.setData(context, bean.getItemBeans().get(1).getUrl(), null, null);
                    }
                });
                img3View.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        JumpInterfaceUtil.setData(context, bean.getItemBeans().get(2).getUrl(), null, null);
                    }
                });

                newLayout.addView(imgView);
            } else if (style.equals("11")) { //单列列表
                ListModule.CreatList(context, source, newLayout, bean, containerWidth, docWidth);
            } else if (style.equals("12")) { //轮播
                SlideModule.CreatSlideShow(context, source, newLayout, bean, containerWidth, docWidth);
            } else {
                // An unrecognised non-empty style draws the same equal-row layout as the default
                // branch, but its tap handlers only navigate and report no count event.
                imgView = LayoutInflater.from(context).inflate(R.layout.ksh_layout_img_three111, null);
                ImageView img1View = imgView.findViewById(R.id.img_one);
                ImageView img2View = imgView.findViewById(R.id.img_two);
                ImageView img3View = imgView.findViewById(R.id.img_three);

                img1View.setAdjustViewBounds(true);
                img2View.setAdjustViewBounds(true);
                img3View.setAdjustViewBounds(true);
                LinearLayout.LayoutParams img1Params = (LinearLayout.LayoutParams) img1View.getLayoutParams();
                LinearLayout.LayoutParams img2Params = (LinearLayout.LayoutParams) img2View.getLayoutParams();
                LinearLayout.LayoutParams img3Params = (LinearLayout.LayoutParams) img3View.getLayoutParams();

                // Only the second and third images get a left margin, so contentSpace appears
                // between neighbours and not before the first image.
                img2Params.setMargins((int) contentSpace, 0, 0, 0);
                img3Params.setMargins((int) contentSpace, 0, 0, 0);
                if (TextUtils.isEmpty(withinWeight)) {
                    img1Params.weight = 1;
                    img2Params.weight = 1;
                    img3Params.weight = 1;
                } else {
                    // withinWeight holds a JSON array with the weights of the three images
                    try {
                        JSONArray array = new JSONArray(withinWeight);
                        String[] weightStr = new String[3];
                        // Copies each array element as a string, so "[2,1,1]" gives weights 2, 1
                        // and 1. An array with more than three entries throws at index 3. One with
                        // fewer leaves nulls that make parseFloat throw. Either way the catch
                        // falls back to equal weights.
                        for (int a = 0; a < array.length(); a++) {
                            weightStr[a] = array.get(a) + "";
                        }
                        img1Params.weight = Float.parseFloat(weightStr[0]);
                        img2Params.weight = Float.parseFloat(weightStr[1]);
                        img3Params.weight = Float.parseFloat(weightStr[2]);
                    } catch (Exception e) {
                        // Resets all three weights, which also undoes any weight already parsed
                        // before the failure. For example, "[2,\"x\",1]" first sets weight 2, then
                        // restores 1.
                        img1Params.weight = 1;
                        img2Params.weight = 1;
                        img3Params.weight = 1;
                    }
                }

                MyLog.i("图1：" + img1);
                MyLog.i("图2：" + img2);
                MyLog.i("图3：" + img3);
                XLoadImage_ksh.LoadImageView(img1View, img1);
                XLoadImage_ksh.LoadImageView(img2View, img2);
                XLoadImage_ksh.LoadImageView(img3View, img3);

                img1View.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        JumpInterfaceUtil.setData(context, bean.getItemBeans().get(0).getUrl(), null, null);
                    }
                });
                img2View.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        JumpInterfaceUtil.setData(context, bean.getItemBeans().get(1).getUrl(), null, null);
                    }
                });
                img3View.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        JumpInterfaceUtil.setData(context, bean.getItemBeans().get(2).getUrl(), null, null);
                    }
                });

                newLayout.addView(imgView);
            }
        } else {
            // Default layout for an empty or "0" style: three images in a row with the same margin
            // and weight rules as the fallback branch above.
            imgView = LayoutInflater.from(context).inflate(R.layout.ksh_layout_img_three111, null);
            ImageView img1View = imgView.findViewById(R.id.img_one);
            ImageView img2View = imgView.findViewById(R.id.img_two);
            ImageView img3View = imgView.findViewById(R.id.img_three);

            img1View.setAdjustViewBounds(true);
            img2View.setAdjustViewBounds(true);
            img3View.setAdjustViewBounds(true);
            LinearLayout.LayoutParams img1Params = (LinearLayout.LayoutParams) img1View.getLayoutParams();
            LinearLayout.LayoutParams img2Params = (LinearLayout.LayoutParams) img2View.getLayoutParams();
            LinearLayout.LayoutParams img3Params = (LinearLayout.LayoutParams) img3View.getLayoutParams();

            img2Params.setMargins((int) contentSpace, 0, 0, 0);
            img3Params.setMargins((int) contentSpace, 0, 0, 0);
            if (TextUtils.isEmpty(withinWeight)) {
                img1Params.weight = 1;
                img2Params.weight = 1;
                img3Params.weight = 1;
            } else {
                // withinWeight holds a JSON array with the weights of the three images
                try {
                    JSONArray array = new JSONArray(withinWeight);
                    String[] weightStr = new String[3];
                    // Same parsing and same equal-weight fallback as the branch above, e.g.
                    // "[1,2]" leaves the third slot null and ends with all weights at 1.
                    for (int a = 0; a < array.length(); a++) {
                        weightStr[a] = array.get(a) + "";
                    }
                    img1Params.weight = Float.parseFloat(weightStr[0]);
                    img2Params.weight = Float.parseFloat(weightStr[1]);
                    img3Params.weight = Float.parseFloat(weightStr[2]);
                } catch (Exception e) {
                    img1Params.weight = 1;
                    img2Params.weight = 1;
                    img3Params.weight = 1;
                }
            }

            XLoadImage_ksh.LoadImageView(img1View, img1);
            XLoadImage_ksh.LoadImageView(img2View, img2);
            XLoadImage_ksh.LoadImageView(img3View, img3);
            // In this branch each tap calls JumpInterfaceUtil first. It then builds public and
            // private count events for the tapped item's URL and reports them under the SHOWIMG
            // event code.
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
            img3View.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    JumpInterfaceUtil.setData(context, bean.getItemBeans().get(2).getUrl(), null, null);
                    CountEvent publicCountEvent = Monitor.GetPublicCountEvent("", null, null, bean.getItemBeans().get(2).getUrl());
                    CountEvent privateCountEvent = Monitor.GetPrivateCountEvent("", null, null, bean.getItemBeans().get(2).getUrl(), null, null);
                    Monitor.CountEvent(context, "" + EventCode.SHOWIMG.getCode(), publicCountEvent, privateCountEvent);
                }
            });

            newLayout.addView(imgView);

        }


    }
}
