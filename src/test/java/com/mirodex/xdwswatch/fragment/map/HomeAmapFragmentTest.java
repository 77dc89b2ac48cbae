package com.mirodex.xdwswatch.fragment.map;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.activity.MainTabActivity;
import com.mirodex.xdwswatch.activity.MainTabActivityTest;
import com.mirodex.xdwswatch.activity.lang.HomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The home tab's map in Chinese locales: AMap, centred on the selected watch's last position. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class HomeAmapFragmentTest {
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
    public void centresTheSelectedWatch() {
        Application app = RuntimeEnvironment.getApplication();
        int userId = StandIn.signIn(server, app, "13600000004", "secret1");
        int watch = StandIn.watch(server, app, userId, "860000000000204", "z3");
        server.reportPosition(watch, 39.91, 116.40, "长安街", "GPS");
        app.getSharedPreferences("preferences_key", Context.MODE_PRIVATE).edit().putBoolean(HomeActivity.HomeNOTFirst, true).commit();
        HomeActivity home = MainTabActivityTest.home(Robolectric.buildActivity(MainTabActivity.class).setup().get());
        HomeAmapFragment map = ReflectionHelpers.getField(home, "mapFragment");
        AMap aMap = ReflectionHelpers.getField(map, "aMap");
        StandIn.await(() -> Math.abs(aMap.getCameraPosition().target.latitude - 39.91) < 1e-6);
        assertEquals(116.40, aMap.getCameraPosition().target.longitude, 1e-6);
    }
}
