package com.mirodex.xdwswatch.modle;

import java.io.Serializable;
import java.util.List;

public class Family_Caht_List_bean implements Serializable {


    /**
     * 错误码：
     -1001	获取群组失败
     -1002	获取群成员失败
     -1003	获取消息失败
     -1004	获取语音文件失败
     -1005	群组头像上传失败
     -1006	修改群名称失败
     -1007	修改别名失败
     -1008	查看语音失败
     -1009	群组设置失败
     -1010	修改绑定人的头像失败
     -1011	手表不在线，暂时无法发送短信
     -1012	超出一天发送限制，您可以通过亲情通通话功能给该手表发送短信
     -1013	不允许给自己发送短信
     参数：
     userId 用户id
     返回值：
     success	true  ,false
     code	  200
     errorcode  -1001   -1001	获取群组失败
     data 群组数据：
     groupId': '' // 群ID
     groupName': ''   // 群名称
     lastName": ''  // 留言人
     lastDate": ''  // 留言时间
     nureadAudio": ''// 0 未读 否则>0已读
     */
    public int code;
    public boolean success;
    /**
     * Only code, success and data are kept; other keys in the response, such as errorcode, have no
     * field here.
     */
    public List<Family> data;

    @Override
    public String toString() {
        return "Family_Caht_List_bean{" +
                "code=" + code +
                ", success=" + success +
                ", data=" + data +
                '}';
    }

    public  class Family implements Serializable {

        /**
         * groupId : 群ID
         groupName : 群名称
         lastName : 留言人
         lastDate : 留言时间

         */

        public String groupId;
        public String groupName;
        public String lastName;
        public String lastDate;
        /**
         * An int; per the note above, 0 means unread and a value above 0 means read.
         */
        public int nureadAudio;

        @Override
        public String toString() {
            // Prints lastDate before lastName, unlike the field order.
            return "Family{" +
                    "groupId='" + groupId + '\'' +
                    ", groupName='" + groupName + '\'' +
                    ", lastDate='" + lastDate + '\'' +
                    ", lastName='" + lastName + '\'' +
                    ", nureadAudio=" + nureadAudio +
                    '}';
        }


    }
}
