package com.mirodex.xdwswatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.amap.api.maps2d.model.Marker;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

/** Footprints on AMap, in Chinese locales: a day's reported positions, played back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class BabyCareFootprintActivityTest {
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
    public void showsTheDaysPositionsAndPlaysThem() {
        Application app = RuntimeEnvironment.getApplication();
        int user = StandIn.signIn(server, app, "13200000002", "pw123456");
        int id = StandIn.watch(server, app, user, "imei-foot-amap", "z3");
        server.reportPosition(id, 39.90, 116.40, "长安街", "GPS");
        server.reportPosition(id, 39.91, 116.41, "王府井", "LBS");
        BabyCareFootprintActivity a = Robolectric.buildActivity(BabyCareFootprintActivity.class).setup().get();
        SeekBar seek = a.findViewById(R.id.seekb_foot_progress);
        StandIn.await(() -> seek.isEnabled());
        assertEquals(1, seek.getMax());
        List<Marker> markers = ReflectionHelpers.getField(a, "listMarker");
        assertEquals(2, markers.size());
        assertEquals(39.91, markers.get(1).getPosition().latitude, 1e-9);

        ((CheckBox) a.findViewById(R.id.checkb_play_print)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100)); // one tick at the slow speed
        assertEquals(1, seek.getProgress());
        assertEquals(markers.get(1), ReflectionHelpers.getField(a, "markerBaby"));
    }

    @Test
    public void aLongAddressIsBrokenAfterItsEighteenthCharacter() {
        Application app = RuntimeEnvironment.getApplication();
        int user = StandIn.signIn(server, app, "13200000003", "pw123456");
        int id = StandIn.watch(server, app, user, "imei-foot-amap-long", "z3");
        String address = "北京市东城区东长安街天安门广场东侧国家博物馆"; // 22 characters
        server.reportPosition(id, 39.90, 116.40, address, "GPS");
        BabyCareFootprintActivity a = Robolectric.buildActivity(BabyCareFootprintActivity.class).setup().get();
        StandIn.await(() -> a.findViewById(R.id.seekb_foot_progress).isEnabled());
        List<Marker> markers = ReflectionHelpers.getField(a, "listMarker");
        assertTrue(markers.get(0).getTitle(), markers.get(0).getTitle()
                .startsWith(address.substring(0, 18) + "\n" + address.substring(18) + "("));
    }
}
