package com.mirodex.xdwswatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.http.AddContactsVolleyHttp;
import com.mirodex.xdwswatch.http.JoinGroupVolleyHttp;
import com.mirodex.xdwswatch.service.BaseService;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/** Joining a family by application: applied, listed, approved by the manager only; a repeated application and a full family refused. */
@RunWith(RobolectricTestRunner.class)
public class ApplyListActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void up() {
        server = StandIn.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private void as(int userId) {
        app.getSharedPreferences("preferences_key", 0).edit().putString("userid", "" + userId)
                .putString("token", server.login(userId)).commit();
        ZxhdCommonConstants.init(app);
    }

    /** JoinGroupVolleyHttp as its caller fills it; true when joinSuccess was called. */
    private boolean apply(int userId, String groupId, String imei) {
        final boolean[] joined = {false};
        JoinGroupVolleyHttp http = new JoinGroupVolleyHttp(app, BaseService.mRequestQueue);
        http.setCallBack(() -> joined[0] = true);
        Map<String, String> p = new HashMap<>();
        p.put("userId", "" + userId);
        p.put("groupId", groupId);
        p.put("deviceCode", imei);
        p.put("describe", "Dad");
        p.put("type", "7");
        CharSequence before = ShadowToast.getTextOfLatestToast();
        http.addJsonObjectRequest(p);
        StandIn.await(() -> joined[0] || ShadowToast.getTextOfLatestToast() != before);
        return joined[0];
    }

    private String family(int manager, String imei) {
        int watch = StandIn.watch(server, app, manager, imei, "z3");
        new UserService(new android.os.Handler(android.os.Looper.getMainLooper())).createFamily(new java.util.ArrayList<>(), "Home", "" + watch, "" + manager);
        ListView rows = Robolectric.buildActivity(MyFamilyActivity.class).setup().get().findViewById(R.id.myfamily_member_listview);
        StandIn.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        return "" + ((com.mirodex.xdwswatch.modle.MyFamilygroupData) rows.getAdapter().getItem(0)).getGroupId();
    }

    @Test
    public void anApplicationListsAndOnlyTheManagerAgrees() {
        int dad = StandIn.signIn(server, app, "13800002001", "secret1");
        int manager = StandIn.signIn(server, app, "13800002002", "secret1");
        String groupId = family(manager, "860000000000201");

        as(dad);
        assertEquals(true, apply(dad, groupId, "860000000000201"));
        assertFalse(apply(dad, groupId, "860000000000201"));
        assertEquals(app.getString(R.string.contacts_has_apply), ShadowToast.getTextOfLatestToast());

        Intent open = new Intent(app, ApplyListActivity.class).putExtra("groupid", groupId);
        ListView mine = Robolectric.buildActivity(ApplyListActivity.class, open).setup().get().findViewById(R.id.listview_apply_list);
        StandIn.await(() -> mine.getAdapter().getCount() == 1);
        mine.getAdapter().getView(0, null, mine).findViewById(R.id.tv_apply_agree).performClick();
        StandIn.await(() -> app.getString(R.string.faile).equals(ShadowToast.getTextOfLatestToast()));

        as(manager);
        ApplyListActivity a = Robolectric.buildActivity(ApplyListActivity.class, open).setup().get();
        ListView rows = a.findViewById(R.id.listview_apply_list);
        StandIn.await(() -> rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_apply_agree).getVisibility());
        assertEquals("13800002001", ((TextView) row.findViewById(R.id.tv_apply_info)).getText().toString());
        row.findViewById(R.id.tv_apply_agree).performClick();
        StandIn.await(() -> app.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
        StandIn.await(() -> app.getString(R.string.agreed).equals(((TextView) rows.getAdapter().getView(0, null, rows)
                .findViewById(R.id.tv_apply_disagree)).getText().toString()));
        assertEquals(View.GONE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_apply_agree).getVisibility());
    }

    @Test
    public void aFullFamilyRefusesAnApplication() {
        int late = StandIn.signIn(server, app, "13800002003", "secret1");
        int manager = StandIn.signIn(server, app, "13800002004", "secret1");
        String groupId = family(manager, "860000000000202");
        final int[] added = {0};
        for (int i = 0; i < 9; i++) {
            AddContactsVolleyHttp http = new AddContactsVolleyHttp(app, BaseService.mRequestQueue);
            http.setCallBack(r -> added[0]++);
            Map<String, String> p = new HashMap<>();
            p.put("groupId", groupId);
            p.put("userId", "" + manager);
            p.put("userName", "c" + i);
            p.put("phoneNum", "1390000300" + i);
            p.put("userType", "7");
            http.addJsonObjectRequest(p);
        }
        StandIn.await(() -> added[0] == 9);
        as(late);
        assertFalse(apply(late, groupId, "860000000000202"));
        assertEquals(app.getString(R.string.contact_exist), ShadowToast.getTextOfLatestToast());
    }
}
