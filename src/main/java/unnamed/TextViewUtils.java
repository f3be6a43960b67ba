package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text sizes of list rows, given in sp and turned into pixels with the context's font scale.
 */
public class TextViewUtils {
    public static void setTextSize(Context context, TextView textView, float sp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp * context.getResources().getDisplayMetrics().scaledDensity);
    }
}
