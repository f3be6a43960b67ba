/*
 * Data holder filled through setters. Only the amount, serial number, business name and image URL
 * can be read back; bUSINESSNO, iSCHECK and sTRAT have setters only.
 */
package com.valmelia.valmelia_gaode_demo.bean;

/**
 * 领到的一个红包：商家、序号 sEQNO、金额 mOMEY。
 */
public class RedBagInfo {
    /**
     * All fields start null until set.
     */
    private String bUSINESSNO;
    private String iSCHECK;
    /**
     * The amount is kept as a String; nothing here parses or rounds it.
     */
    private String mOMEY;
    private String sEQNO;
    private String sTRAT;
    private String bUSINESSNAME;
    private String iMAGEURL;

    public void setbUSINESSNO(String bUSINESSNO) {
        this.bUSINESSNO = bUSINESSNO;
    }

    public void setiSCHECK(String iSCHECK) {
        this.iSCHECK = iSCHECK;
    }

    public String getmOMEY() {
        return mOMEY;
    }

    public void setmOMEY(String mOMEY) {
        this.mOMEY = mOMEY;
    }

    public String getsEQNO() {
        return sEQNO;
    }

    public void setsEQNO(String sEQNO) {
        this.sEQNO = sEQNO;
    }

    public void setsTRAT(String sTRAT) {
        this.sTRAT = sTRAT;
    }

    public String getbUSINESSNAME() {
        return bUSINESSNAME;
    }

    public void setbUSINESSNAME(String bUSINESSNAME) {
        this.bUSINESSNAME = bUSINESSNAME;
    }

    public String getiMAGEURL() {
        return iMAGEURL;
    }

    public void setiMAGEURL(String iMAGEURL) {
        this.iMAGEURL = iMAGEURL;
    }
}
