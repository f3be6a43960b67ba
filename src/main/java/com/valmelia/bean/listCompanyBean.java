package com.valmelia.bean;

import java.io.Serializable;

/**
 * A company that can be followed: id, name, logo and home page, whether it is followed; addNew marks the
 * "follow more" entry at the end of the list.
 */
public class listCompanyBean implements Serializable {
    private String companyId;
    private String companyName;
    private String logo;
    private String homePageUrl;
    private String addNew;
    private boolean attention;

    public listCompanyBean(String companyId, String companyName, String logo, String homePageUrl, String addNew) {
        this.companyId = companyId;
        this.companyName = companyName;
        this.logo = logo;
        this.homePageUrl = homePageUrl;
        this.addNew = addNew;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLogo() {
        return logo;
    }

    public String getHomePageUrl() {
        return homePageUrl;
    }

    public String getAddNew() {
        return addNew;
    }

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }
}
