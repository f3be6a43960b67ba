package com.valmelia.add.videobean;

/**
 * One counted view of a video.
 */
public class NewHistory {

    private long videoId;

    public NewHistory(long videoId) {
        this.videoId = videoId;
    }
}
