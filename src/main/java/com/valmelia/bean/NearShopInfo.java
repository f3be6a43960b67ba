/*
 * Holds one nearby shop from either source in one shape, every value text apart from the picture
 * list. It is Serializable, and all its fields are Strings or an ArrayList of Strings, so the
 * whole object can be serialized; only title, picture, distance and snippet can be read back
 * through methods.
 */
package com.valmelia.bean;

import java.io.Serializable;

/**
 * A shop near the user: from the shop server's list or a map search, with its place, distance and contact.
 */
public class NearShopInfo implements Serializable {
    private String id;
    private String username;
    private String title;
    private String picture;
    /**
     * The setter stores the list reference it is given, so the caller's later changes to that list
     * show here.
     */
    private java.util.ArrayList<String> list_picture;
    private String url;
    /**
     * Distance is text as received, so ordering shops by it needs parsing first.
     */
    private String distance;
    private String snippet;
    private String add;
    private String tel;
    private String direction;
    /**
     * The point and the separate shopLng and shopLat strings are set independently, so nothing
     * here keeps them consistent.
     */
    private String latLonPoint;
    private String shopLng;
    private String shopLat;
    private String type;
    private String shopInfoStr;

    public void setId(String id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setList_picture(java.util.ArrayList<String> list_picture) {
        this.list_picture = list_picture;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setAdd(String add) {
        this.add = add;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setLatLonPoint(String latLonPoint) {
        this.latLonPoint = latLonPoint;
    }

    public void setShopLng(String shopLng) {
        this.shopLng = shopLng;
    }

    public void setShopLat(String shopLat) {
        this.shopLat = shopLat;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setShopInfoStr(String shopInfoStr) {
        this.shopInfoStr = shopInfoStr;
    }
}
