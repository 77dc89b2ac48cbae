package com.mirodex.xdwswatch.modle;

/**
 * One scheduled time: time "HH:mm" and swit "1" on / "0" off.
 */
public class Alarm {
    private String time;
    private String swit;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSwit() {
        return swit;
    }

    public void setSwit(String swit) {
        this.swit = swit;
    }
}
