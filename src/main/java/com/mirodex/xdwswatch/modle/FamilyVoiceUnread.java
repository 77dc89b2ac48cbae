/*
 * Reply envelope with a code, a success flag and one FamilyUnread per group giving its unread
 * count.
 */
package com.mirodex.xdwswatch.modle;

import java.io.Serializable;
import java.util.ArrayList;

public class FamilyVoiceUnread implements Serializable {


    /**
     * [{"success":true},{"code":200},{"data":[{"groupId":1,"unreadCount":0}]}]
     */

    public int code;
    public boolean success;
    public ArrayList<FamilyUnread> data;

    @Override
    public String toString() {
        // Example output: FamilyVoiceUnread{code=200, success=true,
        // data=[FamilyUnread{groupId='1', unreadCount=0}]}, with the list printing each item's
        // toString.
        return "FamilyVoiceUnread{" +
                "code=" + code +
                ", success=" + success +
                ", data=" + data +
                '}';
    }

    public class FamilyUnread implements Serializable {

        /**
         * groupId : 1
         * unreadCount : 0
         */

        public String groupId;
        /**
         * The count is an int, whereas groupId above is kept as a String.
         */
        public int unreadCount;

        @Override
        public String toString() {
            return "FamilyUnread{" +
                    "groupId='" + groupId + '\'' +
                    ", unreadCount=" + unreadCount +
                    '}';
        }
    }
}
