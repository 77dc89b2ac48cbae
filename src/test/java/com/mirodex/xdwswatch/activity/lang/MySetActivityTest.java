package com.mirodex.xdwswatch.activity.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.activity.AboutMyWatch;
import com.mirodex.xdwswatch.activity.MyFamilyActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The "me" menu, the user's personal data, and the about screen. */
@RunWith(RobolectricTestRunner.class)
public class MySetActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void menuOpensEachScreenAndLogsOut() {
        Context context = RuntimeEnvironment.getApplication();
        StandIn.signIn(server, context, "13400000001", "secret1");
        MySetActivity menu = Robolectric.buildActivity(MySetActivity.class).setup().get();
        int[] rows = {R.id.tv_person_data, R.id.tv_family, R.id.tv_devices, R.id.tv_notice, R.id.tv_notice_set, R.id.tv_about};
        Class<?>[] screens = {MySetPersonDataActivity.class, MyFamilyActivity.class, MySetDeviceListActivity.class,
                NoticeActivity.class, SystemNoticeSetActivity.class, AboutMyWatch.class};
        Intent intent = null;
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }
        Activity about = Robolectric.buildActivity(AboutMyWatch.class, intent).setup().get();
        about.findViewById(R.id.ll_title_back).performClick();
        assertTrue(about.isFinishing());

        menu.findViewById(R.id.tv_logout).performClick();
        StandIn.await(() -> !context.getSharedPreferences("preferences_key", 0).getBoolean("logining", true));
    }

    @Test
    public void personDataIsSavedAndShownAgain() {
        Context context = RuntimeEnvironment.getApplication();
        StandIn.signIn(server, context, "13400000002", "secret1");
        Activity data = Robolectric.buildActivity(MySetPersonDataActivity.class).setup().get();
        ((EditText) data.findViewById(R.id.et_name)).setText("Lin");
        ((RadioGroup) data.findViewById(R.id.rg_sex)).check(R.id.rb_female);
        ((EditText) data.findViewById(R.id.et_birthday)).setText("2015-03-04");
        data.findViewById(R.id.ll_title_sure).performClick();
        StandIn.await(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(context.getString(R.string.change_success), ShadowToast.getTextOfLatestToast());

        MySetActivity menu = Robolectric.buildActivity(MySetActivity.class).setup().get();
        StandIn.await(() -> "Lin".equals(((TextView) menu.findViewById(R.id.tv_user_name)).getText().toString()));
        menu.findViewById(R.id.tv_person_data).performClick();
        Activity again = Robolectric.buildActivity(MySetPersonDataActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        assertEquals("Lin", ((EditText) again.findViewById(R.id.et_name)).getText().toString());
        assertEquals(R.id.rb_female, ((RadioGroup) again.findViewById(R.id.rg_sex)).getCheckedRadioButtonId());
        assertEquals("2015-03-04", ((EditText) again.findViewById(R.id.et_birthday)).getText().toString());
    }
}
