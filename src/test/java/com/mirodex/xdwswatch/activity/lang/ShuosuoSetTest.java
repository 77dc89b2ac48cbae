package com.mirodex.xdwswatch.activity.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.activity.peng.RemindActivity;
import com.mirodex.xdwswatch.activity.peng.Shuosuo_Sedentary_Set_Activity;
import com.mirodex.xdwswatch.util.SharedPreferencesUtils;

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

/** The watch's settings hub, the step target, the reminder type picker and the four reminder forms. */
@RunWith(RobolectricTestRunner.class)
public class ShuosuoSetTest {
    private static StubServer server;
    private static int users;
    private Context context;
    private int watch;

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
        int user = StandIn.signIn(server, context, "1390000000" + users++, "secret1");
        watch = StandIn.watch(server, context, user, "86100000000000" + users, "z5");
    }

    private static Class<?> next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void hubOpensContactsRemindersTargetAndSittingReminder() {
        Activity hub = Robolectric.buildActivity(ShuosuoSetActivity.class).setup().get();
        int[] rows = {R.id.tv_set_contact, R.id.tv_health_remind, R.id.tv_run_target, R.id.tv_sedentary};
        Class<?>[] screens = {SetContactActivity.class, RemindActivity.class, ShuosuoChangeTargetActivity.class,
                Shuosuo_Sedentary_Set_Activity.class};
        for (int i = 0; i < rows.length; i++) {
            hub.findViewById(rows[i]).performClick();
            assertEquals(screens[i], next(hub));
        }
    }

    @Test
    public void stepTargetIsSentToTheWatchAndReadBack() {
        final Activity target = Robolectric.buildActivity(ShuosuoChangeTargetActivity.class).setup().get();
        // an empty field sends nothing and the screen stays
        type(target, R.id.et_number, "");
        target.findViewById(R.id.ll_title_sure).performClick();
        assertEquals(target.getString(R.string.number_is_null), ShadowToast.getTextOfLatestToast());
        assertFalse(target.isFinishing());
        type(target, R.id.et_number, "8000");
        target.findViewById(R.id.ll_title_sure).performClick();
        StandIn.await(target::isFinishing);
        assertEquals("PEDO_AIM,8000", server.instructions(watch).get(0));
        assertEquals(8000, SharedPreferencesUtils.get(context, "zl1_sports_target", 0));

        SharedPreferencesUtils.put(context, "zl1_sports_target", 5000);
        final Activity again = Robolectric.buildActivity(ShuosuoChangeTargetActivity.class).setup().get();
        StandIn.await(() -> "8000".equals(((TextView) again.findViewById(R.id.et_number)).getText().toString()));
    }

    @Test
    public void typePickerOpensEachFormAndCloses() {
        int[] rows = {R.id.siv_take_medicine, R.id.siv_sleep, R.id.siv_sports, R.id.siv_other};
        Class<?>[] forms = {ShuosuoTakeMedicineActivity.class, ShuosuoSleepRemindActivity.class,
                ShuosuoSportsRemindActivity.class, ShuosuoOtherRemindActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Activity picker = Robolectric.buildActivity(ShuosuoChooseRemindTypeActivity.class).setup().get();
            picker.findViewById(rows[i]).performClick();
            assertEquals(forms[i], next(picker));
            assertTrue(picker.isFinishing());
        }
    }

    /** Adds one reminder of each kind through its form, then changes each from the list's row. */
    @Test
    public void eachKindIsAddedListedAndChanged() {
        Class<?>[] forms = {ShuosuoTakeMedicineActivity.class, ShuosuoSleepRemindActivity.class,
                ShuosuoSportsRemindActivity.class, ShuosuoOtherRemindActivity.class};
        String[] times = {"08:00", "21:00", "17:30", "12:00"};
        for (int i = 0; i < forms.length; i++) {
            Activity form = Robolectric.buildActivity(forms[i].asSubclass(Activity.class)).setup().get();
            type(form, R.id.et_remind_content, "item" + i);
            type(form, R.id.et_remind_dosis, "2 pills");
            type(form, R.id.et_remind_time, times[i]);
            type(form, R.id.et_remind_time2, "07:00");
            form.findViewById(R.id.ll_title_sure).performClick();
            StandIn.await(form::isFinishing);
        }
        assertEquals(context.getString(R.string.add_succ), ShadowToast.getTextOfLatestToast());

        final RemindActivity list = Robolectric.buildActivity(RemindActivity.class).setup().get();
        final ListView rows = list.findViewById(R.id.lv_remind);
        StandIn.await(() -> rows.getAdapter().getCount() == 4);
        String[] shown = {"item0 2 pills", "", "item2", "item3"};
        for (int i = 0; i < 4; i++) {
            TextView time = (TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_remind_time);
            assertEquals(i == 1 ? "21:00-07:00" : times[i], time.getText().toString());
            TextView text = (TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_remind_content);
            assertEquals(shown[i], text.getText().toString());

            rows.performItemClick(null, i, i);
            Intent edit = shadowOf(list).getNextStartedActivity();
            assertEquals(forms[i].getName(), edit.getComponent().getClassName());
            Activity form = Robolectric.buildActivity(forms[i].asSubclass(Activity.class), edit).setup().get();
            assertEquals(i == 1 ? "21:00" : times[i], ((TextView) form.findViewById(R.id.et_remind_time)).getText().toString());
            type(form, R.id.et_remind_content, "changed" + i);
            type(form, R.id.et_remind_time, "09:4" + i);
            form.findViewById(R.id.ll_title_sure).performClick();
            StandIn.await(form::isFinishing);
            assertEquals(context.getString(R.string.change_success), ShadowToast.getTextOfLatestToast());
        }
        final RemindActivity after = Robolectric.buildActivity(RemindActivity.class).setup().get();
        final ListView changed = after.findViewById(R.id.lv_remind);
        StandIn.await(() -> changed.getAdapter().getCount() == 4);
        for (int i = 0; i < 4; i++) {
            TextView time = (TextView) changed.getAdapter().getView(i, null, changed).findViewById(R.id.tv_remind_time);
            assertEquals(i == 1 ? "09:41-07:00" : "09:4" + i, time.getText().toString());
        }
    }

    @Test
    public void aReminderNameTakenOnTheWatchIsRefused() {
        for (int i = 0; i < 2; i++) {
            Activity form = Robolectric.buildActivity(ShuosuoTakeMedicineActivity.class).setup().get();
            type(form, R.id.et_remind_content, "Vitamin C");
            type(form, R.id.et_remind_time, "08:0" + i);
            form.findViewById(R.id.ll_title_sure).performClick();
            String expected = context.getString(i == 0 ? R.string.add_succ : R.string.remind_name_repeat);
            StandIn.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(i == 0, form.isFinishing());
        }
    }
}
