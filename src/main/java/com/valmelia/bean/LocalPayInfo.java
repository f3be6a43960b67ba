/*
 * Holds one wallet log entry with every value, amounts included, kept as text; logId, changeDesc
 * and changeType can be set but have no getter here.
 */
package com.valmelia.bean;

/**
 * One entry of the wallet's account log: when, what kind, the amount, the balance after, the shop, and a remark.
 */
public class LocalPayInfo {
    private String logId;
    /**
     * The date is a plain string, so any ordering by it is by text.
     */
    private String changeDate;
    private String changeDesc;
    private String changeType;
    /**
     * userMoney and payNum are stored as given, neither parsed nor checked, so arithmetic or
     * formatting is the caller's job, and an unset value reads as null.
     */
    private String userMoney;
    private String shopName;
    private String payNum;
    private String remark;

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getChangeDate() {
        return changeDate;
    }

    public void setChangeDate(String changeDate) {
        this.changeDate = changeDate;
    }

    public void setChangeDesc(String changeDesc) {
        this.changeDesc = changeDesc;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public String getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(String userMoney) {
        this.userMoney = userMoney;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getPayNum() {
        return payNum;
    }

    public void setPayNum(String payNum) {
        this.payNum = payNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
