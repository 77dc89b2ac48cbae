/*
 * Reply model for a list of voice entries: a success flag, a code and VoiceInfo items.
 */
package com.mirodex.xdwswatch.modle;

import java.io.Serializable;
import java.util.List;

public class BabyChatVoiceList implements Serializable {

    /**
     * success : true
     * code : 200
     */

    public boolean success;
    public int code;
    /**
     * id : 1
     * userId : 1234
     * path : http://files.example
     * deviceId : 2345
     * source : 0
     * status : 0
     * createTime
     * length : 5000
     */

    public List<VoiceInfo> data;

    /**
     * Inner, not static, so each VoiceInfo needs an enclosing BabyChatVoiceList instance.
     */
    public  class VoiceInfo implements Serializable {
        public int id;
        public int userId;
        public String path;
        public int deviceId;
        public int source;
        public int status;
        public String createTime;
        public int length;
    }
}
