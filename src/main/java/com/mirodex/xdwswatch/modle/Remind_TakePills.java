package com.mirodex.xdwswatch.modle;

import java.io.Serializable;

/**
 * Serializable medicine reminder record. It has no defaults, so every field starts null.
 */
public class Remind_TakePills implements Serializable {
    public String medicineId;
    public String deviceId;
    public String content;
    public String dosis;
    public String repeatStatus;
    public String medicineDate;
    public String medicineTime;
    public String remindStatus;
}
