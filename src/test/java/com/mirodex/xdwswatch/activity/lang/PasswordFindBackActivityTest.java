package com.mirodex.xdwswatch.activity.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.fragment.WaitNotificationFragment;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.AESOperator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The password is reset with the SMS code (mainland) or by mail (elsewhere, the wait screen). */
@RunWith(RobolectricTestRunner.class)
public class PasswordFindBackActivityTest {
    private static StubServer server;
    private final List<Integer> got = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            got.add(msg.what);
        }
    };

    @BeforeClass
    public static void startServer() {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void resetsByPhoneThenOnlyTheNewPasswordLogsIn() {
        server.addUser("13900000011", AESOperator.getInstance().encrypt("oldpass"));
        final PasswordFindBackActivity a = Robolectric.buildActivity(PasswordFindBackActivity.class).setup().get();
        RegistActivityTest.type(a, R.id.et_phone, "13900000011");
        RegistActivityTest.type(a, R.id.et_password, "newpass");
        a.findViewById(R.id.tv_get_code).performClick();
        StandIn.await(() -> server.smsCode("13900000011") != null);
        RegistActivityTest.type(a, R.id.et_code, server.smsCode("13900000011"));
        a.findViewById(R.id.tv_submit).performClick();
        StandIn.await(a::isFinishing);

        UserService service = new UserService(handler);
        service.login("13900000011", "oldpass");
        StandIn.await(() -> ShadowToast.showedToast(a.getString(R.string.login_account_password_error)));
        assertTrue(got.isEmpty());
        service.login("13900000011", "newpass");
        StandIn.await(() -> got.contains(UserService.MSSAGE_LOGIN_SUCC));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void anUnknownNumberGetsNoCode() {
        PasswordFindBackActivity a = Robolectric.buildActivity(PasswordFindBackActivity.class).setup().get();
        RegistActivityTest.type(a, R.id.et_phone, "13900000012");
        a.findViewById(R.id.tv_get_code).performClick();
        StandIn.await(() -> ShadowToast.showedToast(a.getString(R.string.account_no_exist)));
        assertEquals(null, server.smsCode("13900000012"));
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void resetsByMailAndTheWaitScreenClosesOnOk() {
        new UserService(handler).registEn("5550000011", "mum@example.org", "secret1");
        StandIn.await(() -> got.contains(UserService.MESSAGE_REGIST_EN_SUCC));
        final PasswordFindBackActivity a = Robolectric.buildActivity(PasswordFindBackActivity.class).setup().get();
        RegistActivityTest.type(a, R.id.et_email, "nobody@example.org");
        a.findViewById(R.id.tv_submit).performClick();
        StandIn.await(() -> ShadowToast.showedToast(a.getString(R.string.findback_email_fail)));

        RegistActivityTest.type(a, R.id.et_email, "mum@example.org");
        a.findViewById(R.id.tv_submit).performClick();
        StandIn.await(() -> a.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof WaitNotificationFragment);
        a.findViewById(R.id.tv_know).performClick();
        assertTrue(a.isFinishing());
    }
}
