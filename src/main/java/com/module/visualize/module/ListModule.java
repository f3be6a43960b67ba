/*
 * Builds a content block from a VisualBean and appends it to a parent layout. A style code selects
 * one of three forms: a vertical list, a two-column grid or a horizontal strip of cards. CreatList
 * reads text and image styling from the remark's inner module and layout hints (columns, spacing,
 * show style) from its private module. For "threeColumnAd" it adds a bare container, and for every
 * other module type it adds a wrapper decorated with a background and title. The list and grid
 * rows are rendered through PopZeroListAdapter, which sizes its images from the static
 * screenWidth, so CreatList must store that width before any row is bound. Style 5 inflates one
 * card per item directly.
 */
package com.module.visualize.module;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenia.analytics.data.message.CountEvent;
import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.BitmapUtils;
import com.module.visualize.bean.InnerModuleBean;
import com.module.visualize.bean.PrivateModuleBean;
import com.module.visualize.bean.RemarkBean;
import com.module.visualize.bean.VisualBean;
import com.module.visualize.bean.VisualItemBean;
import com.module.visualize.utils.ColorUtils_ksh;
import com.module.visualize.utils.DrawableUtils_ksh;
import com.module.visualize.utils.GetScreenWidth_ksh;
import com.module.visualize.utils.MyLog;
import com.module.visualize.utils.XLoadImage_ksh;
import com.module.visualize.view.ImageViewR;
import com.module.visualize.view.VisualGridView;
import com.module.visualize.view.VisualListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.util.Monitor;

import java.util.List;

import org.json.JSONArray;

import unnamed.EventCode;
import unnamed.StringUtils2;

/**
 * 列表
 */

public class ListModule {

    /**
     * Shared by CreatList and every PopZeroListAdapter. It is overwritten on each CreatList call
     * and stays 0 before the first one, and any image height computed from 0 is 0.
     */
    private static int screenWidth = 0;

    /**
     * Adds nothing when the bean is null or its item list is null or empty. recoverMagin serves as
     * the horizontal side gap and the base for default spacings. recoverPadding becomes the top
     * and bottom padding of list rows.
     */
    public static void CreatList(Activity context, String moduleType, LinearLayout layout, final VisualBean visualBean, double recoverMagin, double recoverPadding){


        //设置布局
        if(visualBean==null){
            return;
        }
        List<VisualItemBean> beans = visualBean.getItemBeans();
        if(beans==null || beans.size()<=0){
            return;
        }

        // Stored here, before any adapter exists, because PopZeroListAdapter.getView and the
        // style-5 card widths both read this static value.
        screenWidth = GetScreenWidth_ksh.GetScreenWidth(context);
        // =================================================== 变量
        String titleColor = DefaultData.contentTitleColor_black;
        double titleSize = DefaultData.contentTitleSize;
        String style = "";
        String fontShadow = "";
        double imgRadius = 0;
        //
        RemarkBean remarkBean = visualBean.getRemarkBean();
        InnerModuleBean innerModuleBean = null;
        PrivateModuleBean privateModuleBean = null;
        if(remarkBean!=null){
            remarkBean.getTitleBean();
            // The inner module carries text and image styling and the private module carries
            // layout hints; both stay null when there is no remark.
            innerModuleBean = remarkBean.getInnerModuleBean();
            privateModuleBean = remarkBean.getPrivateModuleBean();
        }
        // Once an inner module exists, its colour and size replace the defaults even when they are
        // empty or 0. Only an empty colour is repaired afterwards; the size has no fallback.
        if(innerModuleBean!=null){

            style = innerModuleBean.getStyle();                                 //样式
            String isShowText = innerModuleBean.isShowText();                  //是否显示文字
            double textBgOpacity = innerModuleBean.getTextBgOpacity();          //图片文字背景透明度
            String fontColor = innerModuleBean.getFontColor();                  //字体颜色
            double fontSize = innerModuleBean.getFontSize();                    //字号
            fontShadow = innerModuleBean.getFontShadow();                       //字体阴影
            imgRadius = innerModuleBean.getImgRadius();                         //图片圆角

            titleColor = fontColor;
            titleSize = fontSize;
        }
        // Falls back to the default black when the inner module supplied a null or empty colour.
        if(TextUtils.isEmpty(titleColor)){
            titleColor = DefaultData.contentTitleColor_black;
        }
        // mColumn is how many style-5 cards span the screen width, and 0 later becomes 1.6.
        // horizontalSpace is the gap between grid cells or cards, and 0 means derive the gap from
        // recoverMagin.
        double mColumn = 0;
        double horizontalSpace = 0;
        String mStyle = "";
        if(privateModuleBean!=null){
            double horizontalScale = privateModuleBean.getHorizontalScale();        //横向比例
            double horizontalSpacing = privateModuleBean.getHorizontalSpacing();    //横向图片间隙
            String dotStyle = privateModuleBean.getDotStyle();                      //图标
            mColumn = privateModuleBean.getColumn();                                //分栏个数
            horizontalSpace = privateModuleBean.getContentSpace();                  //分栏横向间距
            mStyle = privateModuleBean.getShowStyle();

            if(horizontalScale<0){

            }else if(horizontalScale==0){

            }else {

            }

            if(horizontalSpacing<0){

            }else if(horizontalSpacing==0){

            }else {

            }

            // A negative gap is clamped to 0, which the style 4 and style 5 branches read as "use
            // the recoverMagin-based defaults".
            if(horizontalSpace<=0){
                horizontalSpace = 0;
            }

        }

        LinearLayout contentLayout = null;

        // threeColumnAd content goes straight into the parent with no background or title. Every
        // other type gets a wrapper that BgModule and AddTitleModule decorate before the wrapper
        // joins the parent.
        if(moduleType.equals("threeColumnAd")){
            contentLayout = new LinearLayout(context);
            LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT);
            contentLayout.setLayoutParams(LayoutParams);
            contentLayout.setPadding(0 , 0 , 0 , 0);

            layout.addView(contentLayout);
        }else {
            LinearLayout giveBackgroundLayout = new LinearLayout(context);


            BgModule.SetBackground(context , moduleType , giveBackgroundLayout , remarkBean , recoverMagin , recoverPadding);

            AddTitleModule.SetAddTitle(context , moduleType , giveBackgroundLayout , remarkBean , recoverMagin , recoverPadding);


            layout.addView(giveBackgroundLayout);

            // The data container is added to the wrapper after both decorators have run, so it
            // follows whatever views they add.
            contentLayout = new LinearLayout(context);                  //放数据的盒子

            LinearLayout.LayoutParams bodyLayoutParams = null;
            // Only style 5, the horizontal strip, lets the data box match the wrapper height; all
            // other styles wrap their content.
            if(TextUtils.isEmpty(style) || !style.equals("5")){
                bodyLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.WRAP_CONTENT);
            }else {
                bodyLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            }
            contentLayout.setLayoutParams(bodyLayoutParams);
            contentLayout.setPadding(0, 0 , 0 , 0);

            giveBackgroundLayout.addView(contentLayout);
        }

        // For threeColumnAd the private module's show style decides the layout and defaults to the
        // strip "5". Other module types use the inner module style unchanged.
        String contentStyle = style;
        if(moduleType.equals("threeColumnAd")){
            contentStyle = mStyle;
            if(TextUtils.isEmpty(contentStyle)){
                contentStyle = "5";
            }
        }
        // An empty code or "0" to "3" gives a vertical list, "4" a two-column grid and "5" a
        // horizontal strip. Any other code adds nothing to contentLayout.
        if(TextUtils.isEmpty(contentStyle) || contentStyle.equals("0") || contentStyle.equals("1") || contentStyle.equals("2") || contentStyle.equals("3")){

            VisualListView visualListView = new VisualListView(context);
            // Rows are separated by a 1 px divider in the line colour.
            visualListView.setDivider(DrawableUtils_ksh.getDrawable(DefaultData.line , 0));
            visualListView.setDividerHeight(1);
            visualListView.setFocusable(false);
            visualListView.setFocusableInTouchMode(false);
            List<VisualItemBean> mList = visualBean.getItemBeans();
            // recoverMagin and recoverPadding become the adapter's mainHSpace and mainVSpace: the
            // row inset and the row's top and bottom padding.
            visualListView.setAdapter(new PopZeroListAdapter(mList , context , contentStyle , titleSize , titleColor , fontShadow , (int) imgRadius  , recoverMagin , recoverPadding));
            LinearLayout.LayoutParams listparam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            listparam.setMargins(0,0,0,0);
            visualListView.setLayoutParams(listparam);
            contentLayout.addView(visualListView);
        }else if(contentStyle.equals("4")){

            VisualGridView gridview = new VisualGridView(context);
            gridview.setNumColumns(2);

            // With no configured gap, spacing comes from recoverMagin, cast to int before
            // dividing. For recoverMagin 30.0 the horizontal gap is 30 / 2 = 15 px and the
            // vertical gap is 30 * 2 / 3 = 20 px.
            if(horizontalSpace==0){
                gridview.setHorizontalSpacing((int) recoverMagin / 2);
                gridview.setVerticalSpacing((int) recoverMagin * 2 / 3);
            }else {
                gridview.setHorizontalSpacing((int) horizontalSpace);
                gridview.setVerticalSpacing((int) horizontalSpace);
            }

            gridview.setSelector(R.color.ksh_transparent);
            gridview.setFocusable(false);
            gridview.setFocusableInTouchMode(false);
            List<VisualItemBean> mList = visualBean.getItemBeans();
            gridview.setAdapter(new PopZeroListAdapter(mList , context , contentStyle , titleSize , titleColor , fontShadow , (int) imgRadius  , recoverMagin , recoverPadding));
            // Grid cells call JumpInterfaceUtil with the item URL whatever its value, whereas list
            // rows jump only when the URL is non-empty. The URL also serves as the column name in
            // both count events, and the title is shortened with StringUtils2.ellipsize to 30.
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    String url = visualBean.getItemBeans().get(position).getUrl();
                    JumpInterfaceUtil.setData(context, url, null, null);

                    // 数据埋点
                    String name = visualBean.getItemBeans().get(position).getTitle();
                    String colName = visualBean.getItemBeans().get(position).getUrl();
                    CountEvent event = Monitor.GetPublicCountEvent(StringUtils2.ellipsize(name, 30), null, null, colName);
                    CountEvent event2 = Monitor.GetPrivateCountEvent(StringUtils2.ellipsize(name, 30), null, null, colName, null, null);
                    Monitor.CountEvent(context, EventCode.IMGTEXTLIST.getCode() + "", event, event2);
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
            contentLayout.addView(gridview);
        }else if(contentStyle.equals("5")){

            // Style 5 bypasses the adapter. Each item is inflated from ksh_pop_style_five into a
            // horizontal LinearLayout inside a scroll view, with overscroll effects and the
            // scrollbar turned off.
            HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
            horizontalScrollView.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
            horizontalScrollView.setHorizontalScrollBarEnabled(false);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            ll.setMargins(0, 0, 0, 0);
            horizontalScrollView.setLayoutParams(ll);

            LinearLayout horizontalLayout = new LinearLayout(context);
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            horizontalLayout.setLayoutParams(llParams);
            horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
            horizontalLayout.setPadding(0 ,0 ,0 ,0);

            LayoutInflater inflater = LayoutInflater.from(context);
            if(visualBean.getItemBeans().size()>0){
                for(int i=0 ; i<visualBean.getItemBeans().size() ; i++){
                    View view = inflater.inflate(R.layout.ksh_pop_style_five , null);
                    LinearLayout layout_popstyle = (LinearLayout) view.findViewById(R.id.layout_popstyle);

                    // A zero column count falls back to 1.6 cards per screen; the check sits
                    // inside the loop but changes mColumn only on the first pass.
                    if(mColumn==0){
                        mColumn = 1.6;
                    }
                    // Card width is the screen width divided by the column count, truncated: 1080
                    // / 1.6 = 675 px, so about one and a half cards are visible at a time.
                    LinearLayout.LayoutParams layout_popstyle_LayoutParams = new LinearLayout.LayoutParams((int) (screenWidth / mColumn) , LinearLayout.LayoutParams.MATCH_PARENT);
                    // Margins create the gaps. The first card gets recoverMagin on the left, later
                    // cards get the inter-card gap on the left, and the last card also gets
                    // recoverMagin on the right. With recoverMagin 30 and no gap set, three cards
                    // get left margins 30, 15 and 15, and the last gets a right margin of 30. A
                    // single item takes only this first branch, so it has no right margin.
                    if(i==0){           // 第一个，只需加一个列表前的空隙
                        layout_popstyle_LayoutParams.setMargins((int) recoverMagin, 0, 0 ,0);
                    }else if(i==visualBean.getItemBeans().size()-1){                                               // 最后一个，需要加上前面的间隙，和列表后的空隙
                        if(horizontalSpace==0){
                            layout_popstyle_LayoutParams.setMargins((int) recoverMagin / 2, 0, (int) recoverMagin , 0);
                        }else {
                            layout_popstyle_LayoutParams.setMargins((int) horizontalSpace, 0, (int) recoverMagin , 0);
                        }
                    }else {                                                     // 既不是第一个也不是最后一个，只需加上间隙
                        if(horizontalSpace==0){
                            layout_popstyle_LayoutParams.setMargins((int) recoverMagin / 2, 0, 0 , 0);
                        }else {
                            layout_popstyle_LayoutParams.setMargins((int) horizontalSpace, 0, 0 , 0);
                        }
                    }
                    view.setLayoutParams(layout_popstyle_LayoutParams);

                    LinearLayout layout_img = (LinearLayout) view.findViewById(R.id.layout_img);
                    RelativeLayout layout_text = (RelativeLayout) view.findViewById(R.id.layout_text);

                    // Items without a title hide the caption area, so the card shows its image
                    // alone.
                    if(TextUtils.isEmpty(visualBean.getItemBeans().get(i).getTitle())){
                        layout_text.setVisibility(View.GONE);
                    }else {
                        layout_text.setVisibility(View.VISIBLE);
                    }

                    ImageViewR itemImageView = (ImageViewR) view.findViewById(R.id.popimage);
                    TextView itemText = (TextView) view.findViewById(R.id.poptext);

                    // Cards load images through XLoadImage_ksh.LoadViewBg, while list and grid
                    // rows use the adapter's BitmapUtils.
                    XLoadImage_ksh.LoadViewBg(itemImageView , visualBean.getItemBeans().get(i).getImg());
                    itemText.setText(visualBean.getItemBeans().get(i).getTitle());
                    itemText.setTextColor(ColorUtils_ksh.TextStr2Int(titleColor));
                    itemText.setTextSize((int)titleSize);


                    // fontShadow must be a JSON array of exactly four entries, read as x offset, y
                    // offset, blur radius and colour. For example, [1,2,3,c] gives radius 3, dx 1,
                    // dy 2 and colour c. Each entry becomes text first, so a decimal such as 1.5
                    // fails Integer.parseInt. Any failure, or a length other than four, leaves the
                    // text without a shadow.
                    try{
                        if(!TextUtils.isEmpty(fontShadow)){
                            MyLog.i("获取的字体阴影：" + fontShadow);
                            JSONArray jsonArray = new JSONArray(fontShadow);
                            if(jsonArray.length()==4){
                                try{
                                    String[] color = new String[4];
                                    for(int j=0 ; j<jsonArray.length() ; j++){
                                        color[j] = "" + jsonArray.get(j);
                                    }
                                    try{
                                        itemText.setShadowLayer(Integer.parseInt(color[2]) , Integer.parseInt(color[0]) , Integer.parseInt(color[1]) , ColorUtils_ksh.TextStr2Int(color[3]));
                                    }catch (Exception ee){
                                        MyLog.i("字体阴影转换异常，不对文字做处理");
                                    }
                                }catch (Exception e){
                                    MyLog.i("字体阴影赋值异常，不对文字做处理");
                                }
                            }
                        }
                    }catch (Exception e){
                        MyLog.i("字体阴影JSON解析异常，不对文字做处理");
                    }



                    // Tapping a card only logs and records the Sensors click; it does not
                    // navigate.
                    layout_popstyle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {

                            MyLog.i("这一块似乎并米有走");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    horizontalLayout.addView(view);
                }
            }

            // The strip goes into the scroll view only after every card has been added to it.
            horizontalScrollView.addView(horizontalLayout);
            contentLayout.addView(horizontalScrollView);
        }else if(contentStyle.equals("6")){

        }


    }

    /**
     * Holds the views found in one row, so a recycled row skips the findViewById lookups; getView
     * fills layout_box, layout_img, layout_text, imageView and text_title.
     */
    static class ViewHdler {
        LinearLayout layout_box;                    // 框
        LinearLayout layout_img;                    // 图片
        ImageViewR imageView;                      // 图片
        ImageViewR imageView2;                      // 图片
        ImageViewR imageView3;                      // 图片
        TextView text_title;                        // 标题
        TextView text_time;                         // 时间
        RelativeLayout layout_text;                 // 标题景
    }


    /**
     * Serves both the vertical list (styles 0 to 3) and the two-column grid (style 4). Styling is
     * fixed in the constructor, and only the item list can be swapped later. Image heights depend
     * on the static screenWidth that CreatList sets.
     */
    static class PopZeroListAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;
        private List<VisualItemBean> mList;
        private BitmapUtils bitmapUtils;
        private int defItem;

        private String style;                                       // 样式
        private double fontSize;                                    // 字号
        private String fontColor;                                   // 字体颜色
        private String fontShadow;                                  // 字体阴影
        private int imgRadius;                                      // 图片圆角
        /**
         * Receives CreatList's recoverMagin. Each style uses it as a text or image inset, scales
         * it into a top gap, or subtracts it from the image width.
         */
        private double mainHSpace;                                  // 横向间隙
        /**
         * Receives recoverPadding and becomes the top and bottom padding of every row box except
         * in style 4.
         */
        private double mainVSpace;                                  // 顶部底部的空隙

        public PopZeroListAdapter(List<VisualItemBean> mList , Context context , String style , double fontSize , String fontColor , String fontShadow , int imgRadius , double mainHSpace , double mainVSpace){
            this.mList = mList;
            this.mContext = context;
            this.mInflater = LayoutInflater.from(context);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.logo_bg);        //设置图片加载失败的图片

            this.style = style;
            this.fontSize = fontSize;
            this.fontColor = fontColor;
            this.fontShadow = fontShadow;
            this.imgRadius = imgRadius;
            this.mainHSpace = mainHSpace;
            this.mainVSpace = mainVSpace;
        }
        public List<VisualItemBean> getmList() {
            return mList;
        }

        /**
         * Replaces the backing list and notifies the adapter so the attached list or grid re-binds
         * its rows.
         */
        public void setmList(List<VisualItemBean> mList) {
            this.mList = mList;
            notifyDataSetChanged();           //数据改变，联动刷新ListView
        }

        @Override
        public int getCount() {                 //数据总数
            // A null list reports zero rows, so nothing is drawn.
            return mList != null ? mList.size(): 0;
        }

        @Override
        public Object getItem(int position) {         //获取当前选项
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {               //获取当前选项id
            // Ids are simply positions, so they change whenever the list is replaced.
            return position;
        }

        /**
         * Stores the position and forces the attached view to rebind its rows.
         */
        public void setDefSelect(int position){
            defItem = position;                     //设置默认选项
            notifyDataSetChanged();
        }

        /**
         * A recycled convertView keeps the layout and sizes chosen when it was first inflated.
         * This stays consistent because one adapter never changes its style.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHdler viewHolder = null;
            if (convertView == null) {
                // An empty code, "0" and any unknown code use the zero layout. Every layout must
                // contain layout_popstyle, layout_img, layout_text, popimage and poptext, because
                // all five are looked up without checks.
                if(TextUtils.isEmpty(style) || style.equals("0")){
                    convertView = mInflater.inflate(R.layout.ksh_pop_style_zero, null);
                }else if(style.equals("1")){
                    convertView = mInflater.inflate(R.layout.ksh_pop_style_one, null);
                }else if(style.equals("2")){
                    convertView = mInflater.inflate(R.layout.ksh_pop_style_two, null);
                }else if(style.equals("3")){
                    convertView = mInflater.inflate(R.layout.ksh_pop_style_three, null);
                }else if(style.equals("4")){
                    convertView = mInflater.inflate(R.layout.ksh_pop_style_four, null);
                }else {
                    convertView = mInflater.inflate(R.layout.ksh_pop_style_zero, null);
                }

                viewHolder = new ViewHdler();

                viewHolder.layout_box = (LinearLayout) convertView.findViewById(R.id.layout_popstyle);
                if(style.equals("4")){
                    viewHolder.layout_box.setPadding(0 , 0 ,0 ,0);
                }else {
                    viewHolder.layout_box.setPadding(0 , (int) mainVSpace ,0 ,(int) mainVSpace);
                }

                viewHolder.layout_img = (LinearLayout) convertView.findViewById(R.id.layout_img);
                // The inflated params object is modified and set back, so it keeps the width and
                // weight the layout gave it, and each style changes only the height.
                LinearLayout.LayoutParams layout_img_lp_LayoutParams = (LinearLayout.LayoutParams) viewHolder.layout_img.getLayoutParams();

                viewHolder.layout_text = (RelativeLayout) convertView.findViewById(R.id.layout_text);

                // Styles 0 and 1 make the image a third of the screen width times
                // defultImgScale_2_3; on a 1080 px screen that is 356.4 times the ratio. The two
                // styles differ in whether the inset goes on the text or on the image.
                if(TextUtils.isEmpty(style) || style.equals("0")){
                    layout_img_lp_LayoutParams.height = (int) (screenWidth * 0.33 * DefaultData.defultImgScale_2_3);
                    viewHolder.layout_img.setLayoutParams(layout_img_lp_LayoutParams);
                    viewHolder.layout_text.setPadding((int) mainHSpace ,0 ,0 ,0);
                }else if(style.equals("1")){
                    layout_img_lp_LayoutParams.height = (int) (screenWidth * 0.33 * DefaultData.defultImgScale_2_3);
                    viewHolder.layout_img.setLayoutParams(layout_img_lp_LayoutParams);
                    viewHolder.layout_img.setPadding((int) mainHSpace ,0 ,0 ,0);
                }else if(style.equals("2")){
                    // Styles 2 and 3 subtract four side gaps from the screen width and apply
                    // defultImgScale_9_16; with 1080 px and a gap of 30 that is 960 times the
                    // ratio. A top padding of 0.6 gaps separates image and text, placed on the
                    // image in style 2 and on the text in style 3.
                    layout_img_lp_LayoutParams.height = (int) ((screenWidth - mainHSpace * 4) * DefaultData.defultImgScale_9_16);
                    viewHolder.layout_img.setLayoutParams(layout_img_lp_LayoutParams);
                    viewHolder.layout_img.setPadding(0 ,(int) (mainHSpace * 0.6) ,0 ,0);
                }else if(style.equals("3")){
                    layout_img_lp_LayoutParams.height = (int) ((screenWidth - mainHSpace * 4) * DefaultData.defultImgScale_9_16);
                    viewHolder.layout_img.setLayoutParams(layout_img_lp_LayoutParams);
                    viewHolder.layout_text.setPadding(0 ,(int) (mainHSpace * 0.6) ,0 ,0);
                }else if(style.equals("4")){
                    // Grid cells are about half the screen wide, so the height uses screenWidth /
                    // 2 in integer division (1080 gives 540) times the 9:16 scale. The text gets a
                    // top padding of 0.3 gaps.
                    layout_img_lp_LayoutParams.height = (int) ((screenWidth / 2) * DefaultData.defultImgScale_9_16);
                    viewHolder.layout_img.setLayoutParams(layout_img_lp_LayoutParams);
                    viewHolder.layout_text.setPadding(0 ,(int) (mainHSpace * 0.3) ,0 ,0);
                }else {
                    layout_img_lp_LayoutParams.height = (int) (screenWidth * 0.33 * DefaultData.defultImgScale_2_3);
                    viewHolder.layout_img.setLayoutParams(layout_img_lp_LayoutParams);
                    viewHolder.layout_text.setPadding((int) mainHSpace ,0 ,0 ,0);
                }


                // 图片
                viewHolder.imageView = (ImageViewR) convertView.findViewById(R.id.popimage);


                // 标题
                viewHolder.text_title = (TextView) convertView.findViewById(R.id.poptext);

                // The tag lets the else branch recover this holder when the row is recycled.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHdler) convertView.getTag();
            }

            // The listener is replaced on every bind because a recycled row may now show another
            // position. The captured final position must match the item currently displayed.
            viewHolder.layout_box.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // 如果可以跳转则跳转
                    if(!TextUtils.isEmpty(mList.get(position).getUrl())){
                        String url = mList.get(position).getUrl();
                        JumpInterfaceUtil.setData(mContext, url, null, null);

                        // 数据埋点
                        String name = mList.get(position).getTitle();
                        CountEvent event = Monitor.GetPublicCountEvent(StringUtils2.ellipsize(name, 30), null, null, url);
                        CountEvent event2 = Monitor.GetPrivateCountEvent(StringUtils2.ellipsize(name, 30), null, null, url, null, null);
                        Monitor.CountEvent(mContext, EventCode.IMGTEXTLIST.getCode() + "", event, event2);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Text, colour, size, shadow and image are applied on every bind, including recycled
            // rows, so each row reflects its own item. The size is truncated, so 15.5 becomes 15.
            viewHolder.text_title.setText(mList.get(position).getTitle());
            viewHolder.text_title.setTextColor(ColorUtils_ksh.TextStr2Int(fontColor));
            viewHolder.text_title.setTextSize((int)fontSize);


            // Uses the same four-entry shadow parsing as the style-5 cards: x offset, y offset,
            // radius, colour. Any parse failure skips the shadow for this bind.
            try{
                if(!TextUtils.isEmpty(fontShadow)){
                    MyLog.i("获取的字体阴影：" + fontShadow);
                    JSONArray jsonArray = new JSONArray(fontShadow);
                    if(jsonArray.length()==4){
                        try{
                            String[] color = new String[4];
                            for(int i=0 ; i<jsonArray.length() ; i++){
                                color[i] = "" + jsonArray.get(i);
                            }
                            try{
                                viewHolder.text_title.setShadowLayer(Integer.parseInt(color[2]) , Integer.parseInt(color[0]) , Integer.parseInt(color[1]) , ColorUtils_ksh.TextStr2Int(color[3]));
                            }catch (Exception ee){
                                MyLog.i("字体阴影转换异常，不对文字做处理");
                            }
                        }catch (Exception e){
                            MyLog.i("字体阴影赋值异常，不对文字做处理");
                        }
                    }
                }
            }catch (Exception e){
                MyLog.i("字体阴影JSON解析异常，不对文字做处理");
            }


            // All four corners use one radius, the inner module's imgRadius already truncated to
            // int by CreatList.
            viewHolder.imageView.setRound(imgRadius, imgRadius, imgRadius, imgRadius);
            // The image loads through BitmapUtils, which falls back to logo_bg on failure as
            // configured in the constructor.
            bitmapUtils.display(viewHolder.imageView, mList.get(position).getImg());

            return convertView;
        }
    }

}
