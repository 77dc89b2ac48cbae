package com.mirodex.xdwswatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.activity.lang.AddWatchActivity;
import com.mirodex.xdwswatch.activity.lang.HomeActivity;
import com.mirodex.xdwswatch.service.UserService;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The old tab shell and its home tab. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The home tab inside the shell, as the shell's LocalActivityManager runs it on a device. */
    public static HomeActivity home(MainTabActivity tabs) {
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(tabs.getTabHost()).getCurrentTabSpec());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, spec.getContentAsIntent());
        shadowOf(home.get()).setParent(tabs);
        return home.setup().get();
    }

    @Test
    public void homeTabSelectsTheStoredWatchAndShapesTheTabs() {
        Application app = RuntimeEnvironment.getApplication();
        int userId = StandIn.signIn(server, app, "13600000001", "secret1");
        StandIn.watch(server, app, userId, "860000000000201", "z3");
        StandIn.watch(server, app, userId, "860000000000202", "zl1");
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        home(tabs);
        final SharedPreferences sp = app.getSharedPreferences("preferences_key", Context.MODE_PRIVATE);
        StandIn.await(() -> sp.contains("device_code"));
        assertEquals("860000000000202", sp.getString("device_code", ""));
        assertFalse(sp.getString("UserInfo.device_info_id", "").isEmpty());

        assertEquals(View.VISIBLE, tabs.findViewById(R.id.radiob_zl1_114).getVisibility());
        TextView educate = (TextView) tabs.findViewById(R.id.radiob_baby_educate);
        assertEquals(tabs.getString(R.string.healthy), educate.getText().toString());
        educate.performClick();
        assertEquals(MainTabActivity.HEALTHY, tabs.getTabHost().getCurrentTabTag());
        tabs.findViewById(R.id.radiob_baby_care).performClick();
        assertEquals(MainTabActivity.BABY_CARE, tabs.getTabHost().getCurrentTabTag());
    }

    @Test
    public void pickingAZl1WatchStoresItsStepTarget() {
        Application app = RuntimeEnvironment.getApplication();
        int userId = StandIn.signIn(server, app, "13600000004", "secret1");
        int zl1 = StandIn.watch(server, app, userId, "860000000000204", "zl1");
        StandIn.watch(server, app, userId, "860000000000205", "z3");
        new UserService().instruction("" + zl1, "PEDO_AIM,8000");
        StandIn.await(() -> server.instructions(zl1).contains("PEDO_AIM,8000"));
        EventBus.getDefault().removeAllStickyEvents(); // an earlier test's device list
        HomeActivity home = home(Robolectric.buildActivity(MainTabActivity.class).setup().get());
        final SharedPreferences sp = app.getSharedPreferences("preferences_key", Context.MODE_PRIVATE);
        StandIn.await(() -> "860000000000205".equals(sp.getString("device_code", ""))); // the z3 watch, selected last
        home.findViewById(R.id.imagev_title_right_image).performClick();
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listv_pop_device_list);
        shadowOf(list).performItemClick(0); // the zl1 watch, bound first
        StandIn.await(() -> sp.contains("zl1_sports_target"));
        assertEquals(8000, sp.getInt("zl1_sports_target", 0));
    }

    @Test
    public void homeTabWithoutWatchesOffersBinding() {
        Application app = RuntimeEnvironment.getApplication();
        StandIn.signIn(server, app, "13600000002", "secret1");
        HomeActivity home = home(Robolectric.buildActivity(MainTabActivity.class).setup().get());
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sureand_btn).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AddWatchActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void listenAsksTheWatchToCallAndReportsItOffline() {
        Application app = RuntimeEnvironment.getApplication();
        UserService.clearInstructionTime();
        int userId = StandIn.signIn(server, app, "13600000003", "secret1");
        final int watch = StandIn.watch(server, app, userId, "860000000000203", "z3");
        app.getSharedPreferences("preferences_key", Context.MODE_PRIVATE).edit().putBoolean(HomeActivity.HomeNOTFirst, true).commit();
        HomeActivity home = home(Robolectric.buildActivity(MainTabActivity.class).setup().get());
        server.setOnline(watch, false);
        home.findViewById(R.id.ll_listen).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sureand_btn).performClick();
        StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(home.getString(R.string.device_outline), ShadowToast.getTextOfLatestToast());
        assertTrue(server.instructions(watch).isEmpty());

        server.setOnline(watch, true);
        home.findViewById(R.id.ll_listen).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sureand_btn).performClick();
        final TextView countdown = (TextView) home.findViewById(R.id.tv_listen_time_count);
        StandIn.await(() -> countdown.getVisibility() == View.VISIBLE);
        assertEquals("MONITOR,13600000003", server.instructions(watch).get(0));
        assertEquals("29s", countdown.getText().toString());
    }
}
