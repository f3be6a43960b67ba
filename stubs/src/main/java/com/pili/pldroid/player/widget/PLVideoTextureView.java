// Stand-in for the PLDroidPlayer video view: renders nothing; keeps path, options and play state, reports rendering start.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnInfoListener;

public class PLVideoTextureView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AVOptions options;
    private int displayAspectRatio;
    private boolean looping;
    private View bufferingIndicator;
    private PLOnInfoListener onInfoListener;
    private String videoPath;
    private boolean prepared;
    private boolean playing;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setDisplayAspectRatio(int displayAspectRatio) {
        this.displayAspectRatio = displayAspectRatio;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setBufferingIndicator(View view) {
        this.bufferingIndicator = view;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setVideoPath(String path) {
        stopPlayback();
        this.videoPath = path;
    }

    /** A first start buffers, then reports rendering start on the main looper; a start after pause resumes. */
    public void start() {
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        playing = true;
        if (prepared) {
            return;
        }
        prepared = true;
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(VISIBLE);
        }
        // Rendering start is posted without opening the path, so even a bad or unreachable path is
        // reported as rendering, where the real player would report an error instead.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!playing) {
                    prepared = false;
                    return;
                }
                if (bufferingIndicator != null) {
                    bufferingIndicator.setVisibility(GONE);
                }
                if (onInfoListener != null) {
                    onInfoListener.onInfo(PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            }
        });
    }

    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
        prepared = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
