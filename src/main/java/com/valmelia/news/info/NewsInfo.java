/*
 * Serializable value object for one row of a channel's news list, carried between screens in an
 * Intent or a Bundle. Most fields are plain strings that stay null until set. images and traffic
 * start non-null, isno starts at 0 and readed starts false.
 */
package com.valmelia.news.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One news item of a channel list. isno at or above 200000000 marks a pinned item; time is "yyyy-MM-dd HH:mm:ss".
 */
public class NewsInfo implements Serializable {
    private String id;
    private String uuid;
    private String title;
    private String img;
    /**
     * Starts as an empty list, so getImages returns a list that can be iterated even when no
     * images were set. Passing null to setImages ends this.
     */
    private List<String> images = new ArrayList<>();
    private String videoUrl;
    private String recordJumpUrl;
    private String recordType;
    private String rdthem;
    private String author;
    private String authorImg;
    private String time;
    private String context;
    /**
     * Defaults to "" rather than null, unlike the other strings, so it can be shown directly.
     */
    private String traffic = "";
    private String createType;
    /**
     * Held as a long. For example, 200000005 marks a pinned item and 199999999 does not.
     */
    private long isno;
    /**
     * False for a new item. The setter for it is named setIsReaded, not setReaded.
     */
    private boolean readed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Returns the stored list itself, so a caller that adds to it changes this item.
     */
    public List<String> getImages() {
        return images;
    }

    /**
     * Accepts only an ArrayList, but the field stores it as a List.
     */
    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getRecordJumpUrl() {
        return recordJumpUrl;
    }

    public void setRecordJumpUrl(String recordJumpUrl) {
        this.recordJumpUrl = recordJumpUrl;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getRdthem() {
        return rdthem;
    }

    public void setRdthem(String rdthem) {
        this.rdthem = rdthem;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorImg() {
        return authorImg;
    }

    public void setAuthorImg(String authorImg) {
        this.authorImg = authorImg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getTraffic() {
        return traffic;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    public String getCreateType() {
        return createType;
    }

    public void setCreateType(String createType) {
        this.createType = createType;
    }

    public long getIsno() {
        return isno;
    }

    public void setIsno(long isno) {
        this.isno = isno;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setIsReaded(boolean readed) {
        this.readed = readed;
    }
}
