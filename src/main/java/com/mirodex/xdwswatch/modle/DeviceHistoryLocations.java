/*
 * Reply envelope with a list of LocationInfo entries, each giving a device id, loc coordinates as
 * a double array, address text and report date.
 */
package com.mirodex.xdwswatch.modle;

import java.util.List;

public class DeviceHistoryLocations {
    public boolean success;
    public int code;
    public List<LocationInfo> data;

    public class LocationInfo {
        public int deviceId;
        public String type;
        public int number;
        public double[] loc;
        public String addressTitle;
        public String reportedDate;
        public String id;
    }

}
