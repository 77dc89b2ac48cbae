package com.mirodex.xdwswatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.mirodex.xdwswatch.LeftImageRightButtonItem;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.activity.lang.DesktopSetActivity;
import com.mirodex.xdwswatch.activity.lang.SetContactActivity;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Care settings send each instruction and show the state the stand-in returns; unbind. */
@RunWith(RobolectricTestRunner.class)
public class BabyCareSetActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void up() {
        server = StandIn.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    private int watch() {
        Application app = RuntimeEnvironment.getApplication();
        int user = StandIn.signIn(server, app, "134" + System.nanoTime() % 100000000, "pw123456");
        int id = StandIn.watch(server, app, user, "imei" + System.nanoTime(), "z3");
        app.getSharedPreferences("preferences_key", 0).edit().putBoolean(BabyCareSetActivity.CARESETNOFirst, true).commit();
        return id;
    }

    private static BabyCareSetActivity open() {
        return Robolectric.buildActivity(BabyCareSetActivity.class).setup().get();
    }

    private static boolean sent(int id, String prefix) {
        for (String s : server.instructions(id)) if (s.startsWith(prefix)) return true;
        return false;
    }

    private static void confirm(BabyCareSetActivity a, int row) {
        a.findViewById(row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sureand_btn).performClick();
    }

    @Test
    public void sendsEachInstructionAndShowsTheStoredState() {
        int id = watch();
        BabyCareSetActivity a = open();
        LeftImageRightButtonItem quiet = a.findViewById(R.id.leftimage_set_disable);
        LeftImageRightButtonItem antiLost = a.findViewById(R.id.leftimage_set_blue_tooth);
        quiet.toggleb_right_button.performClick();
        antiLost.toggleb_right_button.performClick();
        a.findViewById(R.id.babyset_positionmode).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.realtime).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.position_dialog_sure_btn).performClick();
        a.findViewById(R.id.leftimage_update_time).performClick();
        confirm(a, R.id.tv_remothly_close);
        confirm(a, R.id.tv_restore_factory);
        StandIn.await(() -> sent(id, "FORBIDDON,1,") && sent(id, "ANTILOST,1") && sent(id, "LBS_MODE,1")
                && sent(id, "DT,") && sent(id, "POWEROFF") && sent(id, "FACTORY"));
        String dt = null;
        for (String s : server.instructions(id)) if (s.startsWith("DT,")) dt = s;
        assertTrue(dt, dt.matches("DT,\\d{10}"));

        BabyCareSetActivity again = open();
        LeftImageRightButtonItem quiet2 = again.findViewById(R.id.leftimage_set_disable);
        StandIn.await(() -> quiet2.toggleb_right_button.isChecked());
        assertTrue(((LeftImageRightButtonItem) again.findViewById(R.id.leftimage_set_blue_tooth)).toggleb_right_button.isChecked());
        assertTrue(texts(again.findViewById(R.id.babyset_positionmode)).contains(again.getString(R.string.babyset_positionmode_realtime)));

        ((LeftImageRightButtonItem) again.findViewById(R.id.leftimage_set_blue_tooth)).toggleb_right_button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sureand_btn).performClick();
        StandIn.await(() -> sent(id, "ANTILOST,0"));
    }

    @Test
    public void anEmptyStoredPositionModeShowsTheStandardMode() {
        int id = watch();
        new UserService().setLocationMode("" + id, ""); // the watch's stored mode is left empty
        StandIn.await(() -> server.instructions(id).contains("LBS_MODE,"));
        BabyCareSetActivity a = open();
        StandIn.await(() -> texts(a.findViewById(R.id.babyset_positionmode)).contains(a.getString(R.string.babyset_positionmode_standard)));
    }

    @Test
    public void rowsOpenTheirScreens() {
        watch();
        BabyCareSetActivity a = open();
        a.findViewById(R.id.leftimage_set_contacts).performClick();
        assertEquals(SetContactActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.leftimage_set_normal_question).performClick();
        Intent faq = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), faq.getComponent().getClassName());
        assertTrue(faq.getStringExtra("web_view_url").endsWith("api/page/faq.html?model=z3"));
        a.findViewById(R.id.desktop_set).performClick();
        assertEquals(DesktopSetActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void quietTimeDialogSendsTheTimesAndTheRowShowsThem() {
        int id = watch();
        BabyCareSetActivity a = open();
        a.findViewById(R.id.leftimage_set_disable).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.forbid_sat_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.forbid_sure_btn).performClick();
        StandIn.await(() -> sent(id, "FORBIDDON,1,"));
        String sent = null;
        for (String s : server.instructions(id)) if (s.startsWith("FORBIDDON,1,")) sent = s.substring(12);
        assertTrue(sent, sent.matches("\\d{4}-\\d{4},\\d{4}-\\d{4},[01]{7}"));
        String times = sent.substring(0, 2) + ":" + sent.substring(2, 7) + ":" + sent.substring(7, 12) + ":" + sent.substring(12, 17) + ":" + sent.substring(17, 19);

        BabyCareSetActivity again = open();
        StandIn.await(() -> texts(again.findViewById(R.id.leftimage_set_disable)).contains(times));
        assertTrue(((LeftImageRightButtonItem) again.findViewById(R.id.leftimage_set_disable)).toggleb_right_button.isChecked());
    }

    @Test
    public void unbindReleasesTheWatchAndReturnsToTheTabs() {
        watch();
        BabyCareSetActivity a = open();
        confirm(a, R.id.tv_nomety);
        StandIn.await(() -> ZxhdCommonConstants.DEVICE_ID == null);
        assertEquals(MainTabActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private static String texts(android.view.View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append(' ');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return b.toString();
    }
}
