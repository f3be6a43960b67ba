// Stand-in for DKPlayer's standard controller: a cover image that starts playback, a title and a seek bar.
package com.dueeeke.videoplayer.videocontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.dueeeke.videoplayer.player.IjkVideoView;

public class StandardVideoController extends FrameLayout implements View.OnClickListener {
    private final ImageView thumb;
    private final TextView titleView;
    private final SeekBar seekBar;
    private IjkVideoView mediaPlayer;

    public StandardVideoController(Context context) {
        this(context, null);
    }

    public StandardVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumb = new ImageView(context);
        thumb.setId(R.id.thumb);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumb.setOnClickListener(this);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // The seek bar is added but never updated from or wired to the player here, unlike
        // DKPlayer's controller, which tracks and seeks playback with it.
        seekBar = new SeekBar(context);
        seekBar.setId(R.id.seekBar);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setMediaPlayer(IjkVideoView mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /** The cover shows until playback starts and again once the player is back to idle. */
    public void setPlayState(int playState) {
        // Only the cover reacts to play state in this stub, while DKPlayer's controller also shows
        // loading, error and completion views.
        if (playState == IjkVideoView.STATE_PLAYING) {
            thumb.setVisibility(GONE);
        } else if (playState == IjkVideoView.STATE_IDLE) {
            thumb.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.thumb && mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void setLive() {
        seekBar.setVisibility(GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setTitleShow(boolean show) {
        titleView.setVisibility(show ? VISIBLE : GONE);
    }

    public ImageView getThumb() {
        return thumb;
    }
}
