/*
 * Holds one vehicle's record as plain strings: owner and device ids, picture URL, style, nickname,
 * plate, lock and alarm state, last seen place and time, update time, RFID number and battery
 * state. Callers fill it through setters. BikeListAdapter reads it to draw a row, and
 * LockToggleDialog reads the lock state and RFID number to build a status request. Fields without
 * a getter are package-private, so code in this package can read them directly.
 */
package unnamed;

/**
 * 车辆信息 实体类
 */

public class BikeInfo {

    String userId;
    String deviceNo;
    String picUrl;
    String style;
    String nickName;
    String plateNo;
    /**
     * The adapter and the toggle dialog call equals on this value, so it must not be null once the
     * record is shown or toggled.
     */
    String lockStatus;      // 锁状态：0-撤防，1-设防，其他-报警中
    String alarmStatus;
    String lastPlace;
    String lastTime;
    String updateTime;

    String rfidNo;
    /**
     * The list shows "0" as normal and any other value as low battery, calling equals on it, so it
     * must not be null.
     */
    String batteryStatus;


    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }


    public String getRfidNo() {
        return rfidNo;
    }

    public void setRfidNo(String rfidNo) {
        this.rfidNo = rfidNo;
    }

    public String getLastPlace() {
        return lastPlace;
    }

    public void setLastPlace(String lastPlace) {
        this.lastPlace = lastPlace;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(String lockStatus) {
        this.lockStatus = lockStatus;
    }

    public void setAlarmStatus(String alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public String getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(String batteryStatus) {
        this.batteryStatus = batteryStatus;
    }


}
