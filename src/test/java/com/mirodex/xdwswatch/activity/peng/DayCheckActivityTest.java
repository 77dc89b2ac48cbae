package com.mirodex.xdwswatch.activity.peng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;

import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.view.LineChartView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Day check: a day's heart-rate and blood-pressure readings, and a day with none. */
@RunWith(RobolectricTestRunner.class)
public class DayCheckActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void up() {
        server = StandIn.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    private DayCheckActivity open(int id) {
        return screen(id).get();
    }

    private ActivityController<DayCheckActivity> screen(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayCheckActivity.class).putExtra("deviceId", "" + id);
        return Robolectric.buildActivity(DayCheckActivity.class, intent).setup();
    }

    private int watch() {
        Application app = RuntimeEnvironment.getApplication();
        int user = StandIn.signIn(server, app, "135" + System.nanoTime() % 100000000, "pw123456");
        return StandIn.watch(server, app, user, "imei" + System.nanoTime(), "z3");
    }

    private static String row(ListView list, int i) {
        StringBuilder b = new StringBuilder();
        texts(list.getAdapter().getView(i, null, list), b);
        return b.toString();
    }

    private static void texts(View v, StringBuilder b) {
        if (v instanceof TextView) b.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
    }

    @Test
    public void showsTheDaysHeartRateAndBloodPressure() {
        int id = watch();
        server.reportHeartRate(id, 72);
        server.reportBloodPressure(id, 150, 95);
        DayCheckActivity a = open(id);
        ListView rates = a.findViewById(R.id.rate_list);
        StandIn.await(() -> rates.getAdapter() != null && rates.getAdapter().getCount() == 1);
        assertTrue(row(rates, 0), row(rates, 0).contains("72"));

        a.findViewById(R.id.bloodText).performClick();
        ListView blood = a.findViewById(R.id.blood_list);
        assertEquals(View.VISIBLE, a.findViewById(R.id.blood_linear).getVisibility());
        assertEquals(1, blood.getAdapter().getCount());
        assertTrue(row(blood, 0), row(blood, 0).contains("150") && row(blood, 0).contains("95"));
    }

    @Test
    public void aDayWithNoReadingsShowsEmptyLists() {
        DayCheckActivity a = open(watch());
        ListView rates = a.findViewById(R.id.rate_list);
        StandIn.await(() -> rates.getAdapter() != null);
        assertEquals(0, rates.getAdapter().getCount());
        a.findViewById(R.id.bloodText).performClick();
        assertEquals(0, ((ListView) a.findViewById(R.id.blood_list)).getAdapter().getCount());
    }

    @Test
    public void returningToTheBloodPressureTabRedrawsTheBloodPressureChart() {
        int id = watch();
        server.reportHeartRate(id, 72);
        server.reportBloodPressure(id, 150, 95);
        ActivityController<DayCheckActivity> screen = screen(id);
        DayCheckActivity a = screen.get();
        ListView rates = a.findViewById(R.id.rate_list);
        StandIn.await(() -> rates.getAdapter() != null && rates.getAdapter().getCount() == 1);
        a.findViewById(R.id.bloodText).performClick();
        LineChartView chart = a.findViewById(R.id.lineChart);
        LineChartData shown = chart.getLineChartData();
        screen.pause().resume();
        StandIn.await(() -> chart.getLineChartData() != shown);
        assertEquals(150f, chart.getLineChartData().getLines().get(0).getValues().get(0).getY(), 0f);
    }
}
