/*
 * Serializable medicine-reminder record that implements Repeat by reading and writing
 * repeatStatus.
 */
package com.mirodex.xdwswatch.modle;

import com.mirodex.xdwswatch.util.MyDate;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.io.Serializable;

public class MedicineRemind implements Serializable, Repeat {

    /**
     * medicineDate is set from MyDate.getDateEN2(), and deviceId from
     * ZxhdCommonConstants.INTERACT_DEVICE_ID, each time an instance is built.
     */
    public String medicineDate = MyDate.getDateEN2();
    /**
     * The other string fields start as empty strings rather than null, so calling equals or length
     * on them does not throw.
     */
    public String content = "";
    public String medicineId = "";
    public String repeatStatus = "1";
    public String remindStatus = "";
    public String medicineTime = "";
    public String syncStatus = "";
    public String dosis = "";
    public String deviceId = ZxhdCommonConstants.INTERACT_DEVICE_ID;

    public MedicineRemind() {
        super();
    }

    @Override
    public String toString() {
        return "MedicineRemind [medicineId=" + medicineId + ", remindStatus="
                + remindStatus + ", syncStatus=" + syncStatus + ", deviceId="
                + deviceId + ", content=" + content + ", dosis=" + dosis
                + ", repeatStatus=" + repeatStatus + ", medicineDate="
                + medicineDate + ", medicineTime=" + medicineTime + "]";
    }

    /**
     * getRepet and setRepeat work on the same repeatStatus field that toString prints.
     */
    @Override
    public String getRepet() {
        return this.repeatStatus;
    }

    @Override
    public void setRepeat(String repeat) {
        this.repeatStatus = repeat;
    }
}
