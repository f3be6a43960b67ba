/*
 * Plain data holder for a device record: a numeric id, the owning user id, a uuid string, a name,
 * an integer status and an update time. Each field has a getter and setter and starts null.
 */
package com.calrefen.entities;

import java.util.Date;

/** 实体：Device */
public class Device {
    private Long deviceId;
    private String userId;
    private String uuid;
    private String name;
    /**
     * status is a raw Integer; no set of allowed values is defined here.
     */
    private Integer status;
    private Date updateTime;

    public Long getDeviceId() { return deviceId; }
    public void setDeviceId(Long deviceId) { this.deviceId = deviceId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public Date getUpdateTime() { return updateTime; }
    public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
}
