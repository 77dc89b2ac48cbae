package com.mirodex.xdwswatch.fragment.main;

import com.mirodex.xdwswatch.application.MyApplication;
import com.mirodex.xdwswatch.util.AndroidUtil;

/**
 * Which map the app shows, as the server's position requests name it.
 */
public class MapHelper {

    /**
     * 2 for the AMap screens shown in Chinese, 3 for Google Maps otherwise; the same choice
     * DeviceService.getDeviceLocation makes.
     */
    public static int getMapType() {
        return AndroidUtil.isZh(MyApplication.getContext()) ? 2 : 3;
    }
}
