/*
 * Builds a swipeable image banner and appends it to a caller's LinearLayout. A RelativeLayout
 * sized from the screen width holds a ViewPager and an 80 px strip laid over its bottom edge. The
 * strip has a one-line title on the left and a dot container on the right. The bean's items are
 * split into parallel image, title and URL collections and passed to AdViewpagerUtil_All with the
 * pager and dot container. Its click and page-change callbacks index back into those collections.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmelia.bean.shouyebean;
import com.valmelia.util.AdViewpagerUtil_All;
import com.valmelia.util.JumpInterfaceUtil;
import com.module.visualize.view.transformer.AlphaPageTransformer;
import com.module.visualize.view.transformer.RotateDownPageTransformer;
import com.module.visualize.view.transformer.RotateUpPageTransformer;
import com.module.visualize.view.transformer.RotateYTransformer;
import com.module.visualize.view.transformer.ScaleInTransformer;

import java.util.ArrayList;
import java.util.List;

public class BannerViewBuilder {

	/**
	 * All sizes are pixels: showNum and topShowNum are fractions of screenWidth, and more must be
	 * non-null because equals is called on it.
	 */
	public static void buildBanner(LinearLayout layoutWrap,final Context context, shouyebean shouyebean , final int screenWidth, final int leftPadding, final int topPadding , 
			int type, double showNum, double topShowNum, int lineSpace, boolean autoPlay, String more,
			double alpa,String titleColor) {
		RelativeLayout layout = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = null;
		// A zero or negative height factor falls back to half the screen width, e.g. screenWidth
		// 1080 gives a 540 px tall banner.
		if(showNum <= 0){
			showNum = 0.5;
		}
		params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int)(showNum * screenWidth));
		layout.setLayoutParams(params);
		layout.setPadding(0, 0, 0, 0);
		layoutWrap.addView(layout);
		
		ViewPager vp = new ViewPager(context);
		RelativeLayout.LayoutParams lplVP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		if(topShowNum <= 0){
			topShowNum = 0;
		}
		// Equal side margins narrow the pager, e.g. topShowNum 0.1 on a 1080 px screen leaves 108
		// px on each side for neighbouring pages.
		int sideMargin = (int)(topShowNum * screenWidth);
		lplVP.setMargins(sideMargin, 0, sideMargin, 0);
		vp.setLayoutParams(lplVP);
		
		// Type picks the page animation; 0 and any value outside 1 to 5 keep the default slide.
		switch(type){
		case 0:
			break;
		case 1:
			vp.setPageTransformer(true, new ScaleInTransformer());
			break;
		case 2:
			vp.setPageTransformer(true, new RotateYTransformer());
			break;
		case 3:
			vp.setPageTransformer(true, new RotateUpPageTransformer());
			break;
		case 4:
			vp.setPageTransformer(true, new RotateDownPageTransformer());
			break;
		case 5:
			vp.setPageTransformer(true, new AlphaPageTransformer());
			break;
		}
		layout.setClipChildren(false);//为了边两侧露出边来
		vp.setClipChildren(false);
		vp.setPageMargin(lineSpace);
		vp.setOffscreenPageLimit(4);
		layout.addView(vp);
		//banner 透明条
		final RelativeLayout top_View = new RelativeLayout(context);
		RelativeLayout.LayoutParams params_viewpager = null;
		// Added after the pager, the strip draws over its bottom 80 px.
		params_viewpager=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 80);
		params_viewpager.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params_viewpager.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.addView(top_View, params_viewpager);
		// Without a positive alpa the strip gets no background; otherwise it is black with alpha
		// alpa times 255, e.g. 0.5 gives 127.
		if(alpa <= 0){
			
		}else{
			top_View.setBackgroundColor(0xff000000);
			top_View.getBackground().setAlpha((int)(alpa*255));
		}
		
		// "1" always shows the strip and "2" always hides it; any other value shows it only for a
		// plain pager with no transformer and no side margins.
		if(more.equals("1")){
			top_View.setVisibility(View.VISIBLE);
		}else if(more.equals("2")){
			top_View.setVisibility(View.GONE);
		}else{
			if(type ==0 && topShowNum==0){
				top_View.setVisibility(View.VISIBLE);
			}else{
				top_View.setVisibility(View.GONE);
				
			}
		}
		
		final TextView tv = new TextView(context);
		
		// An empty or unparseable titleColor falls back to white text with a black shadow so it
		// stays readable over images.
		if(TextUtils.isEmpty(titleColor)){
			  tv.setShadowLayer(1, 3, 3, 0xff000000);
			  tv.setTextColor(0xffffffff);
		}else{
			try{
				tv.setTextColor(ColorUtils.parseColor(titleColor));
			}catch(Exception e){
				  tv.setShadowLayer(1, 3, 3, 0xff000000);
				  tv.setTextColor(0xffffffff);
			}
		}
		tv.setMaxLines(1);
		tv.setPadding(20, 0, 0, 0);
		RelativeLayout.LayoutParams lpl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpl.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		lpl.addRule(RelativeLayout.CENTER_VERTICAL);
		lpl.setMargins(leftPadding, 0, 10, 0);
		top_View.addView(tv, lpl);
		RelativeLayout.LayoutParams params_MyViewPager = null;
		params_MyViewPager=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout rPicPoint = new RelativeLayout(context);
		params_MyViewPager.addRule(RelativeLayout.CENTER_IN_PARENT);
		top_View.addView(rPicPoint, params_MyViewPager);
		
		
		LinearLayout llPicPoint = new LinearLayout(context);
		RelativeLayout.LayoutParams lpl1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpl1.setMargins(leftPadding, 30, 30, 0);
		lpl1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params_MyViewPager.addRule(RelativeLayout.CENTER_IN_PARENT);
		rPicPoint.addView(llPicPoint, lpl1);
		// String concatenation turns a null image, title or URL into the text "null" rather than a
		// null entry.
		final String[] images = new String[shouyebean.getShouyeitembeans().size()];
		final List<String> txts = new ArrayList<String>();
		final List<String> urls= new ArrayList<String>();
		// Three or more items lower the offscreen limit from 4 to 2.
		if(images.length >= 3){
			vp.setOffscreenPageLimit(2);
		}
		for(int i=0; i< shouyebean.getShouyeitembeans().size(); i++){
			images[i] ="" + shouyebean.getShouyeitembeans().get(i).getIMG();
			txts.add("" + shouyebean.getShouyeitembeans().get(i).getTITLE());
			urls.add("" + shouyebean.getShouyeitembeans().get(i).getURL());
		}	
		try {
			// With no items nothing is wired to the pager and the title stays empty.
			if (shouyebean.getShouyeitembeans().size() != 0) {
				
				tv.setText("" + txts.get(0));
				final AdViewpagerUtil_All vpUtil = new AdViewpagerUtil_All(
						context, vp, llPicPoint, 5, 0, images,autoPlay);
				vpUtil.initVps();
				vpUtil.setOnAdItemClickListener(new AdViewpagerUtil_All.OnAdItemClickListener() {
					@Override
					public void onItemClick(View v, int position) {
						// The click position is used directly as an index into urls.
						JumpInterfaceUtil.setData(context,
								urls.get(position).toString(), null, null);
					}
				});
				vpUtil.setOnAdPageChangeListener(new AdViewpagerUtil_All.OnAdPageChangeListener() {
					@Override
					public void onPageSelected(int index) {

						// Indices 0 and images.length + 1 are clamped to the first and last item
						// before shifting down by one, so with three items index 0 or 1 shows
						// txts[0], 2 shows txts[1], and 3 or 4 shows txts[2].
						int newindex = 0;
						if (index == 0) {
							newindex = 1;
						} else {
							newindex = index;
						}
						if (newindex == images.length + 1) {
							newindex = images.length;
						} 
						tv.setText("" + txts.get(newindex - 1));
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
						
					}

					@Override
					public void onPageScrollStateChanged(int state) {
						
					}
				});
			}
		} catch (Exception msg) {
		}
		
	}

}
