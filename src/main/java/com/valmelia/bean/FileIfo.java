package com.valmelia.bean;

import java.io.Serializable;

/**
 * A file to download: its address, length in bytes and the name it is saved under.
 */
public class FileIfo implements Serializable {
    private String fileurl;
    private int filelength;
    private String filename;

    public FileIfo(String fileurl, int filelength, String filename) {
        this.fileurl = fileurl;
        this.filelength = filelength;
        this.filename = filename;
    }

    public String getFileurl() {
        return fileurl;
    }

    public int getFilelength() {
        return filelength;
    }

    public String getFilename() {
        return filename;
    }
}
