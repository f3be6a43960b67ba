/*
 * Holds the reply to a cover upload: a success flag, a message and an UploadImgBean payload, each
 * read through its getter.
 */
package com.valmelia.add.videobean;

/**
 * The reply to a cover upload.
 */
public class VideoviewUpLoadImg {

    private boolean success;
    private String msg;
    private UploadImgBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public UploadImgBean getData() {
        return data;
    }
}
