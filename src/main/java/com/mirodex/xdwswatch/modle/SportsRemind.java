package com.mirodex.xdwswatch.modle;

import com.mirodex.xdwswatch.util.MyDate;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.io.Serializable;

/**
 * Motion reminder sent to the watch. At creation the date is set from MyDate.getDateEN2() and
 * deviceId from INTERACT_DEVICE_ID; repeatStatus starts at "1" and the other fields as empty
 * strings, not null, since they are trimmed when sent.
 */
public class SportsRemind implements Serializable, Repeat {
    public String motionId = "";
    public String deviceId = ZxhdCommonConstants.INTERACT_DEVICE_ID;
    public String content = "";
    public String repeatStatus = "1";
    public String motionDate = MyDate.getDateEN2();
    public String motionTime = "";
    public String remindStatus = "";

    @Override
    public String getRepet() {
        return this.repeatStatus;
    }

    @Override
    public void setRepeat(String repeat) {
        this.repeatStatus = repeat;
    }
}
