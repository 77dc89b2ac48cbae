package com.mirodex.xdwswatch.activity.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.fragment.WaitNotificationFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Registration by phone (mainland) with the code read from the SMS, and by e-mail elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static boolean toast(int res) {
        return ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(res));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void registersByPhoneWithTheSmsCodeThenOpensTheMainScreenLoggedIn() {
        final RegistActivity a = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(a, R.id.et_phone, "13900000001");
        type(a, R.id.et_password, "secret1");
        a.findViewById(R.id.tv_get_code).performClick();
        StandIn.await(() -> server.smsCode("13900000001") != null);
        type(a, R.id.et_code, server.smsCode("13900000001"));
        a.findViewById(R.id.tv_submit).performClick();
        StandIn.await(a::isFinishing);

        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences sp = a.getSharedPreferences("preferences_key", Context.MODE_PRIVATE);
        assertTrue(sp.getBoolean("logining", false));
        assertNotNull(sp.getString("token", null));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void aWrongCodeOrATakenNumberIsRefused() {
        final RegistActivity a = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(a, R.id.et_phone, "13900000002");
        type(a, R.id.et_password, "secret1");
        a.findViewById(R.id.tv_get_code).performClick();
        StandIn.await(() -> server.smsCode("13900000002") != null);
        type(a, R.id.et_code, "x" + server.smsCode("13900000002"));
        a.findViewById(R.id.tv_submit).performClick();
        StandIn.await(() -> toast(R.string.code_inviable));
        assertNull(shadowOf(a).getNextStartedActivity());

        server.addUser("13900000003", "p");
        type(a, R.id.et_phone, "13900000003");
        a.findViewById(R.id.tv_get_code).performClick();
        StandIn.await(() -> toast(R.string.phone_registed));
        assertNull(server.smsCode("13900000003"));
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void registersByEmailThenAsksToWaitForTheMail() {
        final RegistActivity a = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(a, R.id.et_phone, "5550000001");
        type(a, R.id.et_email, "kid@example.org");
        type(a, R.id.et_password, "secret1");
        a.findViewById(R.id.tv_submit).performClick();
        StandIn.await(() -> a.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof WaitNotificationFragment);
    }
}
