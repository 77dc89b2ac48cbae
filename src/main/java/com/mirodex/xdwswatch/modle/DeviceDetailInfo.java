/*
 * Reply envelope with code, success and one DetailInfo of user, device and group fields, whose ids
 * are int rather than the strings Device uses.
 */
package com.mirodex.xdwswatch.modle;

import java.io.Serializable;

public class DeviceDetailInfo implements Serializable {
    public int code;
    public boolean success;
    public DetailInfo data;

    /**
     * Static nested, so it can be created without a DeviceDetailInfo instance.
     */
    public static class DetailInfo implements Serializable {

        public int userId;
        public String sex;
        public String birthday;
        public String mobilePhone;
        public int deviceInfoId;
        public String deviceName;
        public int deviceId;
        public int groupId;
        public String groupName;
        public String userName;
        public String addGroupDate;
        public int deviceUserId;
        public String productCode;
        public String moble;
    }
}
