/*
 * Stacks a PLDroid texture video view, a centred play icon and a bottom bar of play/pause and
 * full-screen icons in one FrameLayout built in code. The centre icon and the bar icon share one
 * toggle that starts or pauses by the view's isPlaying. start and pause then call showState, which
 * sets the icons from that same flag. A path is set with setPlayerPath before start, and onDestroy
 * stops playback.
 */
package com.valmelia.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pili.pldroid.player.widget.PLVideoTextureView;

/**
 * A full-screen video player on PLDroid's video view: a centre play button, a bottom bar with play/pause and
 * full screen, and tap-to-pause.
 */
public class VideoPlayerView extends FrameLayout {
    private final PLVideoTextureView videoView;
    private final ImageView centerPlay;
    private final ImageView playPause;
    private final ImageView fullScreen;
    private final LinearLayout bottomBar;
    /**
     * This only gates the centre icon inside showState; isShowCenterPlayerBtn changes it and
     * reapplies the state at once.
     */
    private boolean showCenterPlayer = true;
    /**
     * Off by default, so tapping the video area does nothing until isTouchForPause(true) is
     * called.
     */
    private boolean touchForPause;
    /**
     * Null until setOnFullScreenClickListener is called; the full-screen icon does nothing while
     * it is null.
     */
    private Activity activity;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new PLVideoTextureView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        centerPlay = new ImageView(context);
        centerPlay.setImageResource(android.R.drawable.ic_media_play);
        addView(centerPlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        bottomBar = new LinearLayout(context);
        bottomBar.setBackgroundColor(0x80000000);
        playPause = new ImageView(context);
        fullScreen = new ImageView(context);
        fullScreen.setImageResource(android.R.drawable.ic_menu_crop);
        bottomBar.addView(playPause, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottomBar.addView(fullScreen);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Decides by the player's own state rather than a stored flag, so the toggle still acts
        // correctly if playback changed elsewhere.
        OnClickListener toggle = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }
        };
        centerPlay.setOnClickListener(toggle);
        playPause.setOnClickListener(toggle);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only pauses; a tap on a paused video does not resume it.
                if (touchForPause && videoView.isPlaying()) {
                    pause();
                }
            }
        });
        fullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    // Flips between landscape and portrait by the requested orientation. Any other
                    // value, such as unspecified at first, goes to landscape.
                    activity.setRequestedOrientation(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        // Nothing is playing yet, so this shows the centre icon and the play image.
        showState();
    }

    /** The full-screen button turns this activity between landscape and portrait. */
    public void setOnFullScreenClickListener(Activity activity) {
        this.activity = activity;
    }

    public void isShowFullScreenBtn(boolean show) {
        fullScreen.setVisibility(show ? VISIBLE : GONE);
    }

    public void isShowPlayerBottomBar(boolean show) {
        bottomBar.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Reapplied at once, so hiding takes effect even while the video is paused.
     */
    public void isShowCenterPlayerBtn(boolean show) {
        showCenterPlayer = show;
        showState();
    }

    public void isTouchForPause(boolean touchForPause) {
        this.touchForPause = touchForPause;
    }

    public VideoPlayerView setPlayerPath(String path) {
        videoView.setVideoPath(path);
        return this;
    }

    public void start() {
        videoView.start();
        showState();
    }

    public void pause() {
        videoView.pause();
        showState();
    }

    /**
     * This only stops playback; the icons are left as they were.
     */
    public void onDestroy() {
        videoView.stopPlayback();
    }

    /**
     * The one place that syncs the icons with the player. The centre icon shows only when allowed
     * and not playing. The bar icon shows pause while playing and play otherwise.
     */
    private void showState() {
        boolean playing = videoView.isPlaying();
        centerPlay.setVisibility(showCenterPlayer && !playing ? VISIBLE : GONE);
        playPause.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
