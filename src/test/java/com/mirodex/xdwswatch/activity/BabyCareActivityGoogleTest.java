package com.mirodex.xdwswatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.activity.lang.AddWatchActivity;
import com.mirodex.xdwswatch.activity.lang.NoticeActivity;
import com.mirodex.xdwswatch.modle.DetailStepforDay;
import com.mirodex.xdwswatch.modle.DeviceDetailInfo;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.service.StepService;
import com.mirodex.xdwswatch.sqlite.dao.BabayStepsdetailDBDao;
import com.mirodex.xdwswatch.util.AndroidUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubserver.StubServer;

/** The care map on Google Maps, the care tab of MainTabActivity outside Chinese locales. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class BabyCareActivityGoogleTest {
    private static StubServer server;

    @BeforeClass
    public static void up() {
        server = StandIn.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    private BabyCareActivityGoogle care() {
        // MainTabActivity hosts the care tab; Robolectric starts no tab children, so the tab is started with its parent set.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ActivityController<BabyCareActivityGoogle> tab = Robolectric.buildActivity(BabyCareActivityGoogle.class).create();
        shadowOf(tab.get()).setParent(main);
        return tab.start().postCreate(null).resume().visible().get();
    }

    private int watch(Application app, String model) {
        int user = StandIn.signIn(server, app, "138" + System.nanoTime() % 100000000, "pw123456");
        int id = StandIn.watch(server, app, user, "imei" + System.nanoTime(), model);
        app.getSharedPreferences("preferences_key", 0).edit().putBoolean("care_not_first", true).commit();
        return id;
    }

    @Test
    public void showsLastPositionAndStepsAndLocates() {
        Application app = RuntimeEnvironment.getApplication();
        int id = watch(app, "z3");
        server.reportPosition(id, 51.5, -0.12, "Park Road", "GPS");
        server.reportSteps(id, AndroidUtil.getCurrentDate(), 9, 1234);
        DetailStepforDay cached = new DetailStepforDay(); // the tile shows the stored count first
        cached.stepsDate = AndroidUtil.getCurrentDate() + " 00:00:00";
        cached.steps = 1234;
        cached.deviceId = id;
        BabayStepsdetailDBDao.getInstants(app).addsteps(cached);
        StepService.preStepInstructionTime = 0; // PEDO_REQ is sent at most once per 10 min
        BabyCareActivityGoogle care = care();
        StandIn.await(() -> ReflectionHelpers.getField(care, "mMarker") != null
                && "1234".equals(((TextView) care.findViewById(R.id.step_in_show_tv_google)).getText().toString()));
        Marker marker = ReflectionHelpers.getField(care, "mMarker");
        View window = care.getInfoWindow(marker);
        assertEquals("Park Road", ((TextView) window.findViewById(R.id.snippet_content)).getText().toString());
        assertTrue(marker.getTitle().endsWith("[" + care.getString(R.string.offline) + "]"));
        assertTrue(server.instructions(id).contains("PEDO_REQ"));
        // The watch answers. While the server's count equals the shown one, the tile asks again every 25 s (and 15 s
        // after PEDO_REQ is sent). The clock moves in small steps, so that the day asked for stays the reported day.
        server.reportSteps(id, AndroidUtil.getCurrentDate(), 10, 500);
        StandIn.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return "1734".equals(((TextView) care.findViewById(R.id.step_in_show_tv_google)).getText().toString());
        });

        care.findViewById(R.id.image_nurse_location).performClick();
        StandIn.await(() -> server.instructions(id).contains("CR")
                && ((TextView) care.getInfoWindow(marker).findViewById(R.id.baby_care_pop_last)).getText().toString().endsWith("Locationing"));

        care.findViewById(R.id.step_in_google).performClick();
        Intent steps = shadowOf(care).getNextStartedActivity();
        assertEquals(BabyCareStepActivity.class.getName(), steps.getComponent().getClassName());
        assertEquals(String.valueOf(id), steps.getStringExtra("deviceId"));
        care.findViewById(R.id.image_nurse_add_position).performClick();
        assertEquals(BabyCareAddFenceActivity.class.getName(), shadowOf(care).getNextStartedActivity().getComponent().getClassName());
        care.findViewById(R.id.image_nurse_add_per).performClick();
        assertEquals(BabyCareAddPerActivity.class.getName(), shadowOf(care).getNextStartedActivity().getComponent().getClassName());
        care.findViewById(R.id.imagev_baby_care_chat).performClick();
        assertEquals(BabyChatActivity.class.getName(), shadowOf(care).getNextStartedActivity().getComponent().getClassName());
        care.onInfoWindowClick(marker);
        assertEquals(BabyCareBabyDetailActivity.class.getName(), shadowOf(care).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMapTapBeforeAnyPositionHidesNoWindow() {
        Application app = RuntimeEnvironment.getApplication();
        watch(app, "z3"); // the watch has reported no position, so there is no marker
        BabyCareActivityGoogle care = care();
        shadowOf(Looper.getMainLooper()).idle(); // the map is ready
        care.onMapClick(new LatLng(51.5, -0.12)); // the map hands its taps to the screen
        assertFalse(ReflectionHelpers.<Boolean>getField(care, "isShowInfoWindow"));
    }

    /** Receives the watch details DeviceService posts. */
    public static class Details {
        public DeviceDetailInfo.DetailInfo got;

        @Subscribe
        public void on(DeviceDetailInfo.DetailInfo info) {
            got = info;
        }
    }

    private static DeviceDetailInfo.DetailInfo details(int id) {
        Details d = new Details();
        EventBus.getDefault().register(d);
        try {
            new DeviceService(new Handler(Looper.getMainLooper())).getDeviceDetailInfo(id);
            StandIn.await(() -> d.got != null);
        } finally {
            EventBus.getDefault().unregister(d);
        }
        return d.got;
    }

    @Test
    public void callAsksForTheWatchNumberStoresItAndDials() {
        Application app = RuntimeEnvironment.getApplication();
        int id = watch(app, "z3");
        app.getSharedPreferences("preferences_key", 0).edit() // as HomeActivity stores them
                .putString("UserInfo.device_info_id", "" + details(id).deviceInfoId).putString("device_sim", "").commit();
        BabyCareActivityGoogle care = care();
        care.findViewById(R.id.imagev_baby_care_call).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input)).setText("13800001111");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sureand_btn).performClick();
        Intent dial = shadowOf(care).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800001111", dial.getDataString());
        StandIn.await(() -> "13800001111".equals(details(id).mobilePhone));
    }

    @Test
    public void titleBarOpensSettingsFootprintsAndNotices() {
        Application app = RuntimeEnvironment.getApplication();
        watch(app, "z3");
        BabyCareActivityGoogle care = care();
        care.findViewById(R.id.viewtitle_baby_care).findViewById(R.id.ll_title_back).performClick();
        assertEquals(BabyCareSetActivity.class.getName(), shadowOf(care).getNextStartedActivity().getComponent().getClassName());
        care.findViewById(R.id.viewtitle_baby_care).findViewById(R.id.ll_title_sure).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_baby_menu_foorprint).performClick();
        assertEquals(BabyCareFootprintActivityGoogle.class.getName(), shadowOf(care).getNextStartedActivity().getComponent().getClassName());
        care.findViewById(R.id.viewtitle_baby_care).findViewById(R.id.ll_title_sure).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_baby_menu_notice).performClick();
        assertEquals(NoticeActivity.class.getName(), shadowOf(care).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstVisitGuideLeadsToSettingsOnce() {
        Application app = RuntimeEnvironment.getApplication();
        watch(app, "z3");
        app.getSharedPreferences("preferences_key", 0).edit().putBoolean("care_not_first", false).commit();
        BabyCareActivityGoogle care = care();
        ShadowDialog.getLatestDialog().findViewById(R.id.imagev_care_load_icon).performClick();
        assertEquals(BabyCareSetActivity.class.getName(), shadowOf(care).getNextStartedActivity().getComponent().getClassName());
        assertTrue(app.getSharedPreferences("preferences_key", 0).getBoolean("care_not_first", false));
    }

    @Test
    public void listenSendsMonitorAndLocksTheButton() {
        Application app = RuntimeEnvironment.getApplication();
        int id = watch(app, "z3");
        BabyCareActivityGoogle care = care();
        care.findViewById(R.id.imagev_baby_care_listen).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sureand_btn).performClick();
        StandIn.await(() -> !care.findViewById(R.id.imagev_baby_care_listen).isEnabled());
        String phone = app.getSharedPreferences("preferences_key", 0).getString("userinfo_phone", "");
        assertTrue(server.instructions(id).contains("MONITOR," + phone));
        assertEquals(care.getString(R.string.homeactivity_listen_dialog_waitrespon), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locateOnAnOfflineWatchSaysSo() {
        Application app = RuntimeEnvironment.getApplication();
        int id = watch(app, "z3");
        server.setOnline(id, false);
        BabyCareActivityGoogle care = care();
        care.findViewById(R.id.image_nurse_location).performClick();
        StandIn.await(() -> care.getString(R.string.device_outline).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void withNoWatchEveryButtonOffersBinding() {
        Application app = RuntimeEnvironment.getApplication();
        StandIn.signIn(server, app, "139" + System.nanoTime() % 100000000, "pw123456");
        app.getSharedPreferences("preferences_key", 0).edit().remove("last_device_id").putBoolean("care_not_first", true).commit();
        com.mirodex.xdwswatch.util.ZxhdCommonConstants.init(app);
        BabyCareActivityGoogle care = care();
        care.findViewById(R.id.imagev_baby_care_call).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sureand_btn).performClick();
        assertEquals(AddWatchActivity.class.getName(), shadowOf(care).getNextStartedActivity().getComponent().getClassName());
    }
}
