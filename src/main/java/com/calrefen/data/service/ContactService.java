/*
 * Adds contacts to a contact group and checks whether one user has another as an active contact.
 * addContact resolves the group by id first, then by the given group name, and otherwise by the
 * default name "我的好友". If no group is found, it creates one under the owner. It then inserts the
 * contact with the group's id and name and raises that group's count.
 */
package com.calrefen.data.service;

import com.calrefen.Result;
import com.calrefen.data.Database;
import com.calrefen.data.Entity;
import com.calrefen.data.ModelNotFoundException;
import com.calrefen.data.ProviderNotFoundException;
import com.calrefen.entities.Contact;
import com.calrefen.entities.ContactGroup;
import com.calrefen.utils.StringUtils;

public class ContactService {
    public static Result<?> addContact(Contact contact) throws ModelNotFoundException {
        if (contact != null) {
            ContactGroup group = null;
            if (contact.getGroupId() != null) {
                group = ContactGroupService.getGroupByGroupId(contact.getGroupId());
            }

            // The name lookup runs only when the id lookup found nothing. With no group name, the
            // default group is looked up instead, even if an unknown groupId was given.
            if (group == null && !StringUtils.isNullOrEmpty(contact.getGroupName())) {
                group = ContactGroupService.getGroupByName(contact.getOwnerUserId(), contact.getGroupName());
            } else if (group == null) {
                group = ContactGroupService.getGroupByName(contact.getOwnerUserId(), "我的好友");
            }

            if (group == null) {
                ContactGroup _group = new ContactGroup();
                _group.setUserId(contact.getOwnerUserId());
                if (!StringUtils.isNullOrEmpty(contact.getGroupName())) {
                    _group.setName(contact.getGroupName());
                } else {
                    _group.setName("我的好友");
                }

                // The new group comes from the insert's return value. If the insert fails or
                // returns no value, group stays null and the failure below is returned.
                Result<?> result = Database.insert("ContactGroup", _group);
                if (result.isSuccess()) {
                    if (result.getReturnValue() != null) {
                        group = (ContactGroup) result.getReturnValue();
                    }
                }
            }

            if (group == null) {
                return new Result<>(false, "设置联系人分组失败。");
            } else {
                // The contact's group id and name are overwritten with the resolved group's
                // values.
                contact.setGroupId(group.getGroupId());
                contact.setGroupName(group.getName());
            }

            Result<?> result = Database.insert("Contact", contact);

            if (result.isSuccess()) {
                Entity entity = new Entity();
                // The new count is passed as the expression text {count} + 1 rather than as a
                // number read here.
                entity.put("count", String.format("{%s} + 1", "count"));

                Result<?> _result = Database.update("ContactGroup", entity, String.format("{%s} = {?%d}", "groupId", group.getGroupId()));
                // If the counter update fails, its result is returned even though the contact row
                // was already inserted.
                if (!_result.isSuccess()) {
                    return _result;
                }
            }

            return result;
        }

        // A null contact returns failure with code 101.
        return new Result<>(false, "", 101L);
    }

    /**
     * 判断用户是否已添加目标用户为联系人
     * @param userId    用户编号
     * @param targetId  目标编号
     * @return  {@link Boolean}
     * @throws ModelNotFoundException       模型未找到异常
     * @throws ProviderNotFoundException    提供者未找到异常
     */
    public static Boolean isContact(String userId, String targetId) throws ModelNotFoundException, ProviderNotFoundException {
        // Only rows whose isDeleted is false count.
        return Database.count("Contact", String.format("{%s} = {?%s} and {%s} = {?%s} and {%s} = {?false}", "ownerUserId", userId, "contactUserId", targetId, "isDeleted")) > 0;
    }
}
