package com.mirodex.xdwswatch.modle;

import java.io.Serializable;
import java.util.List;

public class DeviceNoticeSetState implements Serializable {

    public int deviceId;
    public String deviceName;
    public int groupId;
    public String groupName;
    public int deviceUserId;
    public String model;
    public int managerUserId;
    public String managerUserName;
    public boolean personal;
    public List<DeviceSetupViewsBean> deviceSetupViews;

    /** 主账号 0是，1否 */
    public int masterStatus;

    /**
     * Static nested, so it can be created on its own. type is a string, so compare it as in
     * "12".equals(type).
     */
    public static class DeviceSetupViewsBean implements Serializable {

        //1、其他   2、家   3、定位关注    4、求救     5、匿名电话     6、接听短信
        // 7、计步 8、超声波避瘤机  9、间隔上传  10  短信开关   11、久坐提醒    12、摇一摇   13、分钟级 14 呼叫转移 15、电话黑名单
        public String type;
        /** 0:关闭,1:打开 */
        public int status;
    }
}
