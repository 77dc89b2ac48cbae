package com.mirodex.xdwswatch.modle;

import java.io.Serializable;
import java.util.List;

public class ChatInfoListWithCode implements Serializable {

    /**
     * success : true
     * code : 200
     * data  msgList : 语音消息列表
     * surplusCount : 1
     */

    public boolean success;
    public int code;
    /**
     * Stays null when the response has no data; check it before reading either voice list.
     */
    public ChatInfoListNoCode data;

    public class ChatInfoListNoCode implements Serializable {

        public int surplusCount;

        public List<LiaoBaChatInfo.ChatInfo> singleVoices;

        public List<LiaoBaChatInfo.ChatInfo> voiceList;
        /**
         * id
         * sendID
         * name
         * deviceId
         * source
         * type
         * path
         * time
         * view
         * sendTime
         * beginToDestroyTime
         * listened
         * status
         * iflistened
         */


    }
}
