package com.mirodex.xdwswatch.fragment.interact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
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

    /** Signs a user in with the given watches (IMEI, model) and opens the main screen on them. */
    private int[] open(String... watches) {
        Application app = RuntimeEnvironment.getApplication();
        int userId = StandIn.signIn(server, app, "1350000000" + phone++, "secret1");
        int[] ids = new int[watches.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = StandIn.watch(server, app, userId, watches[2 * i], watches[2 * i + 1]);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_guide).performClick();
        final FancyCoverFlow flow = (FancyCoverFlow) main.findViewById(R.id.fancyCoverFlow);
        StandIn.await(() -> flow.getAdapter() != null && flow.getAdapter().getCount() == ids.length);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return ids;
    }

    @Test
    public void listsTheUsersWatchesAndSelectsOne() {
        int[] ids = open("860000000000301", "z3", "860000000000302", "z8");
        SharedPreferences sp = main.getSharedPreferences("preferences_key", Context.MODE_PRIVATE);
        assertEquals(String.valueOf(ids[0]), sp.getString("interact_device_id", ""));
        ((FancyCoverFlow) main.findViewById(R.id.fancyCoverFlow)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(String.valueOf(ids[1]), sp.getString("interact_device_id", ""));
        assertEquals("z8", sp.getString("interact_device_modle", ""));
        assertEquals(String.valueOf(ids[1]), ZxhdCommonConstants.DEVICE_ID2);
        assertNotNull(item(R.string.safe_location));
    }

    private View item(int text) {
        return find(main.findViewById(R.id.ll_view_content), main.getString(text));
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
