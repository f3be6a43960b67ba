/*
 * Records a user id and a video id together with a meid string and a playback count. Both
 * constructors fill the same fields, and the setters can change any of them afterwards.
 */
package com.valmelia.add.videobean;

public class UserBrowseHistory {

    private String userId;
    private String videoId;
    private String meid;
    /**
     * The three-argument constructor leaves this at 0.
     */
    private int playbackNumber;
    public UserBrowseHistory(String userId,String videoId,String  meid){
        this.userId = userId;
        this.videoId = videoId;
        this.meid = meid;
    }
    /**
     * The imei argument is stored in the meid field, so getMeid returns whatever identifier was
     * passed here.
     */
    public UserBrowseHistory(String userId,String videoId,String imei,int playbackNumber){
        this.userId = userId;
        this.videoId = videoId;
        this.meid =imei;
        this.playbackNumber = playbackNumber;
    }

    public int getPlaybackNumber() {
        return playbackNumber;
    }

    public void setPlaybackNumber(int playbackNumber) {
        this.playbackNumber = playbackNumber;
    }
    public String getMeid() {
        return meid;
    }

    public void setMeid(String meid) {
        this.meid = meid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
