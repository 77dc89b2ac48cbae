package com.mirodex.xdwswatch.fragment.main;

import java.io.Serializable;
import java.util.List;

/**
 * Gson target of the reply of api/user/locationinfo: each watch of the user with its last
 * position. Also holds the device notice record of api/push/device/list.
 */
public class DeviceContentInfoList {
    public List<DeviceContentInfo> data;

    /**
     * One watch with its last reported position; passed between screens as the extra
     * "deviceContentInfo".
     */
    public static class DeviceContentInfo implements Serializable {
        public int bindingUserId;
        public int deviceId;
        public int deviceInfoId;
        public int deviceUserId;
        public int groupId;
        public int unreadAudio;
        public String model;
        public String deviceName;
        public String deviceMobilePhone;
        public String addressTitle;
        public String lng;
        public String lat;
        public String reportedDate;
    }

    /**
     * One notice sent about a watch; the columns of the device_notice table.
     */
    public static class PushRecordVo implements Serializable {
        public int pushId;
        public String userId;
        public String deviceId;
        public String status;
        public String createDate;
        public String readStatus;
        public String deviceName;
        public String pushType;
        public String describe;
        public String content;
    }
}
