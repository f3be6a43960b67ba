package com.valmelia.add.videobean;

/**
 * Asks for the videos of a user: userId is the viewer, otherUserId the user whose videos are listed ("" for the viewer's own).
 */
public class MyVideo {

    private String userId;
    private String otherUserId;

    public MyVideo(String userId, String otherUserId) {
        this.userId = userId;
        this.otherUserId = otherUserId;
    }
}
