/*
 * Plain data holder for an entry that refers to a parent by id, with a name, a level code, a sort
 * position, and visible and deleted flags.
 */
package com.calrefen.entities;

import java.util.Date;

/** 实体：Module */
public class Module {
    private Integer moduleId;
    /**
     * parentId is a primitive int, unlike the other boxed fields, so it reads 0 rather than null
     * when it was never set.
     */
    private int parentId;
    private String name;
    private String levelCode;
    private Integer sorting;
    private Boolean visible;
    private Boolean isDeleted;

    public Integer getModuleId() { return moduleId; }
    public void setModuleId(Integer moduleId) { this.moduleId = moduleId; }
    public int getParentId() { return parentId; }
    public void setParentId(int parentId) { this.parentId = parentId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLevelCode() { return levelCode; }
    public void setLevelCode(String levelCode) { this.levelCode = levelCode; }
    public Integer getSorting() { return sorting; }
    public void setSorting(Integer sorting) { this.sorting = sorting; }
    public Boolean getVisible() { return visible; }
    public void setVisible(Boolean visible) { this.visible = visible; }
    public Boolean getIsDeleted() { return isDeleted; }
    public void setIsDeleted(Boolean isDeleted) { this.isDeleted = isDeleted; }
}
