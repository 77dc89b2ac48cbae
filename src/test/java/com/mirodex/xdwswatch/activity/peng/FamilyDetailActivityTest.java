package com.mirodex.xdwswatch.activity.peng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.activity.MyFamilyActivity;
import com.mirodex.xdwswatch.activity.WebViewActivity;
import com.mirodex.xdwswatch.http.AddContactsVolleyHttp;
import com.mirodex.xdwswatch.service.BaseService;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Families: created, listed, shown, renamed, members invited, listed and removed, left and dissolved. */
@RunWith(RobolectricTestRunner.class)
public class FamilyDetailActivityTest {
    private static StubServer server;
    private static int phones = 0;

    @BeforeClass
    public static void up() {
        server = StandIn.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Screens left resumed stay EventBus subscribers: pause them as leaving them would. */
    @After
    public void leave() {
        for (ActivityController<?> c : opened) if (!c.get().isFinishing()) c.pause();
        opened.clear();
    }

    /** A screen opened over the others, which pause. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        leave();
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private int signIn() {
        return StandIn.signIn(server, app, "1380000" + (1000 + ++phones), "secret1");
    }

    /** A family made through CreateFamilyActivity for the watch, as its caller starts it; returns its groupId. */
    private String create(String name, int deviceId) {
        return create(name, deviceId, null);
    }

    /** As above, with a head picked from the gallery when head is not null. */
    private String create(String name, int deviceId, Uri head) {
        CreateFamilyActivity create = Robolectric.buildActivity(CreateFamilyActivity.class,
                new Intent(app, CreateFamilyActivity.class).putExtra("deviceId", "" + deviceId)).setup().get();
        if (head != null) {
            create.findViewById(R.id.imagev_create_group).performClick();
            shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, new Intent().setData(head));
        }
        ((EditText) create.findViewById(R.id.et_group_name)).setText("  " + name + " ");
        create.findViewById(R.id.viewtitle_create_group).findViewById(R.id.ll_title_sure).performClick();
        StandIn.await(create::isFinishing);
        Intent next = shadowOf(create).getNextStartedActivity();
        assertEquals(FamilyDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(name, next.getStringExtra("familyName"));
        assertTrue(next.getBooleanExtra("createSucc", false));
        return next.getStringExtra("groupId");
    }

    private FamilyDetailActivity detail(String groupId, String name) {
        FamilyDetailActivity a = open(FamilyDetailActivity.class, new Intent(app, FamilyDetailActivity.class)
                .putExtra("groupId", groupId).putExtra("familyName", name));
        LinearLayout users = a.findViewById(R.id.mobile_user_ll);
        StandIn.await(() -> users.getChildCount() > 0);
        return a;
    }

    private void addContacts(String groupId, int userId, int count, String phone) {
        final int[] added = {0};
        for (int i = 0; i < count; i++) {
            AddContactsVolleyHttp http = new AddContactsVolleyHttp(app, BaseService.mRequestQueue);
            http.setCallBack(r -> added[0]++);
            Map<String, String> p = new HashMap<>();
            p.put("groupId", groupId);
            p.put("userId", "" + userId);
            p.put("userName", "c" + i);
            p.put("phoneNum", phone != null ? phone : "1390000" + (1000 + ++phones));
            p.put("userType", "7");
            http.addJsonObjectRequest(p);
        }
        StandIn.await(() -> added[0] == count);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void createdFamilyListsOpensWithMembersAndWatchAndRenames() {
        int user = signIn();
        int watch = StandIn.watch(server, app, user, "860000000000101", "z3");
        String groupId = create("Home", watch);

        MyFamilyActivity list = Robolectric.buildActivity(MyFamilyActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.myfamily_member_listview);
        StandIn.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Home", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        row.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(groupId, open.getStringExtra("groupId"));

        FamilyDetailActivity a = detail(groupId, "Home");
        StandIn.await(() -> ((LinearLayout) a.findViewById(R.id.device_user_ll)).getChildCount() == 1);
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.mobile_user_ll)).getChildCount());
        assertTrue(text(a, R.id.mobile_user).contains("(1"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.family_edit_ll).getVisibility());

        a.findViewById(R.id.family_edit_ll).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        CreateFamilyActivity rename = Robolectric.buildActivity(CreateFamilyActivity.class, edit).setup().get();
        EditText name = rename.findViewById(R.id.et_group_name);
        assertEquals("Home", name.getText().toString());
        name.setText("Nest");
        rename.findViewById(R.id.ll_title_sure).performClick();
        StandIn.await(rename::isFinishing);
        assertEquals(CreateFamilyActivity.EDIT_SUCC, shadowOf(rename).getResultCode());
        shadowOf(a).receiveResult(edit, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertEquals("Nest", text(a, R.id.family_detail_name));
        ListView renamed = Robolectric.buildActivity(MyFamilyActivity.class).setup().get().findViewById(R.id.myfamily_member_listview);
        StandIn.await(() -> renamed.getAdapter() != null);
        assertEquals("Nest", ((TextView) renamed.getAdapter().getView(0, null, renamed).findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void managerInvitesAUserWhoThenListsAndIsRemoved() {
        int guest = signIn();
        String guestPhone = "1380000" + (1000 + phones);
        int user = signIn();
        String groupId = create("Kin", StandIn.watch(server, app, user, "860000000000102", "z3"));
        FamilyDetailActivity a = detail(groupId, "Kin");
        a.findViewById(R.id.ll_title_sure).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.invite_family_member).performClick();
        Intent invite = shadowOf(a).getNextStartedActivity();
        assertEquals(InviteMobileUserActivity.class.getName(), invite.getComponent().getClassName());

        InviteMobileUserActivity i = Robolectric.buildActivity(InviteMobileUserActivity.class, invite).setup().get();
        ((EditText) i.findViewById(R.id.et_input)).setText(guestPhone);
        i.findViewById(R.id.bt_input).performClick();
        StandIn.await(i::isFinishing);
        assertEquals(app.getString(R.string.invite_sent), ShadowToast.getTextOfLatestToast());

        // no screen answers an invitation: the user added as a contact lists, and the manager removes them
        addContacts(groupId, user, 1, guestPhone);
        a.findViewById(R.id.mobile_user_ll).performClick();
        FamilyMobileUserListActivity members = open(FamilyMobileUserListActivity.class, shadowOf(a).getNextStartedActivity());
        ListView rows = members.findViewById(R.id.myfamily_member_listview);
        StandIn.await(() -> rows.getAdapter().getCount() == 2);
        rows.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sureand_btn).performClick();
        StandIn.await(() -> rows.getAdapter().getCount() == 1);
    }

    @Test
    public void aFullFamilyRefusesMoreInvitations() {
        int user = signIn();
        String groupId = create("Big", StandIn.watch(server, app, user, "860000000000103", "z3"));
        addContacts(groupId, user, 9, null);
        FamilyDetailActivity a = detail(groupId, "Big");
        StandIn.await(() -> ((LinearLayout) a.findViewById(R.id.mobile_user_ll)).getChildCount() == 10);
        a.findViewById(R.id.ll_title_sure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.invite_family_member).performClick();
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertEquals(app.getString(R.string.member_enough), ShadowToast.getTextOfLatestToast());
    }

    /** Switches the signed-in user as a new login would. */
    private void as(int userId) {
        app.getSharedPreferences("preferences_key", 0).edit().putString("userid", "" + userId)
                .putString("token", server.login(userId)).commit();
        ZxhdCommonConstants.init(app);
    }

    private static String info(Activity a, int id) {
        return ((TextView) ((ViewGroup) a.findViewById(id)).getChildAt(1)).getText().toString();
    }

    /** Opens the personal screen from the family screen and taps exit. */
    private FamilyDetailPersonalActivity exit(String groupId, String role, int watches) {
        FamilyDetailActivity a = detail(groupId, "Clan");
        a.findViewById(R.id.family_detail_persoonal_set).performClick();
        FamilyDetailPersonalActivity p = open(FamilyDetailPersonalActivity.class, shadowOf(a).getNextStartedActivity());
        StandIn.await(() -> info(p, R.id.family_detail_personalset_roly).equals(role));
        assertEquals(app.getString(R.string.total) + watches + app.getString(R.string.tai), info(p, R.id.family_detail_personalset_bung));
        p.findViewById(R.id.family_detail_personalset_exit).performClick();
        return p;
    }

    @Test
    public void aMemberLeavesTheManagerHandsOverAndTheNewManagerDissolves() {
        int member = signIn(), heir = signIn();
        String heirPhone = "1380000" + (1000 + phones);
        int manager = signIn();
        String groupId = create("Clan", StandIn.watch(server, app, manager, "860000000000104", "z3"));
        addContacts(groupId, manager, 1, "1380000" + (1000 + phones - 2));
        addContacts(groupId, manager, 1, heirPhone);

        as(member);
        FamilyDetailActivity a = detail(groupId, "Clan");
        assertEquals(View.GONE, a.findViewById(R.id.family_edit_ll).getVisibility());
        assertTrue(a.findViewById(R.id.family_detail_name).isShown());
        a.findViewById(R.id.ll_title_sure).performClick();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.invite_family_member).getVisibility());
        FamilyDetailPersonalActivity p = exit(groupId, app.getString(R.string.parents), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sureand_btn).performClick();
        StandIn.await(p::isFinishing);
        assertEquals(4, shadowOf(p).getResultCode());

        as(manager);
        p = exit(groupId, app.getString(R.string.manager), 1);
        Intent out = shadowOf(p).getNextStartedActivity();
        ExitFamilyActivity e = open(ExitFamilyActivity.class, out);
        ListView rows = e.findViewById(R.id.myfamily_member_listview);
        StandIn.await(() -> rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sureand_btn).performClick();
        StandIn.await(e::isFinishing);
        assertEquals(4, shadowOf(e).getResultCode());

        as(heir);
        ExitFamilyActivity d = open(ExitFamilyActivity.class, out);
        d.findViewById(R.id.ll_title_sure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sureand_btn).performClick();
        StandIn.await(d::isFinishing);
        ListView none = open(MyFamilyActivity.class, new Intent(app, MyFamilyActivity.class)).findViewById(R.id.myfamily_member_listview);
        StandIn.await(() -> none.getAdapter() != null);
        assertEquals(0, none.getAdapter().getCount());
    }

    @Test
    public void aWatchJoinsTheFamilysWatchesListAndTheManagerTakesOneOut() {
        int user = signIn();
        String groupId = create("Pack", StandIn.watch(server, app, user, "860000000000105", "z5"));
        StandIn.watch(server, app, user, "860000000000106", "z3");
        FamilyDetailActivity first = detail(groupId, "Pack");
        first.findViewById(R.id.ll_title_sure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_device_user).performClick();
        InviteDeviceUserActivity bind = open(InviteDeviceUserActivity.class, shadowOf(first).getNextStartedActivity());
        ((EditText) bind.findViewById(R.id.et_input)).setText("860000000000106");
        bind.findViewById(R.id.bt_input).performClick();
        StandIn.await(bind::isFinishing);
        FamilyDetailActivity a = detail(groupId, "Pack");
        a.findViewById(R.id.family_detail_what_family).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        StandIn.await(() -> ((LinearLayout) a.findViewById(R.id.device_user_ll)).getChildCount() == 2);
        a.findViewById(R.id.device_user_ll).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("" + user, next.getStringExtra("managerUserId"));
        FamilyDeviceUserListActivity d = open(FamilyDeviceUserListActivity.class, next);
        ListView rows = d.findViewById(R.id.myfamily_member_listview);
        StandIn.await(() -> rows.getAdapter().getCount() == 2);
        assertEquals("z5 (z5)", rows.getAdapter().getItem(0));
        rows.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sureand_btn).performClick();
        StandIn.await(() -> rows.getAdapter().getCount() == 1);
        assertEquals("z3 (z3)", rows.getAdapter().getItem(0));
    }

    /** Opens the family's watches list from the family screen, as a tap on the watches row does. */
    private ListView watches(FamilyDetailActivity a, int count) {
        StandIn.await(() -> ((LinearLayout) a.findViewById(R.id.device_user_ll)).getChildCount() == count);
        a.findViewById(R.id.device_user_ll).performClick();
        ListView rows = open(FamilyDeviceUserListActivity.class, shadowOf(a).getNextStartedActivity())
                .findViewById(R.id.myfamily_member_listview);
        StandIn.await(() -> rows.getAdapter().getCount() == count);
        return rows;
    }

    @Test
    public void aWatchTakenOutTwiceBeforeTheListRefreshesIsRefusedOnceAndSaysSo() {
        int user = signIn();
        String groupId = create("Twice", StandIn.watch(server, app, user, "860000000000107", "z3"));
        ListView rows = watches(detail(groupId, "Twice"), 1);
        for (int tap = 0; tap < 2; tap++) {
            rows.performItemClick(null, 0, 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sureand_btn).performClick();
        }
        StandIn.await(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.set_succ)));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.set_fail)));
    }

    @Test
    public void theFamilyScreenSaysItHasNoWatchOnceTheLastOneIsTakenOut() {
        int user = signIn();
        String groupId = create("Lone", StandIn.watch(server, app, user, "860000000000108", "z3"));
        FamilyDetailActivity a = detail(groupId, "Lone");
        ActivityController<?> family = opened.get(0);
        assertEquals(View.GONE, a.findViewById(R.id.temporarily_haveno_device).getVisibility());
        ListView rows = watches(a, 1);
        rows.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sureand_btn).performClick();
        StandIn.await(() -> rows.getAdapter().getCount() == 0);
        leave();
        opened.add(family.resume());
        StandIn.await(() -> ((LinearLayout) a.findViewById(R.id.device_user_ll)).getChildCount() == 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.temporarily_haveno_device).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theFamilyHeadIsDrawnRound() throws Exception {
        File png = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap square = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            square.eraseColor(Color.RED);
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int user = signIn();
        String groupId = create("Round", StandIn.watch(server, app, user, "860000000000109", "z3"), Uri.fromFile(png));
        ImageView head = detail(groupId, "Round").findViewById(R.id.family_detail_head);
        StandIn.await(() -> ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 40);
        Bitmap drawn = Bitmap.createBitmap(head.getWidth(), head.getHeight(), Bitmap.Config.ARGB_8888);
        head.draw(new Canvas(drawn));
        assertEquals(255, Color.alpha(drawn.getPixel(head.getWidth() / 2, head.getHeight() / 2)));
        assertEquals(0, Color.alpha(drawn.getPixel(1, 1)));
    }
}
