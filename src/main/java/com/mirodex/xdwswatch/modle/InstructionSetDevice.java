/*
 * Holds one on/off switch read from a BabyCareSetState and writes it as the command "FIREWALL,1"
 * when on or "FIREWALL,0" when off.
 */
package com.mirodex.xdwswatch.modle;

import java.io.Serializable;

public class InstructionSetDevice implements Serializable{
    private boolean switchType = false;

    public InstructionSetDevice() {
        super();
    }

    public InstructionSetDevice(BabyCareSetState babyCareSetState) {
        // Only a switch type of 1 turns the switch on; any other value leaves it off.
        this.switchType = babyCareSetState.getSwitchType() == 1?true:false;
    }
    public boolean getSwitchType() {
        return switchType;
    }

    public void setSwitchType(boolean switchType) {
        this.switchType = switchType;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FIREWALL").append(",");
        sb.append(switchType ? "1" : "0");
        return sb.toString();
    }
}
