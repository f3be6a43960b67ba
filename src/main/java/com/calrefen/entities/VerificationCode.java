/*
 * Plain data holder for a code issued for some target string, with an id, a type, the code text,
 * an expiry time and a creation time.
 */
package com.calrefen.entities;

import java.util.Date;

/** 实体：VerificationCode */
public class VerificationCode {
    private String codeId;
    private String type;
    private String object;
    private String code;
    /**
     * The expiry time is only stored; nothing here compares it with the current time.
     */
    private Date expiredTime;
    private Date createTime;

    public String getCodeId() { return codeId; }
    public void setCodeId(String codeId) { this.codeId = codeId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getObject() { return object; }
    public void setObject(String object) { this.object = object; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public Date getExpiredTime() { return expiredTime; }
    public void setExpiredTime(Date expiredTime) { this.expiredTime = expiredTime; }
    public Date getCreateTime() { return createTime; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }
}
