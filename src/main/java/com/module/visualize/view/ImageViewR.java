/*
 * Clips its drawing to a rounded rectangle of its own bounds. setRound stores four corner radii as
 * the x and y pairs that Path.addRoundRect expects. draw clips the canvas to that path around the
 * normal drawing, so background and image both get round corners.
 */
package com.module.visualize.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image (popimage) drawn with rounded corners: top-left, top-right, bottom-right, bottom-left radii in pixels.
 */
public class ImageViewR extends ImageView {
	/**
	 * Two floats per corner, clockwise from top-left; all zero gives square corners.
	 */
	private final float[] radii = new float[8];

	public ImageViewR(Context context) {
		super(context);
	}

	public ImageViewR(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRound(int topLeft, int topRight, int bottomRight, int bottomLeft) {
		int[] corners = {topLeft, topRight, bottomRight, bottomLeft};
		for (int i = 0; i < 4; i++) {
			// Corners are circular, so x equals y; setRound(10, 0, 0, 10) gives {10, 10, 0, 0, 0,
			// 0, 10, 10}.
			radii[i * 2] = corners[i];
			radii[i * 2 + 1] = corners[i];
		}
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		Path path = new Path();
		// Built each draw from the current size, so it follows size changes.
		path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
		// save and restore keep the clip from affecting whatever draws after this view.
		canvas.save();
		canvas.clipPath(path);
		super.draw(canvas);
		canvas.restore();
	}
}
