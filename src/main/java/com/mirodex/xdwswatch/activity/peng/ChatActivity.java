package com.mirodex.xdwswatch.activity.peng;

/**
 * 聊天 as the watch screen opens it: extras chatMode 1 with deviceId, deviceName (and
 * privatedeviceModle), or chatMode 2 with groupId, groupName. All of it is the voice chat.
 */
public class ChatActivity extends ShuosuoPrivateChatActivity {
}
