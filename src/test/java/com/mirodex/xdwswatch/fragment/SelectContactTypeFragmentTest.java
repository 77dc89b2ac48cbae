package com.mirodex.xdwswatch.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.activity.BabyCareEditContactsActivity;
import com.mirodex.xdwswatch.activity.lang.AddWatchActivityTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A family contact: its type picked, then its number, and added at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SelectContactTypeFragmentTest {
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
    public void typeThenNumberAddsTheFamilyContact() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int user = StandIn.signIn(server, app, "13400000001", "secret");
        int group = AddWatchActivityTest.family(server, app.getSharedPreferences("preferences_key", Context.MODE_PRIVATE)
                .getString("token", ""), user, 0);
        BabyCareEditContactsActivity a = Robolectric.buildActivity(BabyCareEditContactsActivity.class,
                new Intent(app, BabyCareEditContactsActivity.class).putExtra(BabyCareEditContactsActivity.INTENT_GROUIPID, "" + group))
                .setup().get();

        a.findViewById(R.id.viewtitle_select_parents).findViewById(R.id.ll_title_sure).performClick();
        assertEquals(a.getString(R.string.edit_type_or_name), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.imagev_parent_head_icon_mom).performClick();
        a.findViewById(R.id.viewtitle_select_parents).findViewById(R.id.ll_title_sure).performClick();

        StandIn.await(() -> a.findViewById(R.id.editt_parent_number) != null);
        EditText number = (EditText) a.findViewById(R.id.editt_parent_number);
        number.setText("12");
        assertFalse(a.findViewById(R.id.bt_set_parent_number_sure).isEnabled());
        number.setText("13411112222");
        assertTrue(a.findViewById(R.id.bt_set_parent_number_sure).isEnabled());
        a.findViewById(R.id.bt_set_parent_number_sure).performClick();
        StandIn.await(a::isFinishing);
        assertEquals(a.getString(R.string.success), ShadowToast.getTextOfLatestToast());
    }
}
