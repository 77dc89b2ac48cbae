// Stand-in for the error state of AMap's old location API (the device's position).
package com.amap.api.location;

public class AMapException {
    private final int errorCode;

    AMapException(int errorCode) {
        this.errorCode = errorCode;
    }

    /** 0 means the fix is good. */
    public int getErrorCode() {
        return errorCode;
    }
}
