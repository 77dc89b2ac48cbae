package com.mirodex.xdwswatch.activity.lang;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Notice switches: the three kinds and each watch's kinds load, and a change is saved. */
@RunWith(RobolectricTestRunner.class)
public class SystemNoticeSetActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void up() {
        server = StandIn.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** The switch's POST shows nothing on screen: give it time to reach the stand-in before reloading. */
    private static void settle() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        StandIn.await(() -> true);
    }

    @Test
    public void theKindsOfNoticeSwitchAndStaySwitched() {
        StandIn.signIn(server, app, "13800008001", "secret1");
        ActivityController<SystemNoticeSetActivity> c = Robolectric.buildActivity(SystemNoticeSetActivity.class).setup();
        CheckBox chat = c.get().findViewById(R.id.cb_chat), device = c.get().findViewById(R.id.cb_device);
        StandIn.await(() -> chat.isChecked() && device.isChecked());
        device.performClick();
        c.get().finish();
        settle();

        SystemNoticeSetActivity again = Robolectric.buildActivity(SystemNoticeSetActivity.class).setup().get();
        CheckBox chat2 = again.findViewById(R.id.cb_chat), device2 = again.findViewById(R.id.cb_device);
        StandIn.await(chat2::isChecked);
        assertFalse(device2.isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_family)).isChecked());
        again.finish();
    }

    @Test
    public void aWatchsNoticeSwitchIsSaved() {
        int user = StandIn.signIn(server, app, "13800008002", "secret1");
        StandIn.watch(server, app, user, "860000000000801", "z3");
        DeviceNoticeSetActivity a = Robolectric.buildActivity(DeviceNoticeSetActivity.class).setup().get();
        LinearLayout boxes = a.findViewById(R.id.ll_notice_set);
        StandIn.await(() -> boxes.getChildCount() > 1);
        CheckBox first = (CheckBox) boxes.getChildAt(1);
        assertTrue(first.isChecked());
        first.performClick();
        a.finish();
        settle();

        LinearLayout again = Robolectric.buildActivity(DeviceNoticeSetActivity.class).setup().get().findViewById(R.id.ll_notice_set);
        StandIn.await(() -> again.getChildCount() > 1);
        assertFalse(((CheckBox) again.getChildAt(1)).isChecked());
        assertTrue(((CheckBox) again.getChildAt(2)).isChecked());
    }
}
