package com.mirodex.xdwswatch.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.activity.peng.DayCheckActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The day check's rows: time, reading and its label, for heart rate and blood pressure. */
@RunWith(RobolectricTestRunner.class)
public class RateAndBloodAdapterTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static String text(ListView list, int row, int id) {
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void readingsAreListedWithTheirTimeAndLabel() {
        Context context = RuntimeEnvironment.getApplication();
        int user = StandIn.signIn(server, context, "13300000001", "secret1");
        int watch = StandIn.watch(server, context, user, "865000000000001", "zl2");
        server.reportHeartRate(watch, 72);
        server.reportHeartRate(watch, 120);
        server.reportHeartRate(watch, 50);
        server.reportBloodPressure(watch, 150, 95);
        DayCheckActivity day = Robolectric.buildActivity(DayCheckActivity.class).setup().get();
        ListView rates = day.findViewById(R.id.rate_list);
        StandIn.await(() -> rates.getAdapter() != null && rates.getAdapter().getCount() == 3);
        String[] labels = {"正常", "偏高", "偏低"};
        String[] values = {"72", "120", "50"};
        for (int i = 0; i < 3; i++) {
            assertEquals(values[i], text(rates, i, R.id.tv_rate));
            assertEquals(labels[i], text(rates, i, R.id.tv_ismorml));
        }
        assertTrue(text(rates, 0, R.id.tv_time).matches("\\d\\d:\\d\\d"));

        day.findViewById(R.id.bloodText).performClick();
        ListView blood = day.findViewById(R.id.blood_list);
        assertEquals(1, blood.getAdapter().getCount());
        assertEquals("95", text(blood, 0, R.id.tv_bloodl));
        assertEquals("150", text(blood, 0, R.id.tv_bloodh));
        assertEquals("偏高", text(blood, 0, R.id.tv_bloodl_ismorml));
        assertEquals("偏高", text(blood, 0, R.id.tv_bloodh_ismorml));
    }
}
