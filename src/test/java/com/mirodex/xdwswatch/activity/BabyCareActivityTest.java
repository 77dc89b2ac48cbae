package com.mirodex.xdwswatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import com.amap.api.maps2d.model.Marker;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.service.StepService;
import com.mirodex.xdwswatch.util.AndroidUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The care map on AMap, the care tab of MainTabActivity in Chinese locales. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class BabyCareActivityTest {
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
    public void showsLastPositionAndStepsAndLocates() {
        Application app = RuntimeEnvironment.getApplication();
        int user = StandIn.signIn(server, app, "13700000001", "pw123456");
        int id = StandIn.watch(server, app, user, "imei-amap", "z3");
        app.getSharedPreferences("preferences_key", 0).edit().putBoolean("care_not_first", true).commit();
        server.reportPosition(id, 39.91, 116.40, "长安街", "GPS");
        server.reportSteps(id, AndroidUtil.getCurrentDate(), 9, 1234);
        StepService.preStepInstructionTime = 0;
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ActivityController<BabyCareActivity> tab = Robolectric.buildActivity(BabyCareActivity.class).create();
        shadowOf(tab.get()).setParent(main);
        BabyCareActivity care = tab.start().postCreate(null).resume().visible().get();

        StandIn.await(() -> ReflectionHelpers.getField(care, "mMarker") != null
                && "1234".equals(((TextView) care.findViewById(R.id.step_in_show_tv)).getText().toString()));
        Marker marker = ReflectionHelpers.getField(care, "mMarker");
        assertEquals(39.91, marker.getPosition().latitude, 1e-9);
        assertEquals("长安街", ((TextView) care.getInfoWindow(marker).findViewById(R.id.snippet_content)).getText().toString());
        assertTrue(server.instructions(id).contains("PEDO_REQ"));

        care.findViewById(R.id.image_nurse_location).performClick();
        StandIn.await(() -> server.instructions(id).contains("CR")
                && ((TextView) care.getInfoWindow(marker).findViewById(R.id.baby_care_pop_last)).getText().toString().endsWith("Locationing"));
    }
}
