/*
 * Reply envelope carrying one DeviceLocation.
 */
package com.mirodex.xdwswatch.modle;

public class DeviceLocationInfo {
    public boolean success;
    public int code;

    public DeviceLocation data;

    /**
     * Every field here, lat, lng and online included, is a String, so numeric use needs parsing
     * first.
     */
    public class DeviceLocation {
        public String reportedDate;
        public String lng;
        public String country;
        public String province;
        public String city;
        public String district;
        public String online;
        public String type;
        public String lat;
        public String addressTitle;
    }
}
