/*
 * Holds one user entry from a search result as mutable fields, each with a plain getter and setter
 * and no validation or conversion. Being Serializable lets an instance travel in serialized form,
 * for example in an Android Intent or Bundle. Every field it stores is a String or a boolean, and
 * each String stays null until its setter runs.
 */
package com.valmelia.add.videobean;

import java.io.Serializable;

public class SearchUserContentBean implements Serializable {

    private String userId;
    private String name;
    private String headPortrait;
    /**
     * The sex code is kept as text exactly as supplied, with no mapping to labels in this class.
     */
    private String sexNo;
    private String birthday;
    /**
     * The creation time and birthday are raw strings, so any date parsing or formatting is left to
     * callers.
     */
    private String creatTime;
    private String constellationNo;
    private String address;
    private String areaId;
    private String autograph;
    /**
     * The like, follow and fan counts are strings, so callers must parse them before doing
     * arithmetic, and they must handle null first.
     */
    private String likeNumber;
    private String concernNumber;
    private String fansNumber;
    /**
     * An unset flag defaults to false, so a user whose flag was never filled reads as not
     * followed.
     */
    private boolean concern;//是否被你关注

    /**
     * The boolean getter uses the is prefix, which is what JavaBean-style mappers look for on
     * boolean fields.
     */
    public boolean isConcern() {
        return concern;
    }

    public void setConcern(boolean concern) {
        this.concern = concern;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getSexNo() {
        return sexNo;
    }

    public void setSexNo(String sexNo) {
        this.sexNo = sexNo;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getConstellationNo() {
        return constellationNo;
    }

    public void setConstellationNo(String constellationNo) {
        this.constellationNo = constellationNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAutograph() {
        return autograph;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public String getLikeNumber() {
        return likeNumber;
    }

    public void setLikeNumber(String likeNumber) {
        this.likeNumber = likeNumber;
    }

    public String getConcernNumber() {
        return concernNumber;
    }

    public void setConcernNumber(String concernNumber) {
        this.concernNumber = concernNumber;
    }

    public String getFansNumber() {
        return fansNumber;
    }

    public void setFansNumber(String fansNumber) {
        this.fansNumber = fansNumber;
    }
}
