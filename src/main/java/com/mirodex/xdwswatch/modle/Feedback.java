/*
 * Reply envelope for feedback messages: success, code and a list of Feedbacks. Each Feedbacks can
 * hold child Feedbacks in childrens, forming a tree of any depth, and toString walks that tree.
 */
package com.mirodex.xdwswatch.modle;

import java.io.Serializable;
import java.util.List;

public class Feedback implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored Feedback objects readable across compatible changes;
     * Feedbacks declares none, so its computed id changes whenever its shape changes.
     */
    private static final long serialVersionUID = -3488242244339901226L;

    /**
     * {
     * success: true,
     * code: 200,
     * data: [{
     * id: 1,
     * parent_id: 0,
     * user_id: 0,
     * user_name,
     * msg_title,
     * msg_content,
     * msg_type: 1,
     * msg_time,
     * msg_area // 区域留言
     * msg_status: 0,
     * msg_enable: 0, // 1已读
     * childrens:[]
     * }]
     * }
     */

    public boolean success;
    public int code;
    public List<Feedbacks> data;

    public class Feedbacks implements Serializable {
        public int id;
        public int parent_id;
        public String user_id;
        public String user_name;
        public String msg_title;
        public String msg_content;
        public String msg_type;
        public String msg_time;
        public String msg_area;
        public int msg_status;
        public int msg_enable;
        /**
         * Children use the same class, so toString recurses into them; e.g. a message with one
         * reply that has no list prints as Feedbacks [id=1, ... childrens=[Feedbacks [id=2, ...
         * childrens=null]]].
         */
        public List<Feedbacks> childrens;
        @Override
        public String toString() {
            return "Feedbacks [id=" + id + ", parent_id=" + parent_id
                    + ", user_id=" + user_id + ", user_name=" + user_name
                    + ", msg_title=" + msg_title + ", msg_content="
                    + msg_content + ", msg_type=" + msg_type + ", msg_time="
                    + msg_time + ", msg_area=" + msg_area + ", msg_status="
                    + msg_status + ", msg_enable=" + msg_enable
                    + ", childrens=" + childrens + "]";
        }
    }

    @Override
    public String toString() {
        return "Feedback [success=" + success + ", code=" + code + ", data="
                + data + "]";
    }

}
