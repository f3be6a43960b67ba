/*
 * Two builders each append a heading row to a LinearLayout: a 10 px wide accent bar drawn from a
 * drawable, then a dark grey 16 sp title, both vertically centred. They differ only in margins.
 * The first puts top above the row and nothing below. The second puts topPadding both above and
 * below.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;

public class SectionHeaderBuilder {

	public static void buildSectionHeader(LinearLayout layout, String title, Context context, int margin, int top) {
		LinearLayout promote = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(margin, top, margin, 0);
		promote.setLayoutParams(params);
		promote.setGravity(Gravity.CENTER_VERTICAL);
		promote.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(promote);
		ImageView iv = new ImageView(context);
		iv.setBackgroundColor(0x953c45);
		iv.setBackgroundResource(R.drawable.shouyeimage_bg);
		iv.setPadding(0, 0, 0, 0);
		// The bar takes the row height minus 8 px top and bottom margins, so its length follows
		// the title's line height.
		LinearLayout.LayoutParams lpl = new LinearLayout.LayoutParams(10,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lpl.setMargins(2, 8, 0, 8);
		promote.addView(iv, lpl);
		TextView tv = new TextView(context);
		tv.setTextColor(0xff333333);
		// setTextSize with one argument uses scaled pixels, so the title follows the user's font
		// size setting.
		tv.setTextSize(16);
		tv.setText(title);
		LinearLayout.LayoutParams lpl1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 40 px left margin separates the title from the bar.
		lpl1.setMargins(40, 0, 0, 0);
		promote.addView(tv, lpl1);
	}

	public static void buildSectionHeaderWithMargins(LinearLayout layout, String title, Context context, int leftPadding, int topPadding) {
		LinearLayout promote = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Using topPadding for the bottom margin too keeps equal space above and below the
		// heading.
		params.setMargins(leftPadding, topPadding, leftPadding, topPadding);
		promote.setLayoutParams(params);
		promote.setGravity(Gravity.CENTER_VERTICAL);
		promote.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(promote);
		ImageView iv = new ImageView(context);
		iv.setBackgroundColor(0x953c45);
		iv.setBackgroundResource(R.drawable.shouyeimage_bg);
		iv.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams lpl = new LinearLayout.LayoutParams(10,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lpl.setMargins(2, 8, 0, 8);
		promote.addView(iv, lpl);
		TextView tv = new TextView(context);
		tv.setTextColor(0xff333333);
		tv.setTextSize(16);
		tv.setText(title);
		LinearLayout.LayoutParams lpl1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lpl1.setMargins(40, 0, 0, 0);
		promote.addView(tv, lpl1);
	}

}
