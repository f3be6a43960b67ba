/*
 * Holds one image name string, which stays null until setImgName is called.
 */
package com.valmelia.add.videobean;

public class UploadImgBean {

    private String imgName;

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }
}
