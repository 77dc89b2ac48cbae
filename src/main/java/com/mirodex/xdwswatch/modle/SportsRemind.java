package com.mirodex.xdwswatch.modle;

import java.io.Serializable;

/**
 * Motion reminder sent to the watch. repeatStatus starts at "1" and the other fields as empty
 * strings, not null, since they are trimmed when sent; the caller sets deviceId and motionDate.
 */
public class SportsRemind implements Serializable, Repeat {
    public String motionId = "";
    public String deviceId = "";
    public String content = "";
    public String repeatStatus = "1";
    public String motionDate = "";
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
