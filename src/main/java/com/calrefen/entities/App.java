/*
 * Plain data holder with an id, a name, a key pair held as strings and a creation time. Every
 * field starts null and has a matching getter and setter.
 */
package com.calrefen.entities;

import java.util.Date;

/** 实体：App */
public class App {
    private String appId;
    private String name;
    /**
     * Both key values are kept as plain String fields, with no encoding or checks applied in this
     * class.
     */
    private String publicKey;
    private String privateKey;
    private Date createTime;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPublicKey() { return publicKey; }
    public void setPublicKey(String publicKey) { this.publicKey = publicKey; }
    public String getPrivateKey() { return privateKey; }
    public void setPrivateKey(String privateKey) { this.privateKey = privateKey; }
    public Date getCreateTime() { return createTime; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }
}
