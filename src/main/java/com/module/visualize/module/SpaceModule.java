/*
 * Appends a full-width, transparent spacer whose pixel height is height truncated to an int (12.7
 * becomes 12 px). The bean, name and margin arguments are not read.
 */
package com.module.visualize.module;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.module.visualize.bean.VisualBean;

public class SpaceModule {
    //创建空白模块
    public static void CreatSpace(Activity activity, String visualName, LinearLayout parent, VisualBean visualBean,  double moduleTopMargin, double height) {

        LinearLayout llSpace = new LinearLayout(activity);
        ViewGroup.LayoutParams params_space = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)height);
        llSpace.setLayoutParams(params_space);
        llSpace.setBackgroundColor(Color.TRANSPARENT);
        //将动态的模板view，添加到 创建的容器中
        parent.addView(llSpace);
    }


}
