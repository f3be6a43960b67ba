package com.valmelia.view;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The media engine of the app's JiaoZi players. ijkplayer is not served, so it decodes through Android's
 * MediaPlayer, as JiaoZi's own engine does.
 */
public class JZMediaIjk extends JZMediaSystem {
    public JZMediaIjk(Jzvd jzvd) {
        super(jzvd);
    }
}
