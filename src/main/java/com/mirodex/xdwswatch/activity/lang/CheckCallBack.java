/*
 * AddWatchActivity implements it to check an IMEI, bind with an SN, or switch to manual entry.
 */
package com.mirodex.xdwswatch.activity.lang;

/**
 * IMEI/SN 校验回调
 */
public interface CheckCallBack
{
    void checkImei(String imei);

    void checkSn(String sn);

    void onScanFail();
}
