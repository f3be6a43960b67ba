package com.valmelia.add.videochoose;

/**
 * A local video file that can be chosen, with its length in milliseconds.
 */
public class TCVideoFileInfo {

    private String filePath;
    private long duration;

    public String getFilePath() {
        return filePath;
    }

    public long getDuration() {
        return duration;
    }
}
