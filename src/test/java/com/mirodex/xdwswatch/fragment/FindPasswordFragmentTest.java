package com.mirodex.xdwswatch.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The number is checked; an unknown one gets a hint, a known one a confirmed reset SMS. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordFragmentTest {
    private static StubServer server;
    static String sureNumber;

    /** Nothing in the app hosts the fragment: this screen does, and takes its callback. */
    public static class Host extends BaseFragmentActivity {
        @Override
        public Fragment createFragment() {
            FindPasswordFragment f = new FindPasswordFragment();
            f.setOnFindPasswordSure(number -> sureNumber = number);
            return f;
        }
    }

    @BeforeClass
    public static void startServer() {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Dialog submit(Host a, String number) {
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) a.findViewById(R.id.editt_find_password_number)).setText(number);
        a.findViewById(R.id.tv_reset_sure).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void unknownNumberGetsAHintKnownOneAConfirmedResetCode() {
        server.addUser("13900000021", "p");
        Host a = Robolectric.buildActivity(Host.class).setup().get();

        Dialog hint = submit(a, "13900000022");
        assertEquals(a.getString(R.string.account_no_exist), ((TextView) hint.findViewById(R.id.dialog_hint_text)).getText().toString());
        hint.findViewById(R.id.dialog_center_sure).performClick();

        Dialog confirm = submit(a, "13900000021");
        assertTrue(((TextView) confirm.findViewById(R.id.sure_and_cancel_title_text)).getText().toString().endsWith("13900000021"));
        confirm.findViewById(R.id.dialog_sureand_btn).performClick();
        StandIn.await(() -> sureNumber != null);
        assertEquals("13900000021", sureNumber);
        assertNotNull(server.smsCode("13900000021/2"));
        assertNull(server.smsCode("13900000022"));
    }
}
