/*
 * Manages each user's contact groups through Database. addContactGroup requires a user id and a
 * name, and rejects a name the same user already has (checked by exists) before inserting. The
 * two-argument overload only builds the entity and delegates. updateContactGroup writes just the
 * fields that are set. deleteContactGroup loads the group first and refuses while its count is
 * positive. getGroup lists a user's groups ordered by sorting, then newest first.
 */
package com.calrefen.data.service;

import com.calrefen.Result;
import com.calrefen.data.Database;
import com.calrefen.data.Entity;
import com.calrefen.data.EntitySet;
import com.calrefen.data.ModelNotFoundException;
import com.calrefen.data.ProviderNotFoundException;
import com.calrefen.entities.ContactGroup;
import com.calrefen.utils.StringUtils;

import java.sql.SQLException;

/**
 * 联系人分组服务
 */
public class ContactGroupService {
    /**
     * 添加联系人分组
     * @param group    分组信息
     * @return  {@link Result}
     * @throws ModelNotFoundException       模型未找到异常
     * @throws ProviderNotFoundException    提供者未找到异常
     */
    public static Result<?> addContactGroup(ContactGroup group) throws ModelNotFoundException, ProviderNotFoundException {
        if (group != null) {
            // Checks run in order: user id, then name, then duplicate, and the first failure's
            // message is returned.
            if (StringUtils.isNullOrEmpty(group.getUserId())) {
                return new Result<>(false, "用户编号为空。");
            }

            if (StringUtils.isNullOrEmpty(group.getName())) {
                return new Result<>(false, "分组名称为空。");
            }

            // Uniqueness is per user, so two users may each have a group with the same name.
            if (exists(group.getUserId(), group.getName())) {
                return new Result<>(false, "分组名称已存在。");
            }

            return Database.insert("ContactGroup", group);
        }

        return new Result<>(false);
    }

    /**
     * 添加联系人分组
     * @param userId    用户编号
     * @param name      分组名称
     * @return  {@link Result}
     * @throws ModelNotFoundException       模型未找到异常
     * @throws ProviderNotFoundException    提供者未找到异常
     */
    public static Result<?> addContactGroup(String userId, String name) throws ModelNotFoundException, ProviderNotFoundException {
        ContactGroup group = new ContactGroup();
        group.setUserId(userId);
        group.setName(name);
        return addContactGroup(group);
    }

    /**
     * 判断分组名称是否已存在
     * @param userId    用户编号
     * @param name      分组名称
     * @return  {@link boolean}
     * @throws ModelNotFoundException       模型未找到异常
     * @throws ProviderNotFoundException    提供者未找到异常
     */
    public static boolean exists(String userId, String name) throws ModelNotFoundException, ProviderNotFoundException {
        // True when at least one row matches both the userId and the name.
        return Database.count("ContactGroup", String.format("{%s}={?%s} and {%s}={?%s}", "userId", userId, "name", name)) > 0;
    }

    /**
     * 更新分组信息
     * @param group 分组信息
     * @return  {@link Result}
     */
    public static Result<?> updateContactGroup(ContactGroup group) {
        // A groupId is required because it forms the update condition.
        if (group != null && group.getGroupId() != null) {
            Entity entity = new Entity();

            if (!StringUtils.isNullOrEmpty(group.getName())) {
                entity.put("name", group.getName());
            }
            if (group.getSorting() != null) {
                entity.put("sorting", group.getSorting());
            }

            // When neither name nor sorting is set, nothing is written and a failure is returned.
            if (entity.size() > 0) {
                return Database.update("ContactGroup", entity, String.format("{%s} = {?%d}", "groupId", group.getGroupId()));
            }
        }

        return new Result<>(false);
    }

    /**
     * 根据分组编号获取分组信息
     * @param groupId 分组编号
     * @return  {@link ContactGroup}
     */
    public static ContactGroup getGroupByGroupId(int groupId) {
        // The empty string passed as order means no sort is requested.
        return Database.select("ContactGroup", String.format("{%s} = {?%d}", "groupId", groupId), "", ContactGroup.class);
    }

    /**
     * 获取名称对应的分组
     * @param userId    用户编号
     * @param name      分组名称
     * @return  {@link ContactGroup}
     */
    public static ContactGroup getGroupByName(String userId, String name) {
        return Database.select("ContactGroup", String.format("{%s}={?%s} and {%s}={?%s}", "userId", userId, "name", name), "", ContactGroup.class);
    }

    /**
     * 删除分组
     * @param groupId   分组编号
     * @return  {@link Result}
     */
    public static Result<?> deleteContactGroup(int groupId) {
        ContactGroup group = getGroupByGroupId(groupId);
        if (group != null) {
            // A group whose count is above zero cannot be deleted.
            if (group.getCount() > 0) {
                return new Result<>(false, "不能删除有成员的分组。");
            }

            try {
                if (false) throw new SQLException();

                // The condition also requires count = 0 in the database, so a count that grew
                // after the group was loaded stops the delete.
                return Database.delete("ContactGroup", String.format("{%s} = {?%d} and {%s} = {?0} ", "groupId", groupId, "count"));
            } catch (SQLException e) {
                e.printStackTrace();
                return new Result<>(false, e.getMessage());
            }
        }

        // Reached when no group has this id.
        return new Result<>(false, "分组不存在。");
    }

    /**
     * 获取用户分组
     * @param userId    用户编号
     * @return  {@link EntitySet}
     */
    public static EntitySet<?> getGroup(String userId) {
        // Returns all columns, ordered by sorting ascending, then createTime descending.
        return Database.selects("ContactGroup", "*", String.format("{%s} = {?%s}", "userId", userId), "sorting asc,createTime desc");
    }
}
