/*
 * Plain data holder that links an owner user id to a contact user id, with a group id, group name,
 * deleted flag and creation time. All fields are boxed types, so any of them can be null,
 * including the deleted flag, which is read through getIsDeleted.
 */
package com.calrefen.entities;

import java.util.Date;

/** 实体：Contact */
public class Contact {
    /**
     * Because this is a boxed Long, a new Contact has a null id until one is set.
     */
    private Long contactId;
    private String ownerUserId;
    private String contactUserId;
    private Integer groupId;
    private String groupName;
    private Boolean isDeleted;
    private Date createTime;

    public Long getContactId() { return contactId; }
    public void setContactId(Long contactId) { this.contactId = contactId; }
    public String getOwnerUserId() { return ownerUserId; }
    public void setOwnerUserId(String ownerUserId) { this.ownerUserId = ownerUserId; }
    public String getContactUserId() { return contactUserId; }
    public void setContactUserId(String contactUserId) { this.contactUserId = contactUserId; }
    public Integer getGroupId() { return groupId; }
    public void setGroupId(Integer groupId) { this.groupId = groupId; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public Boolean getIsDeleted() { return isDeleted; }
    public void setIsDeleted(Boolean isDeleted) { this.isDeleted = isDeleted; }
    public Date getCreateTime() { return createTime; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }
}
