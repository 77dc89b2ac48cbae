package com.mirodex.xdwswatch.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.activity.lang.SetContactActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.StubServer;

/** The watch's phone book: added, changed, synced and deleted at the stand-in and shown in the list. */
@RunWith(RobolectricTestRunner.class)
public class SetContactFragmentTest {
    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private int device;

    @BeforeClass
    public static void startServer() {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private SetContactActivity open(String phone, String imei) {
        int user = StandIn.signIn(server, app, phone, "secret");
        device = StandIn.watch(server, app, user, imei, "z3");
        return Robolectric.buildActivity(SetContactActivity.class).setup().get();
    }

    private static String text(SetContactActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Fills the edit screen and saves it. */
    private static void save(SetContactActivity a, String name, String number) {
        StandIn.await(() -> a.findViewById(R.id.et_contact_number) != null);
        ((EditText) a.findViewById(R.id.tv_contact_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_contact_number)).setText(number);
        a.findViewById(R.id.ll_title_sure).performClick();
    }

    /** The first row as the list draws it. */
    private static View row(SetContactActivity a) {
        ListView list = (ListView) a.findViewById(R.id.lv_famaly_content);
        return list.getAdapter().getView(0, null, list);
    }

    private static String name(SetContactActivity a) {
        return ((TextView) row(a).findViewById(R.id.tv_name)).getText().toString();
    }

    private static void awaitList(SetContactActivity a, int rows) {
        StandIn.await(() -> a.findViewById(R.id.lv_famaly_content) != null
                && ((ListView) a.findViewById(R.id.lv_famaly_content)).getCount() == rows);
    }

    @Test
    public void contactIsAddedChangedSyncedAndDeleted() {
        SetContactActivity a = open("13500000001", "866666666666666");
        StandIn.await(() -> a.findViewById(R.id.ll_no_contact_layout).getVisibility() == View.VISIBLE);

        a.findViewById(R.id.fl_add_contact).performClick();
        save(a, "Dad", "12");
        assertEquals(a.getString(R.string.error_phone_number), ShadowToast.getTextOfLatestToast());
        save(a, "Dad", "13511112222");
        awaitList(a, 1);
        assertEquals("Dad", name(a));
        assertEquals(a.getString(R.string.set_contacts) + " (1/20)", text(a, R.id.tv_title));
        assertEquals(a.getString(R.string.update), text(a, R.id.tv_title_sure));

        row(a).findViewById(R.id.ll_info).performClick();
        save(a, "Papa", "13511112222");
        awaitList(a, 1);
        StandIn.await(() -> "Papa".equals(name(a)));

        server.setOnline(device, false);
        a.findViewById(R.id.ll_title_sure).performClick();
        StandIn.await(() -> a.getString(R.string.offine_syn_fail).equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.ll_title_back).performClick();
        assertEquals(a.getString(R.string.set_contact_no_sync),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        server.setOnline(device, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sureand_btn).performClick();
        StandIn.await(() -> a.getString(R.string.already_update).equals(text(a, R.id.tv_title_sure)));
        assertFalse(a.isFinishing());

        row(a).findViewById(R.id.ll_info).performClick();
        StandIn.await(() -> a.findViewById(R.id.tv_delete_contact) != null);
        a.findViewById(R.id.tv_delete_contact).performClick();
        StandIn.await(() -> a.findViewById(R.id.ll_no_contact_layout) != null
                && a.findViewById(R.id.ll_no_contact_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) a.findViewById(R.id.lv_famaly_content)).getCount());
    }

    @Test
    public void fullPhoneBookAndRepeatedNumberAreRefused() throws Exception {
        int user = StandIn.signIn(server, app, "13500000002", "secret");
        device = StandIn.watch(server, app, user, "867777777777777", "z3");
        String token = app.getSharedPreferences("preferences_key", Context.MODE_PRIVATE).getString("token", "");
        for (int i = 10; i < 30; i++) {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/api/device/contacts").openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.setRequestProperty("authorization", token);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("{\"deviceId\":\"" + device + "\",\"name\":\"c" + i + "\",\"number\":\"1350000" + i + "\"}").getBytes("UTF-8"));
            }
            assertEquals(200, c.getResponseCode());
        }
        SetContactActivity a = Robolectric.buildActivity(SetContactActivity.class).setup().get();
        awaitList(a, 20);

        a.findViewById(R.id.fl_add_contact).performClick();
        save(a, "Aunt", "13599999999");
        StandIn.await(() -> a.getString(R.string.add_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.findViewById(R.id.et_contact_number).isShown());

        a.findViewById(R.id.ll_title_back).performClick();
        awaitList(a, 20);
        row(a).findViewById(R.id.ll_info).performClick();
        save(a, "c10", "135000011");
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_hint_text) != null);
        assertEquals(a.getString(R.string.max_50_contact),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_hint_text)).getText().toString());
    }
}
