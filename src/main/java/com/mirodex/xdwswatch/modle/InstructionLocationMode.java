/*
 * Holds a location-mode number taken from a device instruction and writes it as the command
 * "LBS_MODE,<mode>". The default of 2 equals LOC_MODE_POWER_SAVE.
 */
package com.mirodex.xdwswatch.modle;

import java.io.Serializable;

public class InstructionLocationMode implements Serializable {
    public static final int LOC_MODE_DEFAULT = 2;

    private int locMode = LOC_MODE_DEFAULT;

    public static final int LOC_MODE_STANDARD = 1;


    public static final int LOC_MODE_POWER_SAVE = 2;

    public InstructionLocationMode() {
        super();
    }

    public InstructionLocationMode(BabyCareSetState babyCareSetState) {
        // A null state, a null instruction or non-numeric text such as "abc" throws inside the
        // try, and the catch falls back to 2. Any integer, even one other than 1 or 2, is kept.
        try {
            locMode = Integer.valueOf(babyCareSetState.getInstruction());
        } catch (Exception e) {
            locMode = LOC_MODE_DEFAULT;
        }
    }

    public int getLocMode() {
        return locMode;
    }

    public void setLocMode(int locMode) {
        this.locMode = locMode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // For example, mode 1 gives "LBS_MODE,1".
        sb.append("LBS_MODE").append(",");
        sb.append(locMode);

        return sb.toString();
    }
}
