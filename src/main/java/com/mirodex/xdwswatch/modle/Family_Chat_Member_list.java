/*
 * Reply envelope whose Data holds two lists: childWatchContact entries of type Contact and
 * deviceInfoVos entries of type Devices. Data, Contact and Devices are inner classes, so each
 * needs an instance of the class around it. Every level has a toString, so printing the envelope
 * prints both lists item by item.
 */
package com.mirodex.xdwswatch.modle;

import java.io.Serializable;
import java.util.List;

public class Family_Chat_Member_list implements Serializable {

    /**
     * success : true
     * code : 200
     * data : {"childWatchContact":[...],"deviceInfoVos":[...]}
     */

    public boolean success;
    public int code;

    /**
     * Holds both lists; a null data prints as data=null.
     */
    public Data data;

    @Override
    public String toString() {
        // e.g. Family_Chat_Member_list{code=200, success=true, data=data{childWatchContact=[...],
        // deviceInfoVos=[...]}}; Data's own text starts with a lowercase data.
        return "Family_Chat_Member_list{" +
                "code=" + code +
                ", success=" + success +
                ", data=" + data +
                '}';
    }

    public class Data implements Serializable {
        public List<Contact> childWatchContact;
        public List<Devices> deviceInfoVos;

        @Override
        public String toString() {
            return "data{" +
                    "childWatchContact=" + childWatchContact +
                    ", deviceInfoVos=" + deviceInfoVos +
                    '}';
        }

        /**
         * Contact keeps status, userType, sosSign, sosStatus and role as int, while FamilyMember
         * declares the same names as String.
         */
        public class Contact implements Serializable {

            public int status;
            public int userType;
            public int sosSign;
            public int userId;
            public int sosStatus;
            public int groupId;
            public String userName;
            public String mobilePhone;
            public int role;
            public String remarkName;

            @Override
            public String toString() {
                // Fields print in alphabetical order, not declaration order.
                return "Contact{" +
                        "groupId=" + groupId +
                        ", mobilePhone='" + mobilePhone + '\'' +
                        ", remarkName='" + remarkName + '\'' +
                        ", role=" + role +
                        ", sosSign=" + sosSign +
                        ", sosStatus=" + sosStatus +
                        ", status=" + status +
                        ", userId=" + userId +
                        ", userName='" + userName + '\'' +
                        ", userType=" + userType +
                        '}';
            }
        }

        /**
         * One device entry with its ids as int and deviceModel, deviceCode, names and phone as
         * strings.
         */
        public class Devices implements Serializable {

            public String deviceName;
            public int deviceInfoId;
            public int managerUserId;
            public String deviceModel;

            public String deviceCode;
            public int deviceId;
            public int userId;
            public String managerUserName;
            public int deviceUserId;
            public String mobilePhone;

            @Override
            public String toString() {
                // Also prints its fields in alphabetical order.
                return "Devices{" +
                        "deviceCode='" + deviceCode + '\'' +
                        ", deviceId=" + deviceId +
                        ", deviceInfoId=" + deviceInfoId +
                        ", deviceModel='" + deviceModel + '\'' +
                        ", deviceName='" + deviceName + '\'' +
                        ", managerUserId=" + managerUserId +
                        ", managerUserName='" + managerUserName + '\'' +
                        ", mobilePhone='" + mobilePhone + '\'' +
                        ", userId=" + userId +
                        '}';
            }
        }
    }
}
