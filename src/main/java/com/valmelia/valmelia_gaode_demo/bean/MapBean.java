/*
 * Data holder for one merchant point of a campaign. It is filled through setters and stores every
 * value as given, with no checks. Only some fields can be read back here: aMOUNT, bUSINESSNO,
 * cAMPAIGNID, mAXMOMEY and mINMOMEY have setters but no getters.
 */
package com.valmelia.valmelia_gaode_demo.bean;

/**
 * 寻宝活动中的一个商家：红包（pARTTYPE 1）或萌宝（2），shopInfoStr 是它的原始 JSON。
 */
public class MapBean {
    /**
     * Every text field starts null until its setter runs, and getters return it unchanged.
     */
    private String aDDRESS;
    private String aMOUNT;
    private String bDATE;
    private String bUSINESSNAME;
    private String bUSINESSNO;
    private String cAMPAIGNID;
    private String eDATE;
    private String iMAGEURL;
    /**
     * lAT and lNG are primitive doubles, so a bean whose coordinates were never set reads 0.0 for
     * both, not null.
     */
    private double lAT;
    private double lNG;
    /**
     * The money limits are kept as text; nothing here parses them or checks that the minimum is
     * below the maximum.
     */
    private String mAXMOMEY;
    private String mINMOMEY;
    /**
     * pARTTYPE is 0 until set, which is neither of the two kinds the class note names.
     */
    private int pARTTYPE;
    /**
     * The raw JSON is kept unparsed; nothing here keeps it in step with the separate fields.
     */
    private String shopInfoStr;

    public String getaDDRESS() {
        return aDDRESS;
    }

    public void setaDDRESS(String aDDRESS) {
        this.aDDRESS = aDDRESS;
    }

    public void setaMOUNT(String aMOUNT) {
        this.aMOUNT = aMOUNT;
    }

    public String getbDATE() {
        return bDATE;
    }

    public void setbDATE(String bDATE) {
        this.bDATE = bDATE;
    }

    public String getbUSINESSNAME() {
        return bUSINESSNAME;
    }

    public void setbUSINESSNAME(String bUSINESSNAME) {
        this.bUSINESSNAME = bUSINESSNAME;
    }

    public void setbUSINESSNO(String bUSINESSNO) {
        this.bUSINESSNO = bUSINESSNO;
    }

    public void setcAMPAIGNID(String cAMPAIGNID) {
        this.cAMPAIGNID = cAMPAIGNID;
    }

    public String geteDATE() {
        return eDATE;
    }

    public void seteDATE(String eDATE) {
        this.eDATE = eDATE;
    }

    public String getiMAGEURL() {
        return iMAGEURL;
    }

    public void setiMAGEURL(String iMAGEURL) {
        this.iMAGEURL = iMAGEURL;
    }

    public double getlAT() {
        return lAT;
    }

    public void setlAT(double lAT) {
        this.lAT = lAT;
    }

    public double getlNG() {
        return lNG;
    }

    public void setlNG(double lNG) {
        this.lNG = lNG;
    }

    public void setmAXMOMEY(String mAXMOMEY) {
        this.mAXMOMEY = mAXMOMEY;
    }

    public void setmINMOMEY(String mINMOMEY) {
        this.mINMOMEY = mINMOMEY;
    }

    public int getpARTTYPE() {
        return pARTTYPE;
    }

    public void setpARTTYPE(int pARTTYPE) {
        this.pARTTYPE = pARTTYPE;
    }

    public String getShopInfoStr() {
        return shopInfoStr;
    }

    public void setShopInfoStr(String shopInfoStr) {
        this.shopInfoStr = shopInfoStr;
    }
}
