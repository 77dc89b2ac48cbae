package com.mirodex.xdwswatch.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Message;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.http.IRemindVolleyHttpCallBack;
import com.mirodex.xdwswatch.modle.HealthyRemind;
import com.mirodex.xdwswatch.modle.MedicineRemind;
import com.mirodex.xdwswatch.modle.Remind_Sleep;
import com.mirodex.xdwswatch.modle.Remind_TakePills;
import com.mirodex.xdwswatch.modle.SleepRemind;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** ShuosuoServiceRemind as the reminder list screen (RemindActivity) calls it. */
@RunWith(RobolectricTestRunner.class)
public class ShuosuoServiceRemindTest {
    private static StubServer server;
    private static int n;
    private final Context context = RuntimeEnvironment.getApplication();
    private Replies replies;
    private ShuosuoServiceRemind service;
    private String deviceId;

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
        int userId = StandIn.signIn(server, context, "1360000" + (1000 + ++n), "secret1");
        deviceId = "" + StandIn.watch(server, context, userId, "86300000000" + (1000 + n), "z5");
        service = new ShuosuoServiceRemind(context, replies);
    }

    @After
    public void close() {
        replies.close();
    }

    @Test
    public void remindersAreListedSwitchedDeletedAndSynced() {
        addMedicines("Vitamin");
        SleepRemind sleep = new SleepRemind();
        sleep.alarmType = "1";
        sleep.sleepTime = "21:00";
        sleep.getUpTime = "07:00";
        new ShuosuoService(context, replies).addSleepRemind(sleep);
        StandIn.await(() -> count(IRemindVolleyHttpCallBack.ADD_SUCCESS) == 2);

        service.getHealthRemindList(deviceId);
        HealthyRemind all = (HealthyRemind) replies.message(ShuosuoServiceRemind.SHUOSUO_HEALTH_OTHER_LIST).obj;
        assertEquals("Vitamin", all.medicineViews.get(0).content);
        assertEquals("21:00", all.alarmViews.get(0).sleepTime);
        assertTrue(all.motionViews.isEmpty() && all.otherViews.isEmpty());

        service.upDateTakePillsRemind(pills().get(0));
        replies.message(ShuosuoServiceRemind.UPDATE_SHUOSUO_TAKE_PILLS);
        assertEquals("2", pills().get(0).remindStatus);

        service.getSleepRemind(deviceId);
        Remind_Sleep alarm = ((List<Remind_Sleep>) replies.message(ShuosuoServiceRemind.SHUOSUO_SLEEP).obj).get(0);
        service.deleSleep(alarm.alarmId);
        replies.message(ShuosuoServiceRemind.DEL_SHUOSUO_SLEEP);
        replies.messages.clear();
        service.getSleepRemind(deviceId);
        assertTrue(((List<?>) replies.message(ShuosuoServiceRemind.SHUOSUO_SLEEP).obj).isEmpty());

        service.synchronousRemind(deviceId);
        replies.message(ShuosuoServiceRemind.SYNCHRONOUS_REMIND);
        assertEquals(context.getString(R.string.babycare_set_Synchronize_contacts_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void syncRefusesMoreThanThreeRemindersOnAndAnOfflineWatch() {
        addMedicines("A", "B", "C", "D");
        StandIn.await(() -> count(IRemindVolleyHttpCallBack.ADD_SUCCESS) == 4);
        service.synchronousRemind(deviceId);
        toast(R.string.shuosuo_remind_synchronous_over_three);

        service.upDateTakePillsRemind(pills().get(3));
        replies.message(ShuosuoServiceRemind.UPDATE_SHUOSUO_TAKE_PILLS);
        server.setOnline(Integer.parseInt(deviceId), false);
        service.synchronousRemind(deviceId);
        toast(R.string.device_not_online);
        assertEquals(0, count(ShuosuoServiceRemind.SYNCHRONOUS_REMIND));

        server.setOnline(Integer.parseInt(deviceId), true);
        service.synchronousRemind(deviceId);
        replies.message(ShuosuoServiceRemind.SYNCHRONOUS_REMIND);
    }

    private void addMedicines(String... names) {
        for (String name : names) {
            MedicineRemind m = new MedicineRemind();
            m.content = name;
            m.medicineTime = "08:00";
            new ShuosuoService(context, replies).addMedicineRemind(m);
        }
    }

    private List<Remind_TakePills> pills() {
        replies.messages.removeIf(m -> m.what == ShuosuoServiceRemind.SHUOSUO_TAKE_PILLS);
        service.getTakePillsRemind(deviceId);
        return (List<Remind_TakePills>) replies.message(ShuosuoServiceRemind.SHUOSUO_TAKE_PILLS).obj;
    }

    private void toast(int text) {
        StandIn.await(() -> context.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    private int count(int what) {
        int k = 0;
        for (Message m : replies.messages) if (m.what == what) k++;
        return k;
    }
}
