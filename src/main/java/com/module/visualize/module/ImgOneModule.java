/*
 * Adds a one-image block to the given container: BgModule and AddTitleModule prepare an outer
 * layout, then a full-width ImageView loaded from the first item's image is added below the title.
 * Clicking the image opens the first item's URL and reports a SHOWIMG count event; items after
 * index 0 are ignored.
 */
package com.module.visualize.module;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralbenia.analytics.data.message.CountEvent;
import com.module.visualize.bean.RemarkBean;
import com.module.visualize.bean.VisualBean;
import com.module.visualize.bean.VisualItemBean;
import com.module.visualize.utils.XLoadImage_ksh;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.util.Monitor;

import java.util.List;

import unnamed.EventCode;

/**
 * @Description: 一图
 *	操作数据为下标为0获取， getItemBeans().size() 不关注
 */
public class ImgOneModule {
	public static void CreatOneImg(final Activity activity, String pageid, LinearLayout layout, final VisualBean visualBean, double margin, double privatemargin) {
		// A null bean, or a null or empty item list, adds no view, which also means get(0) below
		// always finds an item.
		if(visualBean==null){
			return;
		}
		List<VisualItemBean> list = visualBean.getItemBeans();
		if(list!=null&&list.size()>0){


			// 公共部分样式
			RemarkBean remarkBean = visualBean.getRemarkBean();
			if (remarkBean != null) {
				remarkBean.getInnerModuleBean();
				remarkBean.getPrivateModuleBean();
			}

			//外布局
			LinearLayout moduleLayout = new LinearLayout(activity);

			//设置背景
            BgModule.SetBackground(activity, pageid, moduleLayout, remarkBean,margin,privatemargin);

			//添加标题部分
            AddTitleModule.SetAddTitle(activity, pageid, moduleLayout, remarkBean,margin,privatemargin);
			//添加容器
			layout.addView(moduleLayout);

			//内容部分
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ImageView imgIv = new ImageView(activity);
            imgIv.setLayoutParams(params);
            // With width MATCH_PARENT and height WRAP_CONTENT, adjustViewBounds lets the height
            // follow the image's aspect ratio.
            imgIv.setAdjustViewBounds(true);
            XLoadImage_ksh.LoadImageView(
                    imgIv,
                    visualBean.getItemBeans().get(0).getImg());
            moduleLayout.addView(imgIv);

			//点击事件
            imgIv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Item 0 is read again at click time, so the URL used is whatever the bean
                    // holds then. Both count events get an empty title and carry only the URL.
                    JumpInterfaceUtil.setData(activity, visualBean.getItemBeans().get(0).getUrl(),null,null);
                    CountEvent clickEvent = Monitor.GetPublicCountEvent("", null, null, visualBean.getItemBeans().get(0).getUrl());
                    CountEvent accessEvent = Monitor.GetPrivateCountEvent("", null, null, visualBean.getItemBeans().get(0).getUrl(), null, null);
                    Monitor.CountEvent(activity, EventCode.SHOWIMG.getCode() + "", clickEvent, accessEvent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });



		}

	}
}
