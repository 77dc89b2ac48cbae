package com.mirodex.xdwswatch.modle;

/**
 * A family notice of the user (an invitation or a request to join); stored in table user_notice.
 */
public class UserFamilyNotice {
    public int pushId;
    public String userId;
    public String deviceId;
    public String status;
    public String createDate;
    public String content;
    public String deviceName;
    public String pushType;
    public String describe;
    public Ids ids;

    /**
     * inviteId is set for an invitation, coutactId for a request to join; 0 when absent.
     */
    public static class Ids {
        public int inviteId;
        public int coutactId;
        public String groupId;
        public String deviceUserId;
        public String otherUserId;
    }
}
