/*
 * Inflates a title-row layout and fills in the title, the "more" text and an optional image. It
 * sets the title's horizontal alignment and, when a URL is given, a click handler on the "more"
 * area. The row is then wrapped in a horizontal LinearLayout that is appended to the caller's
 * layout.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.BitmapUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.util.JumpInterfaceUtil;

public class TitleBarBuilder {

	public static void buildTitleBar(String background, boolean matchParent, String leftImg,  String titleImg, 
			String more_text, int align ,LinearLayout layout, String title, final String more_url, Context context, int leftPadding, int topPadding, BitmapUtils bitmapUtils) {
		final Context thisContext = context;
		LinearLayout layout_bar = new LinearLayout(context);
		LinearLayout.LayoutParams params = null;
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		layout_bar.setLayoutParams(params);
		layout_bar.setGravity(Gravity.CENTER_VERTICAL);
		layout_bar.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(layout_bar);

		
		
		
		// params is the object already attached to layout_bar, so setting margins after addView
		// still takes effect at layout time.
		if (matchParent) {
			params.setMargins(0, 0, 0, 0);
		} else {
			params.setMargins(leftPadding, 0, leftPadding, 0);
		}
		
		// Any non-empty background string selects the same drawable; an empty one leaves the bar
		// transparent.
		if(!TextUtils.isEmpty(background)){
			layout_bar.setBackgroundResource(R.drawable.loading_bgs);
		}else{
			
			layout_bar.setBackgroundColor(0x00000000);
		}
		
		// Inflating with a null root drops the root's XML layout params, so addView at the end
		// gives it default ones.
		View myview = LayoutInflater.from(context).inflate(R.layout.layout_title_newfirst, null);
		
		RelativeLayout layout_title_more = (RelativeLayout) myview.findViewById(R.id.layout_title_more);
		LinearLayout layout_title =  (LinearLayout)myview.findViewById(R.id.layout_title);
		ImageView image_titlt =  (ImageView)myview.findViewById(R.id.title_img);
		TextView titlt_context =(TextView) myview.findViewById(R.id.titlt_context);
		TextView more_text1  = (TextView)myview.findViewById(R.id.more_text);
		// Without a URL no listener is set here on the "more" area.
		if(!TextUtils.isEmpty(more_url)){
			layout_title_more.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					JumpInterfaceUtil.setData(thisContext,more_url, null,null);
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}
		
		// The cast needs layout_title's parent in the inflated layout to be a RelativeLayout;
		// align 1 is left, 2 centred, 3 right, anything else left.
		RelativeLayout.LayoutParams lpl=(android.widget.RelativeLayout.LayoutParams) layout_title.getLayoutParams();
		if(align==1){
			lpl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}else if(align==2){
			lpl.addRule(RelativeLayout.CENTER_IN_PARENT);
		}else if(align==3){
			lpl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}else{
			lpl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}
		
		
		
		titlt_context.setText(title);
		
		
		more_text1.setText(more_text);
		
		
		// An empty titleImg hides the image so it takes no space; otherwise bitmapUtils loads it
		// into the view.
		if(!TextUtils.isEmpty(titleImg)){
			image_titlt.setVisibility(View.VISIBLE);	
			bitmapUtils.display(image_titlt, titleImg);
		}else{
			image_titlt.setVisibility(View.GONE);
		}
		
		layout_bar.addView(myview);
	}

}
