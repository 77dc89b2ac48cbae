package com.mirodex.xdwswatch.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.modle.DetailStepforDay;
import com.mirodex.xdwswatch.sqlite.dao.BabayStepsDBDao;
import com.mirodex.xdwswatch.sqlite.dao.BabayStepsdetailDBDao;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.view.zhexian.LineView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

/** Step screens: day, week and month show what the watch reported, and the step tables keep it. */
@RunWith(RobolectricTestRunner.class)
public class BabyCareStepActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void up() {
        server = StandIn.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    private static List<Integer> shown(BabyCareStepActivity a, int id) {
        return ReflectionHelpers.getField((LineView) a.findViewById(id), "data");
    }

    @Test
    public void dayWeekAndMonthShowTheReportedSteps() {
        Application app = RuntimeEnvironment.getApplication();
        int user = StandIn.signIn(server, app, "13700000001", "pw123456");
        int id = StandIn.watch(server, app, user, "imei-steps", "z3");
        String today = AndroidUtil.getCurrentDate();
        server.reportSteps(id, today, 8, 300);
        server.reportSteps(id, today, 17, 700);
        Intent intent = new Intent(app, BabyCareStepActivity.class).putExtra("deviceModle", "z3").putExtra("deviceId", "" + id);
        BabyCareStepActivity a = Robolectric.buildActivity(BabyCareStepActivity.class, intent).setup().get();
        SharedPreferences sp = app.getSharedPreferences("preferences_key", 0);

        StandIn.await(() -> shown(a, R.id.day_line_view).size() == 24 && shown(a, R.id.day_line_view).get(17) == 700);
        assertEquals(300, (int) shown(a, R.id.day_line_view).get(8));
        assertEquals("1000", sp.getString("STEPS_DAY", ""));
        DetailStepforDay kept = BabayStepsdetailDBDao.getInstants(app).getDayDetailSteps(today + " 00:00:00", id);
        assertEquals(1000, kept.steps);
        assertEquals(700, kept.time17);

        a.findViewById(R.id.radio_week).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // drawn: the tab turns to this week
        StandIn.await(() -> "1000".equals(sp.getString("STEPS_WEEK", "")) && shown(a, R.id.week_line_view).contains(1000));
        assertEquals(1000, BabayStepsDBDao.getInstants(app).getDaySteps(today + " 00:00:00", id).steps);

        a.findViewById(R.id.radio_month).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // drawn: the tab turns to this month
        StandIn.await(() -> "1000".equals(sp.getString("STEPS_MONTH", "")) && shown(a, R.id.month_line_view).contains(1000));
    }
}
