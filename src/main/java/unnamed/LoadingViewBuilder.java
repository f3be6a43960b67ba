/*
 * Two static helpers each append one full-width block to a LinearLayout: a placeholder panel and a
 * thin divider. Both use scale times height as the height when scale is positive, and leftPadding
 * as side margins unless matchParent is set.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.BitmapUtils;

public class LoadingViewBuilder {

	public static void buildLoadingView(String loading_bg, String loading_med, boolean matchParent, LinearLayout layout,
			Context context, int height, int leftPadding, int topPadding, double scale, BitmapUtils bmUtils) {
		RelativeLayout placeholder = new RelativeLayout(context);
		if(TextUtils.isEmpty(loading_bg)){
			// 0x000000 has a zero alpha byte, so an empty loading_bg leaves the panel transparent.
			placeholder.setBackgroundColor(0x000000);
		}else{
			if(loading_bg.equals("1")){
				placeholder.setBackgroundResource(R.drawable.loading_bg);
			}else if(loading_bg.equals("2")){
				placeholder.setBackgroundResource(R.drawable.loading_bg);
			}else if(loading_bg.startsWith("http")){
				placeholder.setBackgroundResource(R.drawable.loading_bg);
			}else{
				placeholder.setBackgroundResource(R.drawable.loading_bg);
			}
		}
		
		
		
		LinearLayout.LayoutParams params=null;
		if(scale <= 0){
			params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, leftPadding);
		}else{
			// For example, scale 0.5 with height 400 gives a 200 px tall panel.
			params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(scale*height));
		}
		
		
		if (matchParent) {
			params.setMargins(0, 0, 0, 0);
		} else {
			
			params.setMargins(leftPadding, 0, leftPadding, 0);
		}
		placeholder.setLayoutParams(params);
		layout.addView(placeholder);
	}

	public static void buildLineDivider(String title, String color, boolean matchParent, LinearLayout layout,
			Context context, int height, int leftPadding, int topPadding, double scale) {
		RelativeLayout divider = new RelativeLayout(context);
		LinearLayout.LayoutParams params=null;
		if(scale <= 0){
			// Without a positive scale the divider is 3 px tall; the line below uses the same
			// rule, so it fills its container.
			params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 3);
		}else{
			params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(scale*height));
		}
		if (matchParent) {
			params.setMargins(0, 0, 0, 0);
		} else {
			
			params.setMargins(leftPadding, 0, leftPadding, 0);
		}
		
		
		TextView line = new TextView(context);
		RelativeLayout.LayoutParams lpl=null;
		if(scale <= 0){
			lpl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 3);
		}else{
			lpl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(scale*height));
		}
		// The title argument serves as the line colour when it starts with "#"; otherwise the line
		// is mid grey.
		if(TextUtils.isEmpty(title)){
			line.setBackgroundColor(0xff888888);
		}else if(title.startsWith("#")){
			line.setBackgroundColor(ColorUtils.parseColor(title));
		}else{
			line.setBackgroundColor(0xff888888);
		}
		// At 30% opacity the line renders as a faint rule.
		line.setAlpha(0.3f);
		
		lpl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		divider.addView(line, lpl);
		
		layout.addView(divider,params);
	}

}
