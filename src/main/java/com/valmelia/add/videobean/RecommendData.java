package com.valmelia.add.videobean;

import java.util.List;

/**
 * One page of a video feed.
 */
public class RecommendData {

    private List<RecommentBean> content;

    public List<RecommentBean> getContent() {
        return content;
    }
}
