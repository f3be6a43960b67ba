/*
 * Stores and looks up Mobile records keyed by phone number. addMobile requires a number, rejects
 * one already present (checked by exists), and assigns a random id when none is set before
 * inserting. The getters look up a record by number or by id, and getMobileId reads only the id
 * column for a number.
 */
package com.calrefen.data.service;

import com.calrefen.Result;
import com.calrefen.data.Database;
import com.calrefen.data.Entity;
import com.calrefen.data.ModelNotFoundException;
import com.calrefen.data.ProviderNotFoundException;
import com.calrefen.entities.Mobile;
import com.calrefen.utils.StringUtils;

public class MobileService {
    public static boolean exists(String mobileNumber) throws ModelNotFoundException, ProviderNotFoundException {
        // True when at least one row has this number.
        return Database.count("Mobile", String.format("{%s}={?%s}", "mobileNumber", mobileNumber)) > 0;
    }

    public static Result<?> addMobile(Mobile mobile) throws ModelNotFoundException {
        if (mobile != null) {
            if (StringUtils.isNullOrEmpty(mobile.getMobileNumber())) {
                return new Result<>(false, "手机号不能为空。");
            }

            // Exceptions from the existence check are printed and swallowed, so the insert still
            // proceeds when the check itself fails.
            try {
                if (exists(mobile.getMobileNumber())) {
                    return new Result<>(false, "号码已经存在。");
                }
            } catch (ProviderNotFoundException e) {
                e.printStackTrace();
            } catch (ModelNotFoundException e) {
                e.printStackTrace();
            }

            // A random UUID becomes the id when none is set, so a caller-supplied id is kept.
            if (StringUtils.isNullOrEmpty(mobile.getMobileId())) {
                mobile.setMobileId(StringUtils.randomUUID());
            }

            return Database.insert("Mobile", mobile);
        }

        return new Result<>(false);
    }

    public static Mobile getMobileByMobileNumber(String mobileNumber) {
        // A null or empty number returns null without querying.
        if (!StringUtils.isNullOrEmpty(mobileNumber)) {
            return Database.select("Mobile", String.format("{%s}={?%s}", "mobileNumber", mobileNumber), "", Mobile.class);
        }

        return null;
    }

    public static Mobile getMobileByMobileId(String mobileId) {
        // A null or empty id returns null without querying.
        if (!StringUtils.isNullOrEmpty(mobileId)) {
            return Database.select("Mobile", String.format("{%s}={?%s}", "mobileId", mobileId), "", Mobile.class);
        }

        return null;
    }

    public static String getMobileId(String mobileNumber) {
        // Only the mobileId column is selected. Unlike the other getters, this method does not
        // check for an empty number first, and it returns null when no row matches.
        Entity entity = Database.select("Mobile", "mobileId", String.format("{%s}={?%s}", "mobileNumber", mobileNumber), "");
        if (entity != null) {
            return entity.getString("mobileId");
        }

        return null;
    }
}
