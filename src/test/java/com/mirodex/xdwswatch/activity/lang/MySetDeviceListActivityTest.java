package com.mirodex.xdwswatch.activity.lang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.activity.peng.DeviceActivity;
import com.mirodex.xdwswatch.fragment.main.DeviceContentInfoList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The user's watches from the stand-in; a row opens the watch's profile, "+" adds a watch. */
@RunWith(RobolectricTestRunner.class)
public class MySetDeviceListActivityTest {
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
    public void watchesAreListedAndOpenTheirProfile() {
        Application app = RuntimeEnvironment.getApplication();
        int user = StandIn.signIn(server, app, "13200000001", "secret");
        MySetDeviceListActivity none = Robolectric.buildActivity(MySetDeviceListActivity.class).setup().get();
        StandIn.await(() -> none.findViewById(R.id.ll_no_device_info).getVisibility() == View.VISIBLE);

        int device = StandIn.watch(server, app, user, "871111111111111", "z3");
        MySetDeviceListActivity a = Robolectric.buildActivity(MySetDeviceListActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lv_device_content);
        StandIn.await(() -> list.getAdapter() != null);
        assertEquals(1, list.getCount());
        assertEquals("z3", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_item_home_device_name)).getText().toString());

        shadowOf(list).performItemClick(0);
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(device, ((DeviceContentInfoList.DeviceContentInfo) profile.getSerializableExtra("deviceContentInfo")).deviceId);
        a.findViewById(R.id.ll_title_sure).performClick();
        assertEquals(AddWatchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
