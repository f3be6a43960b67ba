// Stand-in for the Google VR widget base view: renders nothing; keeps the widget settings.
package com.google.vr.sdk.widgets.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VrWidgetView extends FrameLayout {
    private boolean touchTracking;
    private boolean fullscreenButton;
    private boolean infoButton;
    private boolean stereoModeButton;
    private boolean rendering = true;

    public VrWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These setters and rendering calls only store flags that nothing reads, whereas the Google VR
     * widget applies them to what it draws.
     */
    public void setTouchTrackingEnabled(boolean enabled) {
        touchTracking = enabled;
    }

    public void setFullscreenButtonEnabled(boolean enabled) {
        fullscreenButton = enabled;
    }

    public void setInfoButtonEnabled(boolean enabled) {
        infoButton = enabled;
    }

    public void setStereoModeButtonEnabled(boolean enabled) {
        stereoModeButton = enabled;
    }

    public void pauseRendering() {
        rendering = false;
    }

    public void resumeRendering() {
        rendering = true;
    }

    public void shutdown() {
        rendering = false;
    }
}
