package com.mirodex.xdwswatch.fragment.interact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.activity.BabyCareAddFenceActivity;
import com.mirodex.xdwswatch.activity.BabyCareFootprintActivityGoogle;
import com.mirodex.xdwswatch.activity.BabyCareStepActivity;
import com.mirodex.xdwswatch.activity.lang.CallFirewallActivity;
import com.mirodex.xdwswatch.activity.lang.CamerashootingListActivity;
import com.mirodex.xdwswatch.activity.lang.DisableUseDeviceActivity;
import com.mirodex.xdwswatch.activity.lang.LocationModeActivity;
import com.mirodex.xdwswatch.activity.lang.MainActivity;
import com.mirodex.xdwswatch.activity.lang.SchedulePwronoffListActivity;
import com.mirodex.xdwswatch.activity.peng.AlarmClockListActivity;
import com.mirodex.xdwswatch.activity.peng.ChatActivity;
import com.mirodex.xdwswatch.activity.peng.ChatGuideNoGroupActivty;
import com.mirodex.xdwswatch.activity.peng.DeviceActivity;
import com.mirodex.xdwswatch.fragment.main.DeviceContentInfoList;
import com.mirodex.xdwswatch.http.IVolleyHttpCallBack;
import com.mirodex.xdwswatch.modle.BabyCareSetState;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.DeviceManagerItemView;
import com.mirodex.xdwswatch.view.careIndicatorView.FancyCoverFlow;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

/** The interact tab of MainActivity: the user's watches and the grid of their screens. */
@RunWith(RobolectricTestRunner.class)
public class InteractFragmentTest {
    private static StubServer server;
    private static int phone;

    @BeforeClass
    public static void startServer() {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private MainActivity main;

    /** Signs a user in with the given watches (IMEI, model); returns the watches' ids. */
    private static int[] signIn(String... watches) {
        Application app = RuntimeEnvironment.getApplication();
        int userId = StandIn.signIn(server, app, "1350000000" + phone++, "secret1");
        int[] ids = new int[watches.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = StandIn.watch(server, app, userId, watches[2 * i], watches[2 * i + 1]);
        }
        return ids;
    }

    /** Opens the main screen and waits until the interact tab shows the user's watches, the first one selected. */
    private void open(final int watches) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_guide).performClick();
        final FancyCoverFlow flow = (FancyCoverFlow) main.findViewById(R.id.fancyCoverFlow);
        StandIn.await(() -> flow.getAdapter() != null && flow.getAdapter().getCount() == watches);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void listsTheUsersWatchesAndSelectsOne() {
        int[] ids = signIn("860000000000301", "z3", "860000000000302", "z8");
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("preferences_key", Context.MODE_PRIVATE);
        // a login that never passed through HomeActivity
        sp.edit().remove("last_device_id").commit();
        open(2);
        assertEquals(String.valueOf(ids[0]), sp.getString("interact_device_id", ""));
        ((FancyCoverFlow) main.findViewById(R.id.fancyCoverFlow)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(String.valueOf(ids[1]), sp.getString("interact_device_id", ""));
        assertEquals(String.valueOf(ids[1]), sp.getString("last_device_id", ""));
        assertEquals("z8", sp.getString("interact_device_modle", ""));
        assertEquals(String.valueOf(ids[1]), ZxhdCommonConstants.DEVICE_ID2);
        item(R.string.safe_location);
    }

    /** The tab's view destroyed and made again (the pager detaching and re-attaching it): the new carousel lists the watches. */
    @Test
    public void aRecreatedViewListsTheWatchesAgain() {
        signIn("860000000000321", "z3", "860000000000322", "z8");
        open(2);
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment tab = fm.getFragments().stream().filter(f -> f instanceof InteractFragment).findFirst().get();
        fm.beginTransaction().detach(tab).commitNow();
        fm.beginTransaction().attach(tab).commitNow();
        final FancyCoverFlow flow = (FancyCoverFlow) tab.getView().findViewById(R.id.fancyCoverFlow);
        StandIn.await(() -> flow.getAdapter() != null && flow.getAdapter().getCount() == 2);
    }

    /** The items of both grids, default and "xxkh": each opens its screen with the extras that screen reads. */
    @Test
    public void gridItemsOpenTheirScreensWithWhatTheyRead() {
        final int watch = signIn("860000000000311", "z3")[0];
        // The watch's settings, sent as the settings screens send them.
        final int[] set = {0};
        String[] settings = {"LBS_MODE,2", "FORBIDDON,1,08:00-12:00", "FIREWALL,1", "REMIND,08:00-1-1-1111100", "TBTS,07:15-1,20:15-1"};
        for (String instruction : settings) {
            new UserService().instruction("" + watch, instruction, new IVolleyHttpCallBack() {
                public void onSuccess(JSONObject response) {
                    set[0]++;
                }

                public void onError(Object error) {
                }
            });
        }
        StandIn.await(() -> set[0] == settings.length);
        UserService.clearInstructionTime();
        // The default grid, as a build without the manifest's "xxkh" customer key shows it.
        customerKey(null);
        openWithSettings();
        // An online watch needs no waking: the activation item turns off.
        StandIn.await(() -> find(main.getWindow().getDecorView(), main.getString(R.string.activation_ison)) != null);
        assertFalse(item(R.string.activation_ison).isEnabled());

        assertEquals("2", ((BabyCareSetState) click(R.string.babyset_positionmode, LocationModeActivity.class).getSerializableExtra("LBS_MODE")).getInstruction());
        assertEquals(watch, ((DeviceContentInfoList.DeviceContentInfo) click(R.string.camera_shooting, CamerashootingListActivity.class)
                .getSerializableExtra("deviceContentInfo")).deviceId);
        assertEquals(1, ((BabyCareSetState) click(R.string.open_disable, DisableUseDeviceActivity.class).getSerializableExtra("FORBIDDON")).getSwitchType());
        Intent steps = click(R.string.baby_step, BabyCareStepActivity.class);
        assertEquals("" + watch, steps.getStringExtra("deviceId"));
        assertEquals("z3", steps.getStringExtra("deviceModle"));
        click(R.string.footprint, BabyCareFootprintActivityGoogle.class);
        assertEquals(watch, ((DeviceContentInfoList.DeviceContentInfo) click(R.string.device_info, DeviceActivity.class)
                .getSerializableExtra("deviceContentInfo")).deviceId);
        click(R.string.safe_location, BabyCareAddFenceActivity.class);

        item(R.string.set_device).performClick();
        assertEquals("08:00-1-1-1111100", click(R.string.watch_alarm, AlarmClockListActivity.class).getStringExtra("clock"));
        assertEquals("07:15-1,20:15-1", click(R.string.schedule_pwronoff, SchedulePwronoffListActivity.class).getStringExtra("clock"));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, main.findViewById(R.id.ll_sub_settings).getVisibility());

        item(R.string.listen).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sureand_btn).performClick();
        StandIn.await(() -> server.instructions(watch).contains("MONITOR," + ZxhdCommonConstants.USER_PHONE));

        customerKey("xxkh");
        openWithSettings();
        click(R.string.chat, ChatGuideNoGroupActivty.class);
        Intent family = click(R.string.family_chat, ChatActivity.class);
        assertEquals(2, family.getIntExtra("chatMode", 0));
        assertEquals("0", family.getStringExtra("groupId"));
        assertEquals(1, ((BabyCareSetState) click(R.string.callin_disable, CallFirewallActivity.class).getSerializableExtra("FIREWALL")).getSwitchType());
        item(R.string.call).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input)).setText("13512345678");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sureand_btn).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13512345678", dial.getDataString());
    }

    /** Opens the main screen and waits for the watch's settings too (the disable item shows the FORBIDDON switch). */
    private static void customerKey(String key) {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        info.metaData.putString("customer_key", key);
    }

    private void openWithSettings() {
        open(1);
        StandIn.await(() -> find(main.getWindow().getDecorView(), main.getString(R.string.forbidden_opened)) != null);
    }

    private Intent click(int text, Class<?> screen) {
        item(text).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private View item(int text) {
        View item = find(main.getWindow().getDecorView(), main.getString(text));
        assertNotNull(main.getString(text), item);
        return item;
    }

    private static View find(View view, String text) {
        if (view instanceof DeviceManagerItemView && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                    return view;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
