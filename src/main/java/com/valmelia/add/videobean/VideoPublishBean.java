package com.valmelia.add.videobean;

/**
 * The reply to publishing a video.
 */
public class VideoPublishBean {

    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
