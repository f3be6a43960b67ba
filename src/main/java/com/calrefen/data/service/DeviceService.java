/*
 * Reads Device records by user id, UUID or numeric device id. All three queries use the same
 * ordering: status descending, then updateTime descending, then deviceId descending. getUserDevice
 * returns a typed set, and the other two ask Database.select for a single Device.
 */
package com.calrefen.data.service;

import com.calrefen.data.Database;
import com.calrefen.data.EntitySet;
import com.calrefen.data.ModelNotFoundException;
import com.calrefen.entities.Device;

import java.sql.SQLException;

public class DeviceService {
    public static EntitySet<Device> getUserDevice(String userId) throws ModelNotFoundException, SQLException {
        // The field is written as {userid} in lower case, unlike the other field names here.
        return Database.selects("Device", String.format("{userid}={?%s}", userId), "status desc,updateTime desc,deviceId desc", Device.class);
    }

    /**
     * 获取设备
     *
     * @param uuid 设备UUID
     * @return Device
     */
    public static Device getDeviceByUUID(String uuid) {
        return Database.select("Device", String.format("{uuid}={?%s}", uuid), "status desc,updateTime desc,deviceId desc", Device.class);
    }

    /**
     * 获取设备信息
     *
     * @param deviceId 设备编号
     * @return Device
     */
    public static Device getDeviceByDeviceID(long deviceId) {
        return Database.select("Device", String.format("{deviceId}={?%d}", deviceId), "status desc,updateTime desc,deviceId desc", Device.class);
    }
}
