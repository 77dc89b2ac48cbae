package com.mirodex.xdwswatch.activity.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.mirodex.xdwswatch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Without the camera the user is sent to the app's permission settings. */
@RunWith(RobolectricTestRunner.class)
public class NoCameraPermissionActivityTest {

    @Test
    public void settingsButtonOpensTheAppsPermissionsAndBackCloses() {
        NoCameraPermissionActivity a = Robolectric.buildActivity(NoCameraPermissionActivity.class).setup().get();
        a.findViewById(R.id.bt_set).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + a.getPackageName(), settings.getDataString());
        a.findViewById(R.id.vtb_set_per).findViewById(R.id.ll_title_back).performClick();
        assertTrue(a.isFinishing());
    }
}
