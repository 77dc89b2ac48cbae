package com.mirodex.xdwswatch.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Message;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.http.IContactVolleyHttpCallBack;
import com.mirodex.xdwswatch.http.IRemindVolleyHttpCallBack;
import com.mirodex.xdwswatch.modle.MedicineRemind;
import com.mirodex.xdwswatch.modle.OtherRemind;
import com.mirodex.xdwswatch.modle.Remind_TakePills;
import com.mirodex.xdwswatch.modle.ShuosuoContact;
import com.mirodex.xdwswatch.modle.SleepRemind;
import com.mirodex.xdwswatch.modle.SportsRemind;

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

/** ShuosuoService as the reminder, step target and sitting screens and the home screen call it. */
@RunWith(RobolectricTestRunner.class)
public class ShuosuoServiceTest {
    private static StubServer server;
    private static int n;
    private final Context context = RuntimeEnvironment.getApplication();
    private Replies replies;
    private ShuosuoService service;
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
        int userId = StandIn.signIn(server, context, "1370000" + (1000 + ++n), "secret1");
        deviceId = StandIn.watch(server, context, userId, "86200000000" + (1000 + n), "z5");
        service = new ShuosuoService(context, replies);
    }

    @After
    public void close() {
        replies.close();
    }

    @Test
    public void remindersOfTheFourKindsAreAddedAndChanged() {
        service.addMedicineRemind(medicine("Vitamin"));
        SleepRemind sleep = new SleepRemind();
        sleep.alarmType = "1";
        sleep.sleepTime = "21:00";
        sleep.getUpTime = "07:00";
        service.addSleepRemind(sleep);
        SportsRemind sport = new SportsRemind();
        sport.content = "Run";
        sport.motionTime = "17:00";
        service.addSportRemind(sport);
        OtherRemind other = new OtherRemind();
        other.content = "Read";
        other.otherTime = "19:00";
        service.addOtherRemind(other);
        StandIn.await(() -> count(IRemindVolleyHttpCallBack.ADD_SUCCESS) == 4);
        assertEquals(context.getString(R.string.add_succ), ShadowToast.getTextOfLatestToast());

        // The edit screen gets the record from the list (TakeMedicineGuideFragment.initForm).
        new ShuosuoServiceRemind(context, replies).getTakePillsRemind("" + deviceId);
        Remind_TakePills listed = ((List<Remind_TakePills>) replies.message(ShuosuoServiceRemind.SHUOSUO_TAKE_PILLS).obj).get(0);
        MedicineRemind edit = medicine("Vitamin C");
        edit.medicineId = listed.medicineId;
        edit.remindStatus = listed.remindStatus;
        service.addMedicineRemind(edit);
        replies.message(IRemindVolleyHttpCallBack.MODIFY_SUCCESS);
        replies.messages.clear();
        new ShuosuoServiceRemind(context, replies).getTakePillsRemind("" + deviceId);
        List<?> pills = (List<?>) replies.message(ShuosuoServiceRemind.SHUOSUO_TAKE_PILLS).obj;
        assertEquals(1, pills.size());
        assertEquals("Vitamin C", ((Remind_TakePills) pills.get(0)).content);
    }

    @Test
    public void aReminderNameUsedTwiceIsRefused() {
        service.addMedicineRemind(medicine("Vitamin"));
        replies.message(IRemindVolleyHttpCallBack.ADD_SUCCESS);
        service.addMedicineRemind(medicine(" Vitamin "));

        replies.message(IRemindVolleyHttpCallBack.REMIND_NAME_REPEAT);
        assertEquals(context.getString(R.string.remind_name_repeat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactsAreListedEmergencyFirstAndEditedDeletedAndSynced() {
        service.addContact(contact("Ann", "13000000001", "1", "0"));
        service.addContact(contact("Bob", "13000000002", "2", "2"));
        service.addContact(contact("Cat", "13000000003", "1", "1"));
        StandIn.await(() -> count(IContactVolleyHttpCallBack.ADD_SUCCESS) == 3);

        service.getContactList("" + deviceId);
        List<ShuosuoContact> sorted = (List<ShuosuoContact>) replies.message(ShuosuoService.MESSAGE_CONTACT_LIST).obj;
        assertEquals("Cat", sorted.get(0).name);
        assertEquals("Ann", sorted.get(1).name);
        assertEquals("Bob", sorted.get(2).name);
        List<ShuosuoContact> sos = (List<ShuosuoContact>) replies.message(ShuosuoService.MESSAGE_EMERGENCY_CONTACT_LIST).obj;
        assertEquals(2, sos.size());
        assertEquals("Cat", sos.get(0).name);

        service.deleteContact("" + deviceId, sorted.get(1).contactsId);
        replies.message(IContactVolleyHttpCallBack.DELETE_SUCCESS);
        service.syncContacts("" + deviceId);
        replies.message(IContactVolleyHttpCallBack.UPDATE_SUCCESS);
        assertEquals(context.getString(R.string.babycare_set_Synchronize_contacts_success), ShadowToast.getTextOfLatestToast());
        replies.messages.clear();
        service.getContactList("" + deviceId);
        assertEquals(2, ((List<?>) replies.message(ShuosuoService.MESSAGE_CONTACT_LIST).obj).size());
    }

    @Test
    public void stepTargetDefaultsTo5000AndSittingTimeIsRead() {
        service.getSportsTarget("" + deviceId);
        assertEquals(5000, replies.message(ShuosuoService.STEPTARGET).obj);

        new UserService(replies).instruction("" + deviceId, "PEDO_AIM,8000");
        replies.message(UserService.MESSAGE_INSTRUCTION_SUCC);
        replies.messages.clear();
        service.getSportsTarget("" + deviceId);
        assertEquals(8000, replies.message(ShuosuoService.STEPTARGET).obj);
        assertEquals(8000, context.getSharedPreferences("preferences_key", Context.MODE_PRIVATE).getInt("zl1_sports_target", 0));

        new UserService(replies).instruction("" + deviceId, "LONGSEAT_PERIOD,45");
        StandIn.await(() -> server.instructions(deviceId).size() == 2);
        service.getSedentary("" + deviceId);
        assertEquals("45", replies.message(ShuosuoService.SEDENTARY).obj);
    }

    private MedicineRemind medicine(String content) {
        MedicineRemind m = new MedicineRemind();
        m.content = content;
        m.dosis = "1";
        m.medicineTime = "08:00";
        return m;
    }

    private ShuosuoContact contact(String name, String number, String type, String urgent) {
        ShuosuoContact c = new ShuosuoContact();
        c.name = name;
        c.number = number;
        c.type = type;
        c.urgent = urgent;
        c.deviceId = "" + deviceId;
        return c;
    }

    private int count(int what) {
        int k = 0;
        for (Message m : replies.messages) if (m.what == what) k++;
        return k;
    }
}
