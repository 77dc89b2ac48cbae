/*
 * Reply envelope whose data is a list of NewFenceInfo entries.
 */
package com.mirodex.xdwswatch.modle;

import java.util.List;

public class DeviceFenceList {
    public boolean success;
    public int code;

    public List<NewFenceInfo> data;
}
