package com.mirodex.xdwswatch.modle;

import java.io.Serializable;

/**
 * One stored watch setting: businessName is the command ("FIREWALL", "LBS_MODE", ...),
 * instruction its value and switchType 1 when it is on.
 */
public class BabyCareSetState implements Serializable {
    public int id;
    public int deviceId;
    public String businessName;
    public int switchType;
    public String instruction;

    public int getSwitchType() {
        return switchType;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }
}
