/*
 * Plays the channel handed over in the intent and fills the area below the player with a fragment.
 * For TV (urlType 2, also the default) it goes through switchFragment, which plays the stream and
 * shows the programme guide; for any other type it plays the stream and shows the switchable
 * channel list. The title field is shared state: switchFragment sets it before playVideo reads it
 * for the controller. The player follows the activity's pause, resume and destroy.
 */
package com.live.tidemedia.juxian;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.videocontroller.StandardVideoController;
import com.live.tidemedia.juxian.bean.JxManagerBean;
import com.live.tidemedia.juxian.bean.TelevisionBean;
import com.live.tidemedia.juxian.fragment.JxCanSwitchListFragment;
import com.live.tidemedia.juxian.fragment.ProgramFragment;

/**
 * Plays a TV (urlType 2) or radio channel. Under the player: the TV channel's programme guide, or the radio
 * channels to switch to.
 */
public class JxCanSwitchActivity extends FragmentActivity {
    private IjkVideoView player;
    private JxManagerBean jxManagerBean;
    private int urlType;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jx_activity_can_switch);
        player = (IjkVideoView) findViewById(R.id.jx_player);
        // The intent must carry "bean", since its title is read at once.
        TelevisionBean bean = (TelevisionBean) getIntent().getSerializableExtra("bean");
        jxManagerBean = (JxManagerBean) getIntent().getSerializableExtra("jxManagerBean");
        urlType = getIntent().getIntExtra("urlType", 2);
        title = bean.getTitle();
        if (urlType == 2) {
            // jxManagerBean must be present on this path, because switchFragment reads its base
            // address.
            switchFragment(bean.getPhoto(), bean.getContentID(), bean.getContentUrl(), title);
        } else {
            playVideo(bean.getContentUrl(), true);
            show(JxCanSwitchListFragment.getInstance(jxManagerBean, urlType, false));
        }
    }

    /** Plays another channel under its title; a TV channel shows its programme guide. */
    public void switchFragment(String photo, String contentID, String url, String title) {
        this.title = title;
        playVideo(url, true);
        if (urlType == 2) {
            show(ProgramFragment.getInstance(url, contentID, "", contentID, jxManagerBean.getBaseUrl()));
        }
    }

    /** Plays a stream: live, or a recorded (time-shifted) range with a seek bar. */
    public void playVideo(String url, boolean isLive) {
        // A fresh controller per stream, so live mode and the title never carry over from the
        // previous one.
        StandardVideoController controller = new StandardVideoController(this);
        if (isLive) {
            controller.setLive();
        }
        controller.setTitle(title);
        // Stops the current stream before the new address is set.
        player.release();
        player.setUrl(url);
        player.setVideoController(controller);
        player.start();
    }

    private void show(Fragment fragment) {
        // commitAllowingStateLoss lets a switch go through even after the activity's state is
        // saved, at the cost that this swap may be lost if the activity is rebuilt.
        getSupportFragmentManager().beginTransaction().replace(R.id.jx_content, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
