/*
 * Appends a full-width, 20 px tall light grey band to a LinearLayout as a section separator, set
 * top pixels below the view above it.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SpacerViewBuilder {

	public static void buildSpacer(LinearLayout layout, Context context, int margin, int top) {
		RelativeLayout spacer = new RelativeLayout(context);
		spacer.setBackgroundColor(0xffeaeaea);
		LinearLayout.LayoutParams lpl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 20);
		lpl.setMargins(0, top, 0, 0);
		spacer.setLayoutParams(lpl);
		layout.addView(spacer);
	}

}
