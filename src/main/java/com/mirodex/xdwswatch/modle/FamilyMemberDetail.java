/*
 * Reply envelope for one family member: code, success and a Data object with the member's ids,
 * contact fields, creation date and the devices tied to them as name and id pairs. The toString
 * methods chain through each level, so printing the envelope prints the whole tree.
 */
package com.mirodex.xdwswatch.modle;

import java.io.Serializable;
import java.util.ArrayList;

public class FamilyMemberDetail implements Serializable {

    /**
     * {code=200, success=true}
     */
    public int code;
    public boolean success;
    public Data data;

    @Override
    public String toString() {
        // Prints data through Data.toString, e.g. FamilyMemberDetail{code=200, success=true,
        // data=Data{userId=7, ...}}; a null data prints as null.
        return "FamilyMemberDetail{" +
                "code=" + code +
                ", success=" + success +
                ", data=" + data +
                '}';
    }

    /**
     * data:{
     * "userId": "写入好友id",
     * "sex": 0,
     * "birthday": "写入生日",
     * "mobilePhone": "写入手机号",
     * "createDate": "写入创建日期",
     * "device": []
     * }
     */
    public class Data implements Serializable{
        /**
         * Data is inner, so it exists only within a FamilyMemberDetail; its ids and sex are int.
         */
        public int userId;
        public int sex;
        public String birthday;
        public String mobilePhone;
        public String createDate;
        public String remarkName;
        /**
         * Inside Data, Device means the nested class below, not com.mirodex.xdwswatch.modle.Device.
         * It carries only a name and an id.
         */
        public ArrayList<Device> device;

        @Override
        public String toString() {
            return "Data{" +
                    "userId=" + userId +
                    ", sex=" + sex +
                    ", birthday='" + birthday + '\'' +
                    ", mobilePhone='" + mobilePhone + '\'' +
                    ", createDate='" + createDate + '\'' +
                    ", device=" + device +
                    '}';
        }

        /**
         * Inner class of Data, so creating one needs a Data, which in turn needs a
         * FamilyMemberDetail.
         */
        public class Device implements Serializable{
            public String deviceName;
            public String deviceId;

            @Override
            public String toString() {
                return "Device{" +
                        "deviceName='" + deviceName + '\'' +
                        ", deviceId='" + deviceId + '\'' +
                        '}';
            }
        }
    }
}
