/*
 * Reads and adds Module records. addMoudle inserts a module only when its parent has no child with
 * the same name. getModule lists the visible children of one parent, ordered by sorting and then
 * by id. getModules builds conditions with a Where from Database.createWhere and returns distinct
 * rows ordered by levelCode.
 */
package com.calrefen.data.service;

import com.calrefen.Result;
import com.calrefen.data.Database;
import com.calrefen.data.Entity;
import com.calrefen.data.EntitySet;
import com.calrefen.data.ModelNotFoundException;
import com.calrefen.data.ProviderNotFoundException;
import com.calrefen.data.Where;
import com.calrefen.enums.Access;
import com.calrefen.utils.StringUtils;

import java.sql.SQLException;

public class ModuleService {
    public static Result<?> addMoudle(com.calrefen.entities.Module module) throws ModelNotFoundException, ProviderNotFoundException {
        if (module != null) {
            // The duplicate check is scoped to the parent, so the same name may appear under
            // different parents.
            if (!exists(module.getParentId(), module.getName())) {
                return Database.insert("Module", module);
            } else {
                return new Result<>(false, String.format("模型%s已存在!", module.getName()));
            }
        }

        // A null module returns this failure without querying.
        return new Result<>(false, "模型不能为空！");
    }

    /**
     * 通过父模型ID和模型名称判断模型是否存在
     *
     * @param parentId 父模型编号
     * @param name     模型名称
     * @return 是否存在
     * @throws ModelNotFoundException
     * @throws ProviderNotFoundException
     */
    public static boolean exists(int parentId, String name) throws ModelNotFoundException, ProviderNotFoundException {
        // True when a module with this parent id and name already exists.
        return Database.count("Module", String.format("{parentId}={?%d} and {name}={?%s}", parentId, name)) > 0;
    }

    /**
     * 获得模型列表
     *
     * @param parentId 父模型编号
     * @return 可见的子模型列表
     */
    public static EntitySet<com.calrefen.entities.Module> getModule(int parentId) throws ModelNotFoundException, SQLException {
        return Database.selects("Module", String.format("{parentId}={?%d} and {visible}={?true}", parentId), "sorting asc,moduleid asc", com.calrefen.entities.Module.class);
    }

    /**
     * 获取用户模块列表
     *
     * @param userId        用户编号
     * @param parentModuleId 父级模块编号
     * @return {@link EntitySet}
     */
    public static EntitySet<Entity> getModules(String userId, Integer parentModuleId) {
        Where where = Database.createWhere();
        // With a user id, rows must match that user's permission and have an access value other
        // than Deny, or no value at all. The "is null" branch keeps rows with a null access value,
        // which a "!=" comparison alone would drop in SQL.
        if (!StringUtils.isNullOrEmpty(userId)) {
            where.andCondition("UserPermission.userid", Where.Operator.Equal, userId);
            where.and("({%s} != {?%d} or {%s} is null)", "UserPermission.access", Access.Deny.getValue(), "UserPermission.access");
        }
        // Without a parent id, modules at every level are returned, still filtered to visible rows
        // that are not deleted.
        if (parentModuleId != null) {
            where.andCondition("parentId", Where.Operator.Equal, parentModuleId);
        }
        where.andCondition("visible", Where.Operator.Equal, true);
        where.andCondition("isDeleted", Where.Operator.NotEqual, true);

        return Database.selects("Module", "distinct *", where.toString(), "levelCode asc");
    }
}
