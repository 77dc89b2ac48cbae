/*
 * Converts between a device instruction string and editable class-time settings. The
 * BabyCareSetState constructor parses text shaped like "0800-1200,1400-1630,1111100": it inserts
 * colons, clamps both windows and reads the day flags. toString writes the fields back as a
 * command. The getters and setters pass the arrays by reference, so callers share and can change
 * this object's state.
 */
package com.mirodex.xdwswatch.modle;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Holds a morning window, an afternoon window, an on/off switch and per-day flags. The defaults
 * are 08:00-12:00 and 14:00-16:30, with the first five days on.
 */
public class InstructionClassDisable implements Serializable {
    private String[] amTime = {"08:00","12:00"};
    private String[] pmTime = {"14:00","16:30"};
    private boolean[] weekDayEnable = {true,true,true,true,true,false,false};
    private boolean switchType = false;
    public boolean getSwitchType() {
        return switchType;
    }

    public InstructionClassDisable() {
        super();
    }

    /**
     * Expects an instruction with at least three comma-separated parts, the first two in HHMM-HHMM
     * form. A part missing its dash, or fewer parts, throws ArrayIndexOutOfBoundsException, and a
     * null instruction throws NullPointerException.
     */
    public InstructionClassDisable(BabyCareSetState babyCareSetState) {
        SimpleDateFormat simpleDateFormat =new SimpleDateFormat("HH:mm");
        String instruction = babyCareSetState.getInstruction();
        // Only a switch type of 1 turns the switch on; any other value leaves it off.
        switchType = babyCareSetState.getSwitchType() == 1?true:false;

        String[] split = instruction.split(",");
        amTime = split[0].split("-");
        StringBuilder insert = new StringBuilder(amTime[0]);
        StringBuilder insert2 = new StringBuilder(amTime[1]);
        // Inserting at index 2 turns "0800" into "08:00". A piece shorter than two characters
        // throws StringIndexOutOfBoundsException.
        amTime[0] = insert.insert(2, ":").toString();
        amTime[1] = insert2.insert(2, ":").toString();

        pmTime = split[1].split("-");
        StringBuilder insert3 = new StringBuilder(pmTime[0]);
        StringBuilder insert4 = new StringBuilder(pmTime[1]);
        pmTime[0] = insert3.insert(2,":").toString();
        pmTime[1] = insert4.insert(2, ":").toString();
        // Each time parses to milliseconds on the same base day, so comparisons work by time of
        // day. Only an end that lies outside its range is replaced. For example, a pm window of
        // "1130-1900" becomes 11:30 and 19:00, then is clamped to 12:00-18:00. A start later than
        // its end is left unchanged. If any parse fails, the exception is printed and no clamping
        // happens.
        try {
            long pmtime_s = simpleDateFormat.parse(pmTime[0]).getTime();
            long pmtime_e = simpleDateFormat.parse(pmTime[1]).getTime();
            long amtime_s = simpleDateFormat.parse(amTime[0]).getTime();
            long amtime_e = simpleDateFormat.parse(amTime[1]).getTime();
            long mdtime_s = simpleDateFormat.parse("12:00").getTime();
            long mdtime_e = simpleDateFormat.parse("18:00").getTime();
            long zstime_s = simpleDateFormat.parse("06:00").getTime();

            if (pmtime_s < mdtime_s){
                pmTime[0] = "12:00";
            }
            if (pmtime_e > mdtime_e){
                pmTime[1] = "18:00";
            }

            // The morning window is held to 06:00-12:00, the same way the afternoon window is held
            // to 12:00-18:00.
            if (amtime_s < zstime_s){
                amTime[0] = "06:00";
            }
            if (amtime_e > mdtime_s){
                amTime[1] = "12:00";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Only the character '1' enables a day, so "1111100" turns on the first five days. The
        // array always has seven slots. Fewer characters leave the later days false, and more than
        // seven throw ArrayIndexOutOfBoundsException.
        char[] chars = split[2].toCharArray();

        weekDayEnable = new boolean[7];

        for (int i = 0; i < chars.length; i++){
            weekDayEnable[i] = (""+chars[i]).equals("1")?true:false;
        }


    }

    /**
     * The caller's array is stored as is, so later changes to it show up in toString.
     */
    public void setAmTime(String[] amTime) {
        this.amTime = amTime;
    }

    public void setPmTime(String[] pmTime) {
        this.pmTime = pmTime;
    }

    public void setWeekDayEnable(boolean[] weekDayEnable) {
        this.weekDayEnable = weekDayEnable;
    }

    public void setSwitchType(boolean switchType) {
        this.switchType = switchType;
    }

    public String[] getAmTime() {
        return amTime;
    }

    public String[] getPmTime() {
        return pmTime;
    }

    public boolean[] getWeekDayEnable() {
        return weekDayEnable;
    }

    /**
     * Writes "FORBIDDON,<switch>,<am>-<am>,<pm>-<pm>,<flags>" with colons removed. The defaults
     * give "FORBIDDON,0,0800-1200,1400-1630,1111100".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FORBIDDON").append(",");
        sb.append(switchType ? "1" : "0").append(",");
        // Removing the colons gives the four-digit HHMM form, so "08:00" is written as "0800".
        sb.append(amTime[0].replaceAll(":","")).append("-");
        sb.append(amTime[1].replaceAll(":","")).append(",");
        sb.append(pmTime[0].replaceAll(":","")).append("-");
        sb.append(pmTime[1].replaceAll(":","")).append(",");
        // Writes one digit per flag, in array order, so a seven-element array gives seven digits.
        for(boolean flag : weekDayEnable) {
            sb.append(flag ? "1" : "0");
        }

        return sb.toString();
    }
}
