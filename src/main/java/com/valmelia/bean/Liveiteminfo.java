package com.valmelia.bean;

/**
 * A live channel: name, logo path, stream address and whether it is playing.
 */
public class Liveiteminfo {
    private String name;
    private String path;
    private String url;
    private String chaId;
    private boolean toPlay;

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setChaId(String chaId) {
        this.chaId = chaId;
    }

    public void setToPlay(boolean toPlay) {
        this.toPlay = toPlay;
    }
}
