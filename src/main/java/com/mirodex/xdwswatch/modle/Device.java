/*
 * Serializable device record that holds fields from more than one reply shape. Model and name may
 * arrive as deviceModel and deviceName or as model and name, and getModle and getDeviceName return
 * whichever is filled. The string constants name the known model codes.
 */
package com.mirodex.xdwswatch.modle;

import android.text.TextUtils;

import java.io.Serializable;

public class Device implements Serializable{
    public String userId;
    public String userName;
    public String mobilePhone;
    public String sex;
    public String birthday;
    public String school;
    public String home;
    public String deviceInfoId;//绑定id
    public String deviceName;
    public String deviceId;
    public String deviceVersion;
    public String groupId;
    public String groupName;
    public String deviceCode;//设备编码 蓝牙地址
    public String managerUserId;//主控人id
    public String managerUserName;//主控人
    public String deviceUserId;//绑定人id
    public String deviceModel;
    public int id;
    public String model;//[{model=z3, id=1, name=未知型号}, {model=z1, id=2, name=菁瑜M1}, {model=z2, id=3, name=千寻M2}, {model=zl1, id=4, name=小知儿童W1}, {model=z5, id=5, name=牧傲儿童P1}, {model=l1, id=6, name=牧傲老人P2}, {model=l2, id=7, name=亲情卫士}, {model=z8, id=8, name=心灵密语}]
    public String name;
    public String addGroupDate;//会员加入家庭组时间
    public String productCode; //产品

    public  static final String z3 = "z3";
    public static final String z1 = "z1";
    public static final String z2 = "z2";
    public static final String zl1 = "zl1";
    public static final String z5 = "z5";
    public static final String z8 = "z8";
    public static final String l1 = "l1";
    public static final String l2 = "l2";

    /**
     * All eight model codes, in declaration order.
     */
    public static final String[] DEVICE_MODILE = new String[]{z3,z1,z2,zl1, z5,z8,l1,l2};

    /**
     * Prefers deviceModel, falls back to model, and returns "" rather than null when both are null
     * or empty; e.g. deviceModel "" and model "z5" give "z5".
     */
    public String getModle(){
        return !TextUtils.isEmpty(deviceModel) ? deviceModel :
                !TextUtils.isEmpty(model) ? model : "";
    }

    /**
     * Same fallback for names: deviceName first, then name, else "".
     */
    public String getDeviceName(){
        return !TextUtils.isEmpty(deviceName) ? deviceName :
                !TextUtils.isEmpty(name) ? name : "";
    }
}
