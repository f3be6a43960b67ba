// Stand-in for the DKPlayer video view: renders nothing; keeps URL, play state, position and listeners. A URL that was
// set is taken as a one-minute medium (60000 ms), so seeking moves the position.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.util.ProgressManagerImpl;
import com.dueeeke.videoplayer.videocontroller.StandardVideoController;

import java.util.ArrayList;
import java.util.List;

public class IjkVideoView extends FrameLayout {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnVideoViewStateChangeListener> listeners = new ArrayList<>();
    private String url;
    private int playState = STATE_IDLE;
    private long position;
    private float speed = 1f;
    private int screenScale;
    private boolean mirrorRotation;
    private boolean fullScreen;
    private boolean managed;
    private StandardVideoController controller;
    private ProgressManagerImpl progressManager;
    private IjkPlayer mediaPlayer;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoController(StandardVideoController controller) {
        if (this.controller == controller) {
            return;
        }
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        if (controller != null) {
            if (controller.getParent() != null) {
                ((ViewGroup) controller.getParent()).removeView(controller);
            }
            controller.setMediaPlayer(this);
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setCustomMediaPlayer(IjkPlayer player) {
        this.mediaPlayer = player;
    }

    public void setProgressManager(ProgressManagerImpl progressManager) {
        this.progressManager = progressManager;
    }

    public void addToVideoViewManager() {
        managed = true;
    }

    public void addOnVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
        listeners.add(listener);
    }

    /** Preparing is reported at once; prepared and playing follow on the main looper, as a real prepare would. */
    public void start() {
        if (playState == STATE_PAUSED) {
            setPlayState(STATE_PLAYING);
            return;
        }
        if (playState == STATE_PREPARING || playState == STATE_PREPARED || playState == STATE_PLAYING) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            setPlayState(STATE_ERROR);
            return;
        }
        if (managed) {
            VideoViewManager.instance().setCurrentVideoPlayer(this);
        }
        if (mediaPlayer != null) {
            mediaPlayer.initPlayer();
        }
        position = progressManager == null ? 0 : progressManager.getSavedProgress(url);
        setPlayState(STATE_PREPARING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playState != STATE_PREPARING) {
                    return;
                }
                setPlayState(STATE_PREPARED);
                setPlayState(STATE_PLAYING);
            }
        });
    }

    public void pause() {
        if (playState == STATE_PLAYING) {
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (playState == STATE_PAUSED) {
            setPlayState(STATE_PLAYING);
        }
    }

    public void release() {
        if (progressManager != null && url != null && playState != STATE_IDLE) {
            progressManager.saveProgress(url, position);
        }
        position = 0;
        if (playState != STATE_IDLE) {
            setPlayState(STATE_IDLE);
        }
    }

    public void stopPlayback() {
        release();
    }

    /**
     * Position only changes here and from saved progress in start; unlike DKPlayer, it never
     * advances while playing, so release saves the seek or restored point.
     */
    public void seekTo(long position) {
        this.position = position;
    }

    public long getDuration() {
        return TextUtils.isEmpty(url) ? 0 : 60000;
    }

    /**
     * Always {0, 0} in this stub, unlike DKPlayer, which reports the decoded video's width and
     * height.
     */
    public int[] getVideoSize() {
        return new int[]{0, 0};
    }

    /**
     * Scale, speed and mirroring are only stored here and nothing reads them, whereas DKPlayer
     * applies them to the rendered picture.
     */
    public void setScreenScale(int screenScale) {
        this.screenScale = screenScale;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setMirrorRotation(boolean enable) {
        this.mirrorRotation = enable;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Nothing in this stub sets fullScreen, so this returns false here, unlike DKPlayer, where
     * entering full screen makes back leave it.
     */
    public boolean onBackPressed() {
        if (fullScreen) {
            fullScreen = false;
            for (OnVideoViewStateChangeListener l : new ArrayList<>(listeners)) {
                l.onPlayerStateChanged(PLAYER_NORMAL);
            }
            return true;
        }
        return false;
    }

    private void setPlayState(int state) {
        playState = state;
        if (controller != null) {
            controller.setPlayState(state);
        }
        for (OnVideoViewStateChangeListener l : new ArrayList<>(listeners)) {
            l.onPlayStateChanged(state);
        }
    }
}
