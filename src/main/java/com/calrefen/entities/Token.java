/*
 * Plain data holder for a token string with a type, a grantee, free-text info, and expiry,
 * creation and update times.
 */
package com.calrefen.entities;

import java.util.Date;

/** 实体：Token */
public class Token {
    private String token;
    private String type;
    /**
     * The field is named grantTo while its accessors use grant, so code that matches by field name
     * and code that matches by accessor name see different names.
     */
    private String grantTo;
    private String info;
    private Date expiredTime;
    private Date createTime;
    private Date updateTime;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getGrant() { return grantTo; }
    public void setGrant(String grant) { this.grantTo = grant; }
    public String getInfo() { return info; }
    public void setInfo(String info) { this.info = info; }
    public Date getExpiredTime() { return expiredTime; }
    public void setExpiredTime(Date expiredTime) { this.expiredTime = expiredTime; }
    public Date getCreateTime() { return createTime; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }
    public Date getUpdateTime() { return updateTime; }
    public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
}
