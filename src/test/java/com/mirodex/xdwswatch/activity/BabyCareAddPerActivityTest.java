package com.mirodex.xdwswatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.activity.lang.AddWatchActivity;
import com.mirodex.xdwswatch.modle.FamilyMember;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.service.UserService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Adding from care: a watch, or a contact who then stands in the family. */
@RunWith(RobolectricTestRunner.class)
public class BabyCareAddPerActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void up() {
        server = StandIn.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    /** Receives the family lists DeviceService posts. */
    public static class Lists {
        public final List<DeviceService.FamilyMemberList> got = new ArrayList<>();

        @Subscribe
        public void on(DeviceService.FamilyMemberList list) {
            got.add(list);
        }
    }

    @Test
    public void contactAddedFromCareReachesTheFamily() {
        Application app = RuntimeEnvironment.getApplication();
        int user = StandIn.signIn(server, app, "13100000001", "pw123456");
        int id = StandIn.watch(server, app, user, "imei-family", "z3");
        app.getSharedPreferences("preferences_key", 0).edit().putString("userInfo_mangere_user_id", "" + user).commit();
        int[] group = {0};
        new UserService(new Handler(Looper.getMainLooper(), m -> { group[0] = m.what; return true; }))
                .createFamily(new ArrayList<File>(), "Family", "" + id, "" + user);
        StandIn.await(() -> group[0] != 0);

        BabyCareAddPerActivity a = Robolectric.buildActivity(BabyCareAddPerActivity.class).setup().get();
        a.findViewById(R.id.item_add_device_baby).performClick();
        assertEquals(AddWatchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.item_add_parent_contacts).performClick();
        Intent[] next = {null};
        StandIn.await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(BabyCareEditContactsActivity.class.getName(), next[0].getComponent().getClassName());

        BabyCareEditContactsActivity e = Robolectric.buildActivity(BabyCareEditContactsActivity.class, next[0]).setup().get();
        e.findViewById(R.id.imagev_parent_head_icon_mom).performClick();
        e.findViewById(R.id.viewtitle_select_parents).findViewById(R.id.ll_title_sure).performClick();
        StandIn.await(() -> e.findViewById(R.id.editt_parent_number) != null);
        ((EditText) e.findViewById(R.id.editt_parent_number)).setText("13912345678");
        e.findViewById(R.id.bt_set_parent_number_sure).performClick();
        StandIn.await(e::isFinishing);
        assertEquals(e.getString(R.string.success), ShadowToast.getTextOfLatestToast());

        Lists lists = new Lists();
        EventBus.getDefault().register(lists);
        try {
            new DeviceService(new Handler(Looper.getMainLooper())).getContactsList("" + id);
            StandIn.await(() -> !lists.got.isEmpty());
        } finally {
            EventBus.getDefault().unregister(lists);
        }
        boolean found = false;
        for (FamilyMember m : lists.got.get(0).content) found |= "13912345678".equals(m.mobilePhone) && "2".equals(m.role);
        assertTrue(found);
    }
}
