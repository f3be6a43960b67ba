/*
 * Carries the host app's settings and the live module's login results as one Serializable bean,
 * which JxCanSwitchActivity gets as the "jxManagerBean" intent extra. Every field is a String, int
 * or boolean, so the whole bean serializes. Some fields have setters and others only getters, so
 * the latter can't be changed through this class once the bean exists.
 */
package com.live.tidemedia.juxian.bean;

import java.io.Serializable;

/**
 * What the host app hands the live module: its app, user, company and package; the module's settings (debug,
 * anonymous user, title and colour, hidden sections, status bar); and what the module learns at its login.
 */
public class JxManagerBean implements Serializable {
    /**
     * appCode, userID, companyID, thridParty and packageCode match, name for name, the fields
     * SdkResponseBean sends at login and the extras JxLiveManager.setJxBean puts in its intent.
     */
    private String appCode;
    private String userID;
    private String companyID;
    private int thridParty;
    private String packageCode;
    private boolean deBug;
    private boolean userAnonymous;
    private String title;
    private String titleColor;
    private boolean hiddenTelevision;
    private boolean hiddenRadio;
    private boolean hiddenLive;
    private boolean showStatusBar;
    private int statusBarHeight;
    /**
     * From here to jxToken, each field has both a setter and a getter, so they can be filled after
     * the bean is made.
     */
    private int jxCompanyId;
    private String thirdUserName;
    private String thirdUserAvater;
    private String thireUserId;
    private String jxToken;
    /**
     * JxCanSwitchListAdapter prefixes relative picture paths with this, and JxCanSwitchActivity
     * passes it to the programme guide; null turns the prefixing off in the list.
     */
    private String baseUrl;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public int getThridParty() {
        return thridParty;
    }

    public void setThridParty(int thridParty) {
        this.thridParty = thridParty;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public boolean isDeBug() {
        return deBug;
    }

    public void setDeBug(boolean deBug) {
        this.deBug = deBug;
    }

    /**
     * userAnonymous through statusBarHeight have getters only; this class offers no way to set
     * them.
     */
    public boolean isUserAnonymous() {
        return userAnonymous;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public boolean isHiddenTelevision() {
        return hiddenTelevision;
    }

    public boolean isHiddenRadio() {
        return hiddenRadio;
    }

    public boolean isHiddenLive() {
        return hiddenLive;
    }

    public boolean isShowStatusBar() {
        return showStatusBar;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public int getJxCompanyId() {
        return jxCompanyId;
    }

    public void setJxCompanyId(int jxCompanyId) {
        this.jxCompanyId = jxCompanyId;
    }

    public String getThirdUserName() {
        return thirdUserName;
    }

    public void setThirdUserName(String thirdUserName) {
        this.thirdUserName = thirdUserName;
    }

    public String getThirdUserAvater() {
        return thirdUserAvater;
    }

    public void setThirdUserAvater(String thirdUserAvater) {
        this.thirdUserAvater = thirdUserAvater;
    }

    public String getThireUserId() {
        return thireUserId;
    }

    public void setThireUserId(String thireUserId) {
        this.thireUserId = thireUserId;
    }

    public String getJxToken() {
        return jxToken;
    }

    public void setJxToken(String jxToken) {
        this.jxToken = jxToken;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
