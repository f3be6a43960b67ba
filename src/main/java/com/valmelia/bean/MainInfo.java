/*
 * Carries one main-menu row as received, every value a String; the class has only setters, so its
 * methods fill it but cannot read it back.
 */
package com.valmelia.bean;

/**
 * A row of the portal's main menu: module type, icon, load order, address and colours.
 */
public class MainInfo {
    private String belongsapptype;
    private String mdico;
    /**
     * Setters keep each field's lowercase first letter, as in setlOADTYPE, setcMDTPYE and
     * setuRLADR, so code that finds setters by name must use these exact spellings.
     */
    private String lOADTYPE;
    private String lOADORDERNUM;
    private String cMDTPYE;
    private String mdtpyename;
    private String ordernum;
    private String seqno;
    private String systype;
    private String uRLADR;
    /**
     * V1 to V5 are stored as passed, and this class gives them no meaning.
     */
    private String V1;
    private String V2;
    private String V3;
    private String V4;
    private String V5;
    /**
     * The setter for S_VIDEO_LOAD keeps the underscored name unchanged.
     */
    private String S_VIDEO_LOAD;
    private String remark;
    /**
     * Colours are plain strings with no format check; turning them into colour values is left to
     * the reader, which must handle null when unset.
     */
    private String pageColor;
    private String wordColor;

    public void setBelongsapptype(String belongsapptype) {
        this.belongsapptype = belongsapptype;
    }

    public void setMdico(String mdico) {
        this.mdico = mdico;
    }

    public void setlOADTYPE(String lOADTYPE) {
        this.lOADTYPE = lOADTYPE;
    }

    public void setlOADORDERNUM(String lOADORDERNUM) {
        this.lOADORDERNUM = lOADORDERNUM;
    }

    public void setcMDTPYE(String cMDTPYE) {
        this.cMDTPYE = cMDTPYE;
    }

    public void setMdtpyename(String mdtpyename) {
        this.mdtpyename = mdtpyename;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public void setSeqno(String seqno) {
        this.seqno = seqno;
    }

    public void setSystype(String systype) {
        this.systype = systype;
    }

    public void setuRLADR(String uRLADR) {
        this.uRLADR = uRLADR;
    }

    public void setV1(String V1) {
        this.V1 = V1;
    }

    public void setV2(String V2) {
        this.V2 = V2;
    }

    public void setV3(String V3) {
        this.V3 = V3;
    }

    public void setV4(String V4) {
        this.V4 = V4;
    }

    public void setV5(String V5) {
        this.V5 = V5;
    }

    public void setS_VIDEO_LOAD(String S_VIDEO_LOAD) {
        this.S_VIDEO_LOAD = S_VIDEO_LOAD;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPageColor(String pageColor) {
        this.pageColor = pageColor;
    }

    public void setWordColor(String wordColor) {
        this.wordColor = wordColor;
    }
}
