/*
 * Plain data holder for a named group that belongs to a user id, with a sort position, a count and
 * a creation time; all fields are boxed and start null.
 */
package com.calrefen.entities;

import java.util.Date;

/** 实体：ContactGroup */
public class ContactGroup {
    private Integer groupId;
    private String userId;
    private String name;
    private Integer sorting;
    /**
     * count is a stored number with no link to any list of contacts in this class; it changes only
     * through setCount.
     */
    private Integer count;
    private Date createTime;

    public Integer getGroupId() { return groupId; }
    public void setGroupId(Integer groupId) { this.groupId = groupId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Integer getSorting() { return sorting; }
    public void setSorting(Integer sorting) { this.sorting = sorting; }
    public Integer getCount() { return count; }
    public void setCount(Integer count) { this.count = count; }
    public Date getCreateTime() { return createTime; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }
}
