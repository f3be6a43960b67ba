// Stand-in for an AMap marker: kept in its map's marker list until removed; draws nothing.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.ScaleAnimation;

import java.util.List;

public class Marker {
    private final MarkerOptions options;
    private final List<Marker> owner;
    private boolean clickable = true;
    private ScaleAnimation animation;

    public Marker(MarkerOptions options, List<Marker> owner) {
        this.options = options;
        this.owner = owner;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setPosition(LatLng position) {
        options.position(position);
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setAnimation(ScaleAnimation animation) {
        this.animation = animation;
    }

    /**
     * Plays nothing and only reports whether an animation was set, unlike AMap, which runs the
     * animation on the marker.
     */
    public boolean startAnimation() {
        return animation != null;
    }

    public void remove() {
        owner.remove(this);
    }
}
