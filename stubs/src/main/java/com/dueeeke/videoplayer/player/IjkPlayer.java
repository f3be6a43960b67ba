// Stand-in for DKPlayer's IJK player wrapper: holds the IjkMediaPlayer its options go to; decodes nothing.
package com.dueeeke.videoplayer.player;

import android.content.Context;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayer {
    protected IjkMediaPlayer mMediaPlayer;
    protected Context mAppContext;

    public IjkPlayer(Context context) {
        mAppContext = context.getApplicationContext();
    }

    public void initPlayer() {
        mMediaPlayer = new IjkMediaPlayer();
        setOptions();
    }

    public void setOptions() {
    }
}
