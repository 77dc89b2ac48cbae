package com.mirodex.xdwswatch.activity.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.activity.peng.DeviceActivity;
import com.mirodex.xdwswatch.modle.Device;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The post-bind wizard: splash, the watch's profile (Back blocked, Next answers), then a family. */
@RunWith(RobolectricTestRunner.class)
public class BindDeviceSetInfoActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void boundWatchGetsItsProfileThenJoinsAFamily() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int user = StandIn.signIn(server, app, "13700000001", "secret");
        int id = server.addWatch("863333333333333", "SN42", "z3");
        server.bind(user, id);
        AddWatchActivityTest.family(server, app.getSharedPreferences("preferences_key", Context.MODE_PRIVATE)
                .getString("token", ""), user, 0);
        Device device = new Device();
        device.id = id;
        device.deviceId = "" + id;
        device.model = "z3";
        device.deviceName = "Tom";

        BindDeviceSetInfoActivity wizard = Robolectric.buildActivity(BindDeviceSetInfoActivity.class,
                new Intent(app, BindDeviceSetInfoActivity.class).putExtra("device", device)).setup().get();
        assertEquals(wizard.getString(R.string.bind_set_info_bound, "Tom"),
                ((TextView) wizard.findViewById(R.id.tv_bind_succ)).getText().toString());
        wizard.findViewById(R.id.tv_next).performClick();
        ShadowActivity.IntentForResult open = shadowOf(wizard).getNextStartedActivityForResult();

        DeviceActivity profile = Robolectric.buildActivity(DeviceActivity.class, open.intent).setup().get();
        TextView imei = (TextView) ((ViewGroup) profile.findViewById(R.id.rl_device_imei)).getChildAt(1);
        StandIn.await(() -> "863333333333333".equals(imei.getText().toString()));
        profile.onBackPressed();
        assertFalse(profile.isFinishing());
        profile.findViewById(R.id.next).performClick();
        assertTrue(profile.isFinishing());
        assertEquals(3, shadowOf(profile).getResultCode());

        shadowOf(wizard).receiveResult(open.intent, 3, shadowOf(profile).getResultIntent());
        StandIn.await(() -> wizard.findViewById(R.id.lv_groups) != null
                && ((ListView) wizard.findViewById(R.id.lv_groups)).getCount() == 1);
        ListView groups = (ListView) wizard.findViewById(R.id.lv_groups);
        shadowOf(groups).performItemClick(0);
        StandIn.await(wizard::isFinishing);
        assertEquals(wizard.getString(R.string.success), ShadowToast.getTextOfLatestToast());
    }
}
