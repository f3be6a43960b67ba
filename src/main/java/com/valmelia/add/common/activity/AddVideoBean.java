package com.valmelia.add.common.activity;

/**
 * A video to publish: title, video address, author, type, cover, state and the hours before it may be listed.
 */
public class AddVideoBean {

    private String name;
    private String url;
    private String userId;
    private String typeId;
    private String videoImg;
    private String status;
    private String hours;

    public AddVideoBean(String name, String url, String userId, String typeId, String videoImg, String status, String hours) {
        this.name = name;
        this.url = url;
        this.userId = userId;
        this.typeId = typeId;
        this.videoImg = videoImg;
        this.status = status;
        this.hours = hours;
    }
}
