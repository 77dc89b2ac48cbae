package com.mirodex.xdwswatch.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.view.PickerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import stubserver.StubServer;

/** Alarms: the list from the settings screen, adding one on the edit screen, switching it off. */
@RunWith(RobolectricTestRunner.class)
public class BabyCareSetClockActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void up() {
        server = StandIn.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    @Test
    public void alarmIsAddedSwitchedOffAndHandedBack() {
        Application app = RuntimeEnvironment.getApplication();
        int user = StandIn.signIn(server, app, "13300000001", "pw123456");
        int id = StandIn.watch(server, app, user, "imei-alarm", "z3");
        app.getSharedPreferences("preferences_key", 0).edit().putBoolean(BabyCareSetActivity.CARESETNOFirst, true).commit();
        BabyCareSetActivity set = Robolectric.buildActivity(BabyCareSetActivity.class).setup().get();
        set.findViewById(R.id.leftimage_set_alarm_clock).performClick();
        ShadowActivity.IntentForResult toClock = shadowOf(set).getNextStartedActivityForResult();
        assertEquals(1, toClock.requestCode);

        BabyCareSetClockActivity clock = Robolectric.buildActivity(BabyCareSetClockActivity.class, toClock.intent).setup().get();
        clock.findViewById(R.id.viewtitle_alram_clock_set).findViewById(R.id.ll_title_sure).performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(clock).getNextStartedActivityForResult();
        assertEquals(5, toEdit.requestCode);

        BabyCareSetClockEditActivity edit = Robolectric.buildActivity(BabyCareSetClockEditActivity.class, toEdit.intent).setup().get();
        ((PickerView) edit.findViewById(R.id.edit_pickv_hour)).setSelected(7);
        ((PickerView) edit.findViewById(R.id.edit_pickv_minute)).setSelected(30);
        edit.findViewById(R.id.edit_checkb_week_2).performClick(); // Monday
        edit.findViewById(R.id.viewtitle_alram_clock_edit).findViewById(R.id.ll_title_sure).performClick();
        assertEquals(2, shadowOf(edit).getResultCode());

        shadowOf(clock).receiveResult(toEdit.intent, 2, shadowOf(edit).getResultIntent());
        StandIn.await(() -> server.instructions(id).contains("REMIND,07:30-1-3-0100000"));
        ListView list = clock.findViewById(R.id.listv_clock_alarm_set);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("07:30", ((TextView) row.findViewById(R.id.alarm_time)).getText().toString());

        ((CheckBox) row.findViewById(R.id.alarm_right_button)).performClick();
        StandIn.await(() -> server.instructions(id).contains("REMIND,07:30-0-3-0100000"));
        clock.onBackPressed();
        assertEquals(1, shadowOf(clock).getResultCode());
        assertEquals("07:30-0-3-0100000,", shadowOf(clock).getResultIntent().getStringExtra("alarmcontent"));
    }

    @Test
    public void addedAlarmIsListedAndItsSwipeMenuDeletesIt() {
        Application app = RuntimeEnvironment.getApplication();
        int user = StandIn.signIn(server, app, "13300000002", "pw123456");
        int id = StandIn.watch(server, app, user, "imei-alarm-2", "z3");
        ActivityController<BabyCareSetClockActivity> clock = Robolectric.buildActivity(BabyCareSetClockActivity.class,
                new Intent().putExtra("alarmcontent", "")).setup();
        clock.get().findViewById(R.id.viewtitle_alram_clock_set).findViewById(R.id.ll_title_sure).performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(clock.get()).getNextStartedActivityForResult();
        clock.pause(); // the edit screen opens over the list
        BabyCareSetClockEditActivity edit = Robolectric.buildActivity(BabyCareSetClockEditActivity.class, toEdit.intent).setup().get();
        edit.findViewById(R.id.viewtitle_alram_clock_edit).findViewById(R.id.ll_title_sure).performClick();

        // Back on the list before it was stopped: it gets the result, resumes and is laid out.
        shadowOf(clock.get()).receiveResult(toEdit.intent, 2, shadowOf(edit).getResultIntent());
        clock.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = clock.get().findViewById(R.id.listv_clock_alarm_set);
        assertEquals(1, list.getChildCount());

        // The row's first swipe-menu button is delete.
        ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(1).performClick();
        StandIn.await(() -> server.instructions(id).contains("REMIND"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, list.getChildCount());
    }
}
