/*
 * Plain data holder for an account record with login credentials, contact details, login
 * statistics and timestamps, each exposed through a getter and setter with no checks. All fields
 * are reference types, so an unset counter such as loginTimes reads null, not 0.
 */
package com.calrefen.entities;

import java.util.Date;

/** 实体：User */
public class User {
    private String userId;
    private String userName;
    /**
     * The password is stored exactly as given to setPassword; this class applies no
     * transformation.
     */
    private String password;
    private String name;
    private String email;
    private String avatar;
    /**
     * mobileId and mobileNumber sit side by side here, while Mobile holds the same pair as its own
     * record; nothing in this class keeps the two in step.
     */
    private String mobileId;
    private String mobileNumber;
    private String type;
    private Integer status;
    /**
     * Because this is an Integer, code that increments it must handle the null it starts as.
     */
    private Integer loginTimes;
    private String lastLoginAddress;
    private Date lastLoginTime;
    private Date createTime;
    private Date updateTime;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getMobileId() { return mobileId; }
    public void setMobileId(String mobileId) { this.mobileId = mobileId; }
    public String getMobileNumber() { return mobileNumber; }
    public void setMobileNumber(String mobileNumber) { this.mobileNumber = mobileNumber; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public Integer getLoginTimes() { return loginTimes; }
    public void setLoginTimes(Integer loginTimes) { this.loginTimes = loginTimes; }
    public String getLastLoginAddress() { return lastLoginAddress; }
    public void setLastLoginAddress(String lastLoginAddress) { this.lastLoginAddress = lastLoginAddress; }
    public Date getLastLoginTime() { return lastLoginTime; }
    public void setLastLoginTime(Date lastLoginTime) { this.lastLoginTime = lastLoginTime; }
    public Date getCreateTime() { return createTime; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }
    public Date getUpdateTime() { return updateTime; }
    public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
}
