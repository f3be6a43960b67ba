package com.valmelia.util;

import android.content.Context;
import android.view.View;

/**
 * The snow layer of the browser; nothing is drawn unless a page shows it.
 */
public class FlakeView extends View {

    public FlakeView(Context context) {
        super(context);
    }
}
