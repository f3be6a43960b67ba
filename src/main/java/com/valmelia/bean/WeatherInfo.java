/*
 * Holds one weather report as strings, covering the status, an address, a picture, location values
 * and the reading itself; the class has only setters, so its methods fill it but cannot read it
 * back.
 */
package com.valmelia.bean;

/**
 * The weather of the user's city, as the weather service reports it.
 */
public class WeatherInfo {
    private String status;
    /**
     * The setter is setADDURL, keeping the all-capital name, so code that finds setters by name
     * must use that spelling.
     */
    private String ADDURL;
    private String pic;
    private String id;
    private String utc;
    private String loc;
    /**
     * lon and lat are separate strings, not a parsed coordinate, so any number conversion or range
     * check falls to the reader.
     */
    private String lon;
    private String cnty;
    private String lat;
    private String city;
    private String dir;
    private String deg;
    private String sc;
    private String spd;
    private String hum;
    private String fl;
    private String pcpn;
    private String tmp;
    private String pres;
    /**
     * code and txt are stored side by side with nothing here linking one to the other; each setter
     * is independent.
     */
    private String code;
    private String txt;
    private String vis;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setADDURL(String ADDURL) {
        this.ADDURL = ADDURL;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUtc(String utc) {
        this.utc = utc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setCnty(String cnty) {
        this.cnty = cnty;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setDeg(String deg) {
        this.deg = deg;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public void setSpd(String spd) {
        this.spd = spd;
    }

    public void setHum(String hum) {
        this.hum = hum;
    }

    public void setFl(String fl) {
        this.fl = fl;
    }

    public void setPcpn(String pcpn) {
        this.pcpn = pcpn;
    }

    public void setTmp(String tmp) {
        this.tmp = tmp;
    }

    public void setPres(String pres) {
        this.pres = pres;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setVis(String vis) {
        this.vis = vis;
    }
}
