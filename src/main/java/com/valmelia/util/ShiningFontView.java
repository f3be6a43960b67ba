/*
 * A TextView whose paint carries a horizontal gradient (text colour, white, text colour), rebuilt
 * each time the size changes. Every draw while visible shifts the gradient and schedules the next
 * draw 80 ms later, so the white band sweeps across the letters.
 */
package com.valmelia.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The "loading" text: a light band runs across the letters while it is shown.
 */
public class ShiningFontView extends TextView {
    private final Matrix matrix = new Matrix();
    private LinearGradient gradient;
    private int offset;

    public ShiningFontView(Context context) {
        this(context, null);
    }

    public ShiningFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("加载中...");
        }
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int base = getCurrentTextColor();
        // The gradient spans one view width left of the origin, so at offset 0 the band sits off
        // the left edge; CLAMP keeps the text colour outside it.
        gradient = new LinearGradient(-w, 0, 0, 0, new int[]{base, Color.WHITE, base}, null, Shader.TileMode.CLAMP);
        getPaint().setShader(gradient);
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);
        if (gradient != null && getVisibility() == VISIBLE) {
            // The offset steps by a tenth of the width plus one and wraps at twice the width, so
            // the band leaves on the right before restarting; e.g. width 200 steps by 21 and wraps
            // at 400. Math.max keeps the modulus above zero at width 0.
            offset = (offset + getWidth() / 10 + 1) % (2 * Math.max(getWidth(), 1));
            matrix.setTranslate(offset, 0);
            gradient.setLocalMatrix(matrix);
            postInvalidateDelayed(80);
        }
    }
}
