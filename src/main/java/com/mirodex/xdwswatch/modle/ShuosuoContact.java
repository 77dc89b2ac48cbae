package com.mirodex.xdwswatch.modle;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A watch contact. source "1" is a family member (userName is his name, name the remark),
 * "2" a plain contact; urgent "0" is not an emergency number, otherwise its rank; syncStatus "1"
 * means not yet sent to the watch.
 */
public class ShuosuoContact implements Serializable {
    public String contactsId;
    public String deviceId;
    public String name;
    public String userName;
    public String number;
    public String type;
    public String urgent;
    public String source;
    public String syncStatus;

    /**
     * "SOS" and the rank for an emergency number, "" otherwise.
     */
    public String getSosDescribe() {
        return TextUtils.isEmpty(urgent) || "0".equals(urgent) ? "" : "SOS" + urgent;
    }
}
