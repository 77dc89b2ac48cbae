package com.mirodex.xdwswatch.activity.peng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.activity.lang.ShuosuoChooseRemindTypeActivity;
import com.mirodex.xdwswatch.modle.MedicineRemind;
import com.mirodex.xdwswatch.modle.SleepRemind;
import com.mirodex.xdwswatch.service.ShuosuoService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The watch's reminder list (switch, delete, sync to the watch) and the sitting reminder. */
@RunWith(RobolectricTestRunner.class)
public class RemindActivityTest {
    private static StubServer server;
    private static int users;
    private Context context;
    private int watch;
    private ShuosuoService service;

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
        context = RuntimeEnvironment.getApplication();
        int user = StandIn.signIn(server, context, "1370000000" + users++, "secret1");
        watch = StandIn.watch(server, context, user, "86200000000000" + users, "z5");
        service = new ShuosuoService(context, new Handler());
    }

    private void medicine(String content) {
        MedicineRemind remind = new MedicineRemind();
        remind.content = content;
        remind.medicineTime = "08:00";
        service.addMedicineRemind(remind);
    }

    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static ListView listOf(RemindActivity screen, int count) {
        ListView list = screen.findViewById(R.id.lv_remind);
        StandIn.await(() -> list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void remindersAreSwitchedDeletedAndSyncedToTheWatch() {
        medicine("Vitamin C");
        SleepRemind sleep = new SleepRemind();
        sleep.sleepTime = "21:00";
        sleep.getUpTime = "07:00";
        service.addSleepRemind(sleep);
        RemindActivity screen = Robolectric.buildActivity(RemindActivity.class).setup().get();
        ListView list = listOf(screen, 2);
        assertEquals(context.getString(R.string.e_remind_medicine), ((TextView) row(list, 0).findViewById(R.id.tv_remind_type)).getText());
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.cb_remind_status)).isChecked());

        row(list, 0).findViewById(R.id.cb_remind_status).performClick();
        StandIn.await(() -> !((CheckBox) row(list, 0).findViewById(R.id.cb_remind_status)).isChecked());
        row(list, 1).findViewById(R.id.tv_remind_delete).performClick();
        listOf(screen, 1);
        assertEquals(context.getString(R.string.delete_succ), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btn_remind_sync).performClick();
        String synced = context.getString(R.string.babycare_set_Synchronize_contacts_success);
        StandIn.await(() -> synced.equals(ShadowToast.getTextOfLatestToast()));

        screen.findViewById(R.id.ll_title_sure).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShuosuoChooseRemindTypeActivity.class.getName(), add.getComponent().getClassName());
    }

    @Test
    public void moreThanThreeOnOfOneKindAreNotSynced() {
        for (int i = 0; i < 4; i++) {
            medicine("pill " + i);
        }
        RemindActivity screen = Robolectric.buildActivity(RemindActivity.class).setup().get();
        ListView list = listOf(screen, 4);
        screen.findViewById(R.id.btn_remind_sync).performClick();
        String tooMany = context.getString(R.string.shuosuo_remind_synchronous_over_three);
        StandIn.await(() -> tooMany.equals(ShadowToast.getTextOfLatestToast()));

        row(list, 3).findViewById(R.id.cb_remind_status).performClick();
        StandIn.await(() -> !((CheckBox) row(list, 3).findViewById(R.id.cb_remind_status)).isChecked());
        screen.findViewById(R.id.btn_remind_sync).performClick();
        String synced = context.getString(R.string.babycare_set_Synchronize_contacts_success);
        StandIn.await(() -> synced.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sittingReminderIsSentToTheWatchAndReadBack() {
        Intent intent = new Intent(context, Shuosuo_Sedentary_Set_Activity.class).putExtra("sedentaryTime", "30");
        Shuosuo_Sedentary_Set_Activity screen = Robolectric.buildActivity(Shuosuo_Sedentary_Set_Activity.class, intent).setup().get();
        EditText minutes = screen.findViewById(R.id.et_number);
        // the watch has no sitting reminder yet: the stand-in's empty value replaces the extra
        StandIn.await(() -> minutes.getText().length() == 0);
        // an empty field sends nothing and the screen stays
        screen.findViewById(R.id.ll_title_sure).performClick();
        assertEquals(screen.getString(R.string.number_is_null), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        minutes.setText("45");
        screen.findViewById(R.id.ll_title_sure).performClick();
        StandIn.await(screen::isFinishing);
        assertEquals("LONGSEAT_PERIOD,45", server.instructions(watch).get(0));

        Shuosuo_Sedentary_Set_Activity again = Robolectric.buildActivity(Shuosuo_Sedentary_Set_Activity.class, intent).setup().get();
        EditText shown = again.findViewById(R.id.et_number);
        StandIn.await(() -> "45".equals(shown.getText().toString()));
        assertFalse(again.isFinishing());
    }
}
