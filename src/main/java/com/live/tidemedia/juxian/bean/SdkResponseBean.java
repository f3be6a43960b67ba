package com.live.tidemedia.juxian.bean;

/**
 * What the live module's login sends: the host app, its user and company, and the package.
 */
public class SdkResponseBean {
    private String appCode;
    private String companyID;
    private String userID;
    private String packageCode;
    private int thridParty;

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public void setThridParty(int thridParty) {
        this.thridParty = thridParty;
    }
}
