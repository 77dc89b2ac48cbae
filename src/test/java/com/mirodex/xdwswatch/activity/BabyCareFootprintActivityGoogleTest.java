package com.mirodex.xdwswatch.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.view.calendar.CustomDate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

/** Footprints on Google Maps: a day's reported positions, played back; a day with none. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class BabyCareFootprintActivityGoogleTest {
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
        int user = StandIn.signIn(server, app, "13200000001", "pw123456");
        int id = StandIn.watch(server, app, user, "imei-foot", "z3");
        server.reportPosition(id, 51.50, -0.12, "Park Road", "GPS");
        server.reportPosition(id, 51.51, -0.13, "School Lane", "GPS");
        server.reportPosition(id, 51.52, -0.14, "High Street", "LBS");
        BabyCareFootprintActivityGoogle a = Robolectric.buildActivity(BabyCareFootprintActivityGoogle.class).setup().get();
        SeekBar seek = a.findViewById(R.id.seekb_foot_google_progress);
        StandIn.await(() -> seek.isEnabled());
        assertEquals(2, seek.getMax());
        List<Marker> markers = ReflectionHelpers.getField(a, "listMarker");
        assertEquals(3, markers.size());
        assertEquals("2", markers.get(2).getSnippet());

        ((CheckBox) a.findViewById(R.id.checkb_play_print)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100)); // two ticks at the slow speed
        assertEquals(2, seek.getProgress());
        GoogleMap map = ReflectionHelpers.getField(a, "googleMap");
        assertEquals(51.52, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(-0.14, map.getCameraPosition().target.longitude, 1e-9);

        a.clickCallback(new CustomDate(2020, 1, 1)); // the calendar's pick: a day with no positions
        StandIn.await(() -> a.getString(R.string.there_is_no_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, seek.isEnabled());
    }
}
