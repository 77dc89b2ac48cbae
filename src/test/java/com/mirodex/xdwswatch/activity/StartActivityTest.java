package com.mirodex.xdwswatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.activity.lang.MainActivity;
import com.mirodex.xdwswatch.util.AESOperator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

/** The app from its launcher: start page, login against the stand-in, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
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
    public void launcherLeadsThroughLoginToMainScreen() {
        int userId = server.addUser("13800000001", AESOperator.getInstance().encrypt("secret1"));
        server.bind(userId, server.addWatch("860000000000001", "0", "z3"));
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(shadowOf(start).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent toLogin = shadowOf(start).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(start.isFinishing());

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.editt_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.editt_login_password)).setText("secret1");
        login.findViewById(R.id.tv_login_sure).performClick();
        StandIn.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent toMain = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        // The main screen opens as the signed-in user and shows their watch.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        StandIn.await(() -> main.findViewById(R.id.ll_no_device_content).getVisibility() == View.INVISIBLE);
    }
}
