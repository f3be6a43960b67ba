// Stand-in for the Google VR video view: renders nothing; keeps the video, play state and position; a tap reports a click.
// A loaded video is taken as a one-minute medium (60000 ms), so seeking moves the position.
package com.google.vr.sdk.widgets.video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.google.vr.sdk.widgets.common.VrWidgetView;

import java.io.IOException;

public class VrVideoView extends VrWidgetView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VrVideoEventListener eventListener;
    private Uri uri;
    private Options options;
    private boolean playing;
    private long position;

    public VrVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onClick();
                }
            }
        });
    }

    public void setEventListener(VrVideoEventListener listener) {
        this.eventListener = listener;
    }

    /** May run off the main thread; the load result is reported on the main looper, and playback starts. */
    public void loadVideo(Uri uri, Options options) throws IOException {
        this.uri = uri;
        this.options = options;
        position = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                playing = true;
                if (eventListener != null) {
                    eventListener.onLoadSuccess();
                }
            }
        });
    }

    public void playVideo() {
        playing = uri != null;
    }

    public void pauseVideo() {
        playing = false;
    }

    public void seekTo(long position) {
        this.position = position;
    }

    public long getCurrentPosition() {
        return position;
    }

    public long getDuration() {
        return uri == null ? 0 : 60000;
    }

    @Override
    public void shutdown() {
        super.shutdown();
        playing = false;
    }

    public static class Options {
        public static final int FORMAT_DEFAULT = 1;
        public static final int FORMAT_HLS = 2;
        public int inputFormat = FORMAT_DEFAULT;
    }
}
