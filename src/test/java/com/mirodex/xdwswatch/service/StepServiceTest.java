package com.mirodex.xdwswatch.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Looper;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.modle.DetailStepforDay;
import com.mirodex.xdwswatch.modle.Step;
import com.mirodex.xdwswatch.sqlite.MySqliteHelper;
import com.mirodex.xdwswatch.sqlite.dao.BabayStepsDBDao;
import com.mirodex.xdwswatch.sqlite.dao.BabayStepsdetailDBDao;
import com.mirodex.xdwswatch.util.AndroidUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

/** StepService and the step tables, as the care map's step tile and the step screens use them. */
@RunWith(RobolectricTestRunner.class)
public class StepServiceTest {
    private static StubServer server;
    private static int n;
    private final Context context = RuntimeEnvironment.getApplication();
    private Replies replies;
    private int deviceId;

    @BeforeClass
    public static void startServer() {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() {
        replies = new Replies();
        int userId = StandIn.signIn(server, context, "1380000" + (1000 + ++n), "secret1");
        deviceId = StandIn.watch(server, context, userId, "86100000000" + (1000 + n), "zl1");
        StepService.preStepInstructionTime = 0;
    }

    @After
    public void close() {
        replies.close();
    }

    @Test
    public void todaysStepsAreStoredOnceAndReported() {
        String today = AndroidUtil.getCurrentDate();
        server.reportSteps(deviceId, today, 9, 120);
        StepService service = new StepService(context, replies);

        service.getDaySteps("" + deviceId, today);
        assertEquals(120, ((DetailStepforDay) replies.message(StepService.GET_STEP_DAY_SUCC).obj).steps);
        replies.messages.clear();
        server.reportSteps(deviceId, today, 10, 30);
        service.getDaySteps("" + deviceId, today);
        replies.message(StepService.GET_STEP_DAY_SUCC);

        DetailStepforDay stored = BabayStepsdetailDBDao.getInstants(context).getDayDetailSteps(today + " 00:00:00", deviceId);
        assertEquals(150, stored.steps);
        assertEquals(30, stored.time10);
        assertEquals(1, rows("stepsdetail", deviceId));
    }

    @Test
    public void aDaysTotalIsUpdatedInPlacePerWatch() {
        BabayStepsDBDao dao = BabayStepsDBDao.getInstants(context);
        dao.updateDaySteps(step(deviceId, 800));
        dao.updateDaySteps(step(deviceId + 1000, 5));
        dao.updateDaySteps(step(deviceId, 1200));

        assertEquals(1200, dao.getDaySteps("2026-12-14 00:00:00", deviceId).getSteps());
        assertEquals(5, dao.getDaySteps("2026-12-14 00:00:00", deviceId + 1000).getSteps());
        assertEquals(1, rows("steps", deviceId));
    }

    @Test
    public void theStepRequestIsSentOnceInTenMinutesButRetriedAfterAnOfflineWatch() {
        server.setOnline(deviceId, false);
        StepService.Instruction("" + deviceId, "PEDO_REQ", replies);
        StandIn.await(() -> context.getString(R.string.device_outline).equals(ShadowToast.getTextOfLatestToast()));
        // The same instruction is dropped for 1.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        server.setOnline(deviceId, true);
        StepService.Instruction("" + deviceId, "PEDO_REQ", replies);
        replies.message(StepService.BABYCARE_STEP_INSTRUCTION_SUCC);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        StepService.Instruction("" + deviceId, "PEDO_REQ", replies);
        new DeviceService().cr("" + deviceId);
        replies.posted(DeviceService.MESSAGE_INSTRUCTION_CR_SUCC);
        assertEquals(List.of("PEDO_REQ", "CR"), server.instructions(deviceId));
    }

    private static Step step(int deviceId, int steps) {
        Step s = new Step();
        s.setStepsDate("2026-12-14 00:00:00");
        s.setDeviceId(deviceId);
        s.setSteps(steps);
        return s;
    }

    private long rows(String table, int deviceId) {
        try (MySqliteHelper db = new MySqliteHelper(context)) {
            return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table, "deviceId = " + deviceId);
        }
    }
}
