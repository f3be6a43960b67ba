package com.valmelia.add.videobean;

/**
 * The reply to a video upload: where the converted video and its first frame are.
 */
public class VideoviewUpLoadBean {

    private boolean success;
    private String msg;
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String convertVideoPath;
        private String image;

        public String getConvertVideoPath() {
            return convertVideoPath;
        }

        public String getImage() {
            return image;
        }
    }
}
