/*
 * Builds drawables at runtime: a tinted copy of a drawable resource, a two-state normal/pressed
 * selector, and rounded solid-color shapes from the nested GradientBuilder. createRoundedSelector
 * builds two shapes with the builder and passes them to createSelector. The builder sets up one
 * GradientDrawable through chained setters and returns it from build. Below Lollipop, color lists
 * are turned into plain ints before they are applied.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableUtils {

    public static Drawable tintDrawable(Context context, @NonNull int resId, int color){
        // The tint goes on a wrapped, mutated copy, so other drawables loaded from the same
        // resource keep their color.
        Drawable sourceDrawable=ContextCompat.getDrawable(context,resId);
        Drawable tintDrawable=mutableWrap(sourceDrawable);
        DrawableCompat.setTint(tintDrawable,color);
        return tintDrawable;
    }

    @NonNull
    private static Drawable mutableWrap(@NonNull Drawable drawable) {
        // A new instance from the constant state, followed by mutate(), gets its own state;
        // without this, setTint could change every drawable that shares the state. With no
        // constant state, the given drawable itself is wrapped.
        Drawable.ConstantState drawableState = drawable.getConstantState();
        // 当drawable和它的基础状态同时存在 创建新的实例并且wrap
        if (drawableState != null) {
            drawable = drawableState.newDrawable();
        }
        drawable = DrawableCompat.wrap(drawable).mutate();
        return drawable;
    }

    public static StateListDrawable createSelector(Drawable normal, Drawable pressed) {
        if (null == normal) {
            return null;
        }

        // A null pressed drawable makes both states show the normal one, so a press gives no
        // visual change.
        Drawable choosePressed = pressed == null ? normal : pressed;

        // A state set requires each positive attribute and forbids each negated one. This set
        // means enabled and not pressed.
        int disableStatus[] = new int[] {
                android.R.attr.state_enabled, -android.R.attr.state_pressed
        };
        int pressedStatus[] = new int[] {
                android.R.attr.state_enabled, android.R.attr.state_pressed
        };

        StateListDrawable selector = new StateListDrawable();
        // States are tried in the order they were added, and the first match wins. The two sets
        // differ on pressed, so they never both match.
        selector.addState(disableStatus, normal); // 正常状态
        selector.addState(pressedStatus, choosePressed); // 按下状态
        return selector;
    }

    public static StateListDrawable createRoundedSelector(int normalColor, int pressedColor, float radius) {
        Drawable norDrawable = null;
        Drawable preDrawable = null;
        // Below Lollipop, build() calls getDefaultColor() on the stroke color, so setStroke must
        // have been called. These builders therefore add a stroke in the fill color whose width is
        // the radius cast to int. On Lollipop and above no stroke is set, and build passes width
        // -1 with no color list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            norDrawable = new DrawableUtils.GradientBuilder(GradientDrawable.RECTANGLE).setSolidColor(normalColor).setCornerRadius(radius)
                    .build();
            preDrawable = new DrawableUtils.GradientBuilder(GradientDrawable.RECTANGLE).setSolidColor(pressedColor).setCornerRadius(radius)
                    .build();
        }
        else {
            norDrawable = new DrawableUtils.GradientBuilder(GradientDrawable.RECTANGLE).setSolidColor(normalColor).setCornerRadius(radius)
                    .setStroke((int) radius, normalColor).build();
            preDrawable = new DrawableUtils.GradientBuilder(GradientDrawable.RECTANGLE).setSolidColor(pressedColor).setCornerRadius(radius)
                    .setStroke((int) radius, pressedColor).build();
        }

        return createSelector(norDrawable, preDrawable);
    }

    public static class GradientBuilder {
        /**
         * GradientDrawable.RECTANGLE: 矩形
         * GradientDrawable.OVAL:      圆形
         * GradientDrawable.LINE:      线形
         * 其他值按矩形处理
         */
        public GradientBuilder(int shape) {
            // Any other shape value, such as GradientDrawable.RING, becomes a rectangle.
            shape = shape == GradientDrawable.RECTANGLE || shape == GradientDrawable.OVAL || shape == GradientDrawable.LINE ? shape
                    : GradientDrawable.RECTANGLE;
            // drawable is already assigned at this point, because field initializers run before
            // the constructor body even though they appear below it.
            drawable.setShape(shape);
        }

        GradientDrawable drawable = new GradientDrawable();
        private ColorStateList solidColor;
        private ColorStateList strokeColor;
        /**
         * -1 means no stroke was set, and it reaches setStroke unchanged if setStroke was never
         * called.
         */
        private int strokeWidth = -1;
        private float cornerRadius = 0;

        private float[] cornerRadii = null;
        private float dashWidth = 0;
        private float dashGap = 0;

        /**
         * 填充色
         *
         */
        public GradientBuilder setSolidColor(@ColorInt int solidColor) {
            this.solidColor = ColorStateList.valueOf(solidColor);
            return this;
        }

        /**
         * 边框
         *
         */
        public GradientBuilder setStroke(int width, @ColorInt int color) {
            this.strokeWidth = width;
            this.strokeColor = ColorStateList.valueOf(color);
            return this;
        }

        /**
         * 设置统一的圆角半径(单位为像素)，小于0时按0处理
         */
        public GradientBuilder setCornerRadius(float radius) {
            // Negative radii clamp to 0 (-4f becomes 0). Any per-corner array is cleared so that
            // build uses this uniform radius.
            this.cornerRadius = radius < 0 ? 0 : radius;
            this.cornerRadii = null;
            return this;
        }

        /**
         * Every call sets up and returns the same GradientDrawable instance, so building twice
         * from one builder gives one shared object. Below Lollipop, setSolidColor and setStroke
         * must be called first because their color lists are dereferenced here.
         */
        public Drawable build() {
            if (this.cornerRadii != null) {
                drawable.setCornerRadii(this.cornerRadii);
            }
            else if (cornerRadius > 0) {
                drawable.setCornerRadius(cornerRadius);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable.setColor(this.solidColor);
                drawable.setStroke(this.strokeWidth, this.strokeColor, this.dashWidth, this.dashGap);
            }
            else {
                drawable.setColor(this.solidColor.getDefaultColor());
                drawable.setStroke(this.strokeWidth, this.strokeColor.getDefaultColor(), this.dashWidth, this.dashGap);
            }
            return drawable;
        }
    }
}
