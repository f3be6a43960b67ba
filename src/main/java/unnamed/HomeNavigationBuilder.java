/*
 * Builds a paged navigation grid inside the given parent layout from the bean's items. The method
 * keeps only items with a non-empty title and turns each into an image/title/url map. It splits
 * the maps into pages of rows*columns cells, each page a MyGridView backed by NavGridAdapter. The
 * pages go into a height-wrapping ViewPager through NavPagerAdapter, with a row of dots that
 * PointIndicatorListener updates when more than one page's worth of items exists. Tapping a cell
 * passes that item's url to JumpInterfaceUtil.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.BitmapUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.bean.shouyebean;
import com.valmelia.bean.shouyeitembean;
import com.valmelia.fragment.MyGridView;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.view.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class HomeNavigationBuilder {
    /**
     * Serves a fixed list of prebuilt page views, so each page object is the View itself and the
     * pager adds and removes those same views.
     */
    static class NavPagerAdapter extends PagerAdapter
    {
        private List<View> pages = null;
        public NavPagerAdapter(List<View> pages)
        {
            this.pages = pages;
        }

        @Override
        public void destroyItem(View container, int position, Object object)
        {
            ((ViewPager)container).removeView(pages.get(position));
        }

        @Override
        public int getCount()
        {
            return pages.size();
        }

        @Override
        public Object instantiateItem(View container, int position)
        {
            ((ViewPager)container).addView(pages.get(position), 0);
            // Returning the view as the page key is what lets isViewFromObject match by identity
            // below.
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }
    }

    /**
     * Supplies one grid page; items holds only that page's slice of maps, whose values are never
     * null because buildNavigation stores "" instead.
     */
    static class NavGridAdapter extends BaseAdapter {
        private BitmapUtils imageLoader;
        List<Map<String, String>> items;
        Context context;
        String textColor;
        int rows,columns;

        private NavGridAdapter(Context context,List<Map<String, String>> data,BitmapUtils imageLoader,int rows, int columns,String textColor)
        {
            this.items = data;
            this.context=context;
            this.imageLoader=imageLoader;
            this.rows=rows;
            this.columns=columns;
            this.textColor=textColor;
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public Object getItem(int position)
        {
            return items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View view, ViewGroup parent){

            // A new cell is inflated on every call and the recycled view argument is ignored,
            // which the ViewHolder lint suppression above allows.
            View mview = LayoutInflater.from(context).inflate(R.layout.item_grid_view_nav,null);
            ImageView getViewLinear=(ImageView)mview.findViewById(R.id.getViewLinear);

            TextView gridview_text1=(TextView) mview.findViewById(R.id.gridview_text1);
            gridview_text1.setText(items.get(position).get("title"));
            // textColor is a hex value without the leading '#', so "FF0000" becomes "#FF0000".
            // Empty or unparsable text falls back to black through the catch.
            try {
                if (TextUtils.isEmpty(textColor)) {
                    gridview_text1.setTextColor(Color.BLACK);
                } else {
                    gridview_text1.setTextColor(Color.parseColor("#" + textColor));
                }
            }catch (Exception e){
                gridview_text1.setTextColor(Color.BLACK);
            }
            // A missing image (stored as "") shows the placeholder.
            if(TextUtils.isEmpty(items.get(position).get("image"))){
                getViewLinear.setImageResource(R.drawable.empty_photo);
            }else{
                imageLoader.display(getViewLinear, items.get(position).get("image"));
            }
            return mview;
        }

    }

    /**
     * Keeps the dot row in step with the pager and records the current page in the AtomicInteger
     * shared with buildNavigation.
     */
    static final class PointIndicatorListener implements ViewPager.OnPageChangeListener {
        private AtomicInteger selectedIndex;
        private ImageView[] dots;

        public PointIndicatorListener(ImageView[] dots, AtomicInteger selectedIndex) {
            this.selectedIndex = selectedIndex;
            this.dots = dots;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only this listener writes the shared index in the code shown; buildNavigation
            // creates it at 0 and does not read it again.
            selectedIndex.getAndSet(position);
            // After the loop the dot at the selected position is focused and every other dot is
            // unfocused.
            for (int i = 0; i < dots.length; i++) {
                dots[position].setBackgroundResource(R.drawable.point_focused);
                if (position != i) {
                    dots[i].setBackgroundResource(R.drawable.point_unfocused);
                }
            }
        }
    }

    /**
     * Adds its views to parentLayout in order: the root first, then the pager wrapper, then the
     * dots only when there are several pages.
     */
    public static void buildNavigation(int rows, int columns, String navURL, boolean showWholeScreen,String titleColor,
                                       LinearLayout parentLayout, Context context,
                                       shouyebean navBean,int screenWidth,int marginSide,int height, double imageRate, BitmapUtils imageLoader){
        List<shouyeitembean> beans = new ArrayList<shouyeitembean>();
        final AtomicInteger selectedIndex = new AtomicInteger(0);

        LinearLayout rootlayout=new LinearLayout(context);
        // A non-empty navURL gives the root a loading background; otherwise the root is
        // transparent.
        if(TextUtils.isEmpty(navURL)){
            rootlayout.setBackgroundColor(Color.TRANSPARENT);
        }else {
            rootlayout.setBackgroundResource(R.drawable.loading_bgs);
        }
        LinearLayout.LayoutParams rootlayout_lp;
        // A positive imageRate fixes the root height from the screen width, for example 1080 * 0.5
        // = 540 px; otherwise the height wraps its content.
        if(imageRate>0) {
            rootlayout_lp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(screenWidth*imageRate));
        }else{
            rootlayout_lp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        if(showWholeScreen) {
            rootlayout_lp.setMargins(0, 0, 0, 0);
        }else{
            rootlayout_lp.setMargins(marginSide, 0, marginSide, 0);
        }
        rootlayout.setGravity(Gravity.CENTER);
        rootlayout.setOrientation(LinearLayout.VERTICAL);
        rootlayout.setLayoutParams(rootlayout_lp);
        parentLayout.addView(rootlayout);

        LinearLayout linearLayout=new LinearLayout(context);
        LinearLayout.LayoutParams linearLayout_lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout_lp.setMargins(0, 0, 0, 0);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(linearLayout_lp);

        ViewPager pager;
        final ImageView[] dots;
        LinearLayout pointLayout;
        pointLayout=new LinearLayout(context);
        pointLayout.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams pointLayout_lp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Vertical margins are a third of height, so a height of 30 gives 10 px above and below
        // the dots.
        pointLayout_lp.setMargins(marginSide, height/3, marginSide, height/3);
        pointLayout.setOrientation(LinearLayout.HORIZONTAL);
        pointLayout.setLayoutParams(pointLayout_lp);

        pager=new WrapContentHeightViewPager(context);
        pager.setBackgroundColor(Color.TRANSPARENT);
        linearLayout.addView(pager);

        List<Map<String,String>> listmaps=new ArrayList<Map<String,String>>();
        if(navBean!=null&&navBean.getShouyeitembeans()!=null){
            for (int i = 0; i < navBean.getShouyeitembeans().size(); i++) {
                // Items with an empty or null title are dropped before paging, so they take no
                // grid cell.
                if (!TextUtils.isEmpty(navBean.getShouyeitembeans().get(i).getTITLE())) {
                    beans.add(navBean.getShouyeitembeans().get(i));
                }
            }
            for (int j = 0; j < beans.size(); j++) {
                Map<String, String> map = new HashMap<String, String>();
                // Replacing null with "" lets the adapter's isEmpty check and the click handler
                // work without null checks on map values.
                map.put("image", beans.get(j).getIMG() == null ? "" : beans.get(j).getIMG());
                map.put("title", beans.get(j).getTITLE() == null ? "" : beans.get(j).getTITLE());
                map.put("url", beans.get(j).getURL() == null ? "" : beans.get(j).getURL());
                listmaps.add(map);
            }
            LogUtil2.log("导航栏列表总数：" + listmaps.size());
        }
        List<View> pages= new ArrayList<View>();
        int pageIndex=0;
        // Cells per page; for example, 2 rows and 4 columns give 8.
        int dataListRowsCount=columns*rows;
        MyGridView inneragridview;
        List<Map<String,String>> childList1;
        int i=0;
        // split the items into grid pages of rows*columns cells each
        while (true) {
            // With 8 cells per page and 20 items, this branch fills pages 0-7 and 8-15, then stops
            // because 16+8 is not below 20. The strict comparison leaves an exactly full last page
            // to the branch below, so 16 items give two pages of 8 with no empty third page.
            if ((listmaps.size()) != 0 && ((pageIndex + dataListRowsCount) < listmaps.size())) {
                inneragridview = new MyGridView(context);
                inneragridview.setPadding(25, 0, 25, 0);

                inneragridview.setSelector(R.drawable.item_nav_touming);
                inneragridview.setNumColumns(columns);
                List<Map<String,String>> divdList = new ArrayList<Map<String,String>>();
                for (int j = pageIndex; j < pageIndex + dataListRowsCount; j++) {
                    divdList.add(listmaps.get(j));
                }
                NavGridAdapter inneradapter = new NavGridAdapter(context, divdList, imageLoader, rows, columns,titleColor);
                inneragridview.setAdapter(inneradapter);
                pages.add(inneragridview);
                pageIndex += dataListRowsCount;
                continue;
            }
            // This builds the final page from the remaining items, for example items 16-19 of 20.
            // An empty list still gets one empty page, because 0+8-0 is not above 8.
            if((pageIndex+dataListRowsCount)-listmaps.size()<=dataListRowsCount)
            {
                childList1 = new ArrayList<Map<String,String>>();
                for (int j = pageIndex; j < listmaps.size(); j++) {
                    childList1.add(listmaps.get(j));
                }
                inneragridview = new MyGridView(context);
                inneragridview.setPadding(25, 0, 25, 0);
                inneragridview.setSelector(R.drawable.item_nav_touming);
                inneragridview.setNumColumns(columns);
                NavGridAdapter inneradapter = new NavGridAdapter(context,childList1, imageLoader, rows, columns,titleColor);
                inneragridview.setAdapter(inneradapter);
                pageIndex=listmaps.size()-1;
                pages.add(inneragridview);
                break;
            }
            break;
        }
        // Dots are built only when the items overflow one page, and there is one dot per page with
        // the first one focused. With a single page dots stays null, and the listener is given
        // null.
        if(listmaps.size()>dataListRowsCount){
            LogUtil2.log("导航模块创建导航小点");
            dots = new ImageView[pages.size()];
            for (int j = 0; j < pages.size(); j++) {
                ImageView dot = new ImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(12, 12);
                lp.setMargins(5, 0, 5, 0);
                dot.setLayoutParams(lp);
                dots[j] = dot;
                if (j == 0) {
                    dots[j].setBackgroundResource(R.drawable.point_focused);
                } else {
                    dots[j].setBackgroundResource(R.drawable.point_unfocused);
                }
                pointLayout.addView(dots[j]);
            }
        }else{
            dots = null;
        }
        NavPagerAdapter pagerAdapter = new NavPagerAdapter(pages);
        // This uses integer division, so 3 pages with 8 cells per page gives 0.
        pager.setOffscreenPageLimit(pages.size() / dataListRowsCount);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new PointIndicatorListener(dots, selectedIndex));
        pager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

        // Each page is a MyGridView, and the cast to GridView relies on that to attach the
        // item-click handler. i was declared earlier and starts at 0 here.
        for(;i<pages.size();i++){
            ((GridView)pages.get( i)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // getItemAtPosition returns the map the page's NavGridAdapter holds at that
                    // cell. Its "url" is "" when the item had none.
                    Map<String, String> map = (Map<String, String>)parent
                            .getItemAtPosition(position);
                    JumpInterfaceUtil.setData(context, map.get("url").toString(), null, null);
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
        }
        rootlayout.addView(linearLayout);
        // This is the same overflow test used at 272, so pointLayout is attached only when dots
        // were created for it.
        if(listmaps.size()>dataListRowsCount){
            rootlayout.addView(pointLayout);
        }
    }
}
