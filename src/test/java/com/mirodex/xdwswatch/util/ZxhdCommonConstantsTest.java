package com.mirodex.xdwswatch.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZxhdCommonConstantsTest {

    @Test
    public void initReadsTheKeysThatLoginAndSaveDeviceInfoWrite() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences sp = context.getSharedPreferences("preferences_key", Context.MODE_PRIVATE);
        sp.edit().putString("userid", "7").putString("userinfo_phone", "13800000000")
                .putString("last_device_id", "42").putString("last_device_user_name", "Tom")
                .putString("device_model", "zl1").putString("device_code", "8600").commit();

        ZxhdCommonConstants.init(context);

        assertEquals("7", ZxhdCommonConstants.USER_ID);
        assertEquals("13800000000", ZxhdCommonConstants.USER_PHONE);
        assertEquals("42", ZxhdCommonConstants.DEVICE_ID);
        assertEquals("Tom", ZxhdCommonConstants.DEVICE_NAME);
        assertEquals("8600", ZxhdCommonConstants.DEVICE_CODE);
        assertEquals("zl1", ZxhdCommonConstants.getWatchType());

        ZxhdCommonConstants.clearDeviceInfo();
        assertEquals(ZxhdCommonConstants.CURRENT_DEFALT_WATCH, ZxhdCommonConstants.getWatchType());
    }
}
