/*
 * Each addFavor call adds a new heart ImageView centred in the layout and animates it with
 * ViewPropertyAnimator. Over 800 ms it rises by a quarter of the layout's height, grows to 1.5
 * times its size and fades out, then it is removed. Quick taps can stack several hearts at once.
 */
package com.valmelia.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cdvcloud.xiangfen.R;

/**
 * The area of a video that takes the like taps: each like lets a heart rise from its middle and fade.
 */
public class FavorLayout extends RelativeLayout {

    public FavorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFavor() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.mipmap.collect_yes);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(heart, params);
        // The height is read when the call is made; e.g. a 1200-pixel-high layout sends the heart
        // 300 pixels up.
        heart.animate().translationY(-getHeight() / 4f).alpha(0f).scaleX(1.5f).scaleY(1.5f).setDuration(800)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeView(heart);
                    }
                });
    }
}
