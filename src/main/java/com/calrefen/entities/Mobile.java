/*
 * Plain data holder that pairs a mobile id with a number and a creation time.
 */
package com.calrefen.entities;

import java.util.Date;

/** 实体：Mobile */
public class Mobile {
    private String mobileId;
    private String mobileNumber;
    private Date createTime;

    public Mobile() {
    }

    /**
     * Leaves createTime null; Example passes a null number when only the id matters, as in its
     * exists check.
     */
    public Mobile(String mobileId, String mobileNumber) {
        this.mobileId = mobileId;
        this.mobileNumber = mobileNumber;
    }

    public String getMobileId() { return mobileId; }
    public void setMobileId(String mobileId) { this.mobileId = mobileId; }
    public String getMobileNumber() { return mobileNumber; }
    public void setMobileNumber(String mobileNumber) { this.mobileNumber = mobileNumber; }
    public Date getCreateTime() { return createTime; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }
}
