/*
 * Holds one points-change record as five string fields, each with a plain getter and setter that
 * store and return the value unchanged, so null and empty values pass through.
 */
package com.valmelia.bean;

public class DetailPointsBean {

    /**
     * The date and the point amount are kept as text too, so callers must parse them themselves.
     */
    private String changeDate, changeDesc, changeType, logId, payPoints;

    public String getChangeDate() {
        return changeDate;
    }

    public void setChangeDate(String changeDate) {
        this.changeDate = changeDate;
    }

    public String getChangeDesc() {
        return changeDesc;
    }

    public void setChangeDesc(String changeDesc) {
        this.changeDesc = changeDesc;
    }

    public String getChangeType() {
        return changeType;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getPayPoints() {
        return payPoints;
    }

    public void setPayPoints(String payPoints) {
        this.payPoints = payPoints;
    }
}
