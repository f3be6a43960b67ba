/*
 * Records one points change as text; all six values can be set, but only the description, the
 * amount and the date can be read back through methods.
 */
package com.valmelia.bean;

/**
 * A line of the points history: what was added, how much, and the balance before and after.
 */
public class scoreInfo {
    private String adddesc;
    /**
     * The amount is a string, so a caller summing or signing it must parse it first.
     */
    private String addnum;
    private String baccountnum;
    private String cdate;
    private String eaccountnum;
    private String seqno;

    public void setAdddesc(String adddesc) {
        this.adddesc = adddesc;
    }

    public void setAddnum(String addnum) {
        this.addnum = addnum;
    }

    public void setBaccountnum(String baccountnum) {
        this.baccountnum = baccountnum;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public void setEaccountnum(String eaccountnum) {
        this.eaccountnum = eaccountnum;
    }

    public void setSeqno(String seqno) {
        this.seqno = seqno;
    }

    public String getAdddesc() {
        return adddesc;
    }

    public String getAddnum() {
        return addnum;
    }

    public String getCdate() {
        return cdate;
    }
}
