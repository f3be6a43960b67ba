/*
 * onDraw paints a dark circle whose radius is half the view's smaller side. When a cover bitmap is
 * set, it also paints an inner circle through a BitmapShader whose matrix scales, centres and
 * rotates the cover. While playing, each draw adds a degree and redraws after 30 ms, so
 * setPlaying(false) stops the turn at its current angle.
 */
package com.valmelia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The audio player's record: a dark disc with the track's cover in its middle, turning while a track plays.
 */
public class GramophoneView extends View {
    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint picturePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap picture;
    private boolean playing;
    private float angle;

    public GramophoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        discPaint.setColor(0xff222222);
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        invalidate();
    }

    public boolean getPlaying() {
        return playing;
    }

    public void setPictureRes(Bitmap picture) {
        this.picture = picture;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, discPaint);
        if (picture != null) {
            float inner = radius * 0.6f;
            BitmapShader shader = new BitmapShader(picture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // The cover's shorter side is scaled to the inner diameter, so the cover fills the
            // circle and the longer side is cropped; e.g. radius 100 gives inner 60, and a 300x200
            // cover scales by 0.6.
            float scale = 2 * inner / Math.min(picture.getWidth(), picture.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate(cx - picture.getWidth() * scale / 2, cy - picture.getHeight() * scale / 2);
            // Rotation is applied last, about the view centre, so the cover turns in place.
            matrix.postRotate(angle, cx, cy);
            shader.setLocalMatrix(matrix);
            picturePaint.setShader(shader);
            canvas.drawCircle(cx, cy, inner, picturePaint);
        }
        if (playing) {
            // One degree every 30 ms is a full turn in about 10.8 seconds.
            angle = (angle + 1) % 360;
            postInvalidateDelayed(30);
        }
    }
}
