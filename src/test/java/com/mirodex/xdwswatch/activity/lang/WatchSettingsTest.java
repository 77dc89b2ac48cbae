package com.mirodex.xdwswatch.activity.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.activity.BabyCareSetActivity;
import com.mirodex.xdwswatch.activity.peng.AlarmClockListActivity;
import com.mirodex.xdwswatch.modle.BabyCareSetState;
import com.mirodex.xdwswatch.view.PickerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The watch's settings screens: each sends its instruction to the stand-in; an offline watch gets its message. */
@RunWith(RobolectricTestRunner.class)
public class WatchSettingsTest {
    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private int device;

    @BeforeClass
    public static void startServer() {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private <T extends Activity> T open(Class<T> screen, String imei, Intent intent) {
        int user = StandIn.signIn(server, app, "133" + imei.substring(7), "secret");
        device = StandIn.watch(server, app, user, imei, "z3");
        return Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
    }

    private static BabyCareSetState state(String name, int on, String instruction) {
        BabyCareSetState s = new BabyCareSetState();
        s.businessName = name;
        s.switchType = on;
        s.instruction = instruction;
        return s;
    }

    private void awaitToast(int text) {
        StandIn.await(() -> app.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void firewallIsSwitchedOnlyWhileTheWatchIsOnline() {
        CallFirewallActivity a = open(CallFirewallActivity.class, "870000000000001",
                new Intent().putExtra("FIREWALL", state("FIREWALL", 0, "")));
        server.setOnline(device, false);
        a.findViewById(R.id.cb_open).performClick();
        a.findViewById(R.id.ll_title_sure).performClick();
        awaitToast(R.string.offine_set_fail);
        assertFalse(a.isFinishing());

        server.setOnline(device, true);
        a.findViewById(R.id.ll_title_sure).performClick();
        StandIn.await(a::isFinishing);
        assertEquals("[FIREWALL,1]", server.instructions(device).toString());
    }

    @Test
    public void locationModeSendsTheChosenMode() {
        LocationModeActivity a = open(LocationModeActivity.class, "870000000000002",
                new Intent().putExtra("LBS_MODE", state("LBS_MODE", 1, "1")));
        a.findViewById(R.id.powersave_mode).performClick();
        a.findViewById(R.id.ll_title_sure).performClick();
        StandIn.await(a::isFinishing);
        assertEquals("[LBS_MODE,2]", server.instructions(device).toString());
    }

    @Test
    public void positionModeDialogSendsTheTappedMode() {
        BabyCareSetActivity a = open(BabyCareSetActivity.class, "870000000000006", new Intent());
        a.findViewById(R.id.babyset_positionmode).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.powersave).performClick();
        dialog.findViewById(R.id.position_dialog_sure_btn).performClick();
        awaitToast(R.string.babycare_set_instructions_success);
        assertEquals("[LBS_MODE,2]", server.instructions(device).toString());
    }

    @Test
    public void classTimeDisableSendsDaysAndHours() {
        DisableUseDeviceActivity a = open(DisableUseDeviceActivity.class, "870000000000003",
                new Intent().putExtra("FORBIDDON", state("FORBIDDON", 1, "0800-1130,1400-1630,1111100")));
        a.findViewById(R.id.weekday_6).performClick();
        a.findViewById(R.id.ll_title_sure).performClick();
        StandIn.await(a::isFinishing);
        assertEquals("[FORBIDDON,1,0800-1130,1400-1630,1111110]", server.instructions(device).toString());
    }

    @Test
    public void scheduleIsEditedThenSyncedUnlessOffline() {
        SchedulePwronoffListActivity a = open(SchedulePwronoffListActivity.class, "870000000000004",
                new Intent().putExtra("clock", "07:15-0,20:15-1"));
        a.findViewById(R.id.pwron_button).performClick();
        a.findViewById(R.id.pwron_time_edit).performClick();
        Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
        SchedulePwronoffEditActivity e = Robolectric.buildActivity(SchedulePwronoffEditActivity.class, edit).setup().get();
        ((PickerView) e.findViewById(R.id.alarm_edit_hour)).setSelected(8);
        e.findViewById(R.id.ll_title_sure).performClick();
        shadowOf(a).receiveResult(edit, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        assertEquals("08:15", ((TextView) a.findViewById(R.id.pwron_time)).getText().toString());

        server.setOnline(device, false);
        a.findViewById(R.id.ll_title_sure).performClick();
        awaitToast(R.string.offine_syn_fail);
        server.setOnline(device, true);
        a.findViewById(R.id.ll_title_sure).performClick();
        StandIn.await(a::isFinishing);
        assertEquals("[TBTS,08:15-1,20:15-1]", server.instructions(device).toString());
    }

    @Test
    public void deviceSettingsTilesOpenTheAlarmsWhichReachTheWatch() {
        Bundle settings = new Bundle();
        settings.putString("clock", "07:00-1-2-1111111,12:30-0-1-0000000");
        settings.putSerializable("FIREWALL", state("FIREWALL", 1, ""));
        SetDeviceActivity a = open(SetDeviceActivity.class, "870000000000005", new Intent().putExtra("settings", settings));
        ViewGroup tiles = (ViewGroup) ((ViewGroup) a.findViewById(R.id.settings_content)).getChildAt(0);
        tiles.getChildAt(1).performClick();
        assertEquals(1, ((BabyCareSetState) shadowOf(a).getNextStartedActivity().getSerializableExtra("FIREWALL")).switchType);
        tiles.getChildAt(0).performClick();
        Intent alarms = shadowOf(a).getNextStartedActivity();

        AlarmClockListActivity list = Robolectric.buildActivity(AlarmClockListActivity.class, alarms).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.lv_alarm);
        assertEquals(2, lv.getCount());
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        awaitToast(R.string.babycare_set_instructions_success);
        assertEquals("[REMIND,12:30-0-1-0000000]", server.instructions(device).toString());
        assertEquals(1, lv.getCount());
    }
}
