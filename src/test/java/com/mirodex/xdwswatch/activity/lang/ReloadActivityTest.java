package com.mirodex.xdwswatch.activity.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.activity.LoginActivity;
import com.mirodex.xdwswatch.application.MyApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** A reply of 2205 (token unknown) opens ReloadActivity; its OK logs the user out to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ReloadActivityTest {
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
    public void anExpiredTokenOpensReloadWhoseOkClearsTheUser() {
        Application app = RuntimeEnvironment.getApplication();
        MyApplication.activityList.clear();
        StandIn.signIn(server, app, "13900000031", "secret1");
        SharedPreferences sp = app.getSharedPreferences("preferences_key", Context.MODE_PRIVATE);
        sp.edit().putString("token", "expired").commit();
        MySetActivity mySet = Robolectric.buildActivity(MySetActivity.class).setup().get();

        StandIn.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent reload = shadowOf(app).getNextStartedActivity();
        assertEquals(ReloadActivity.class.getName(), reload.getComponent().getClassName());
        Robolectric.buildActivity(ReloadActivity.class, reload).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.relogin_token_fail), ((TextView) dialog.findViewById(R.id.dialog_hint_text)).getText().toString());

        dialog.findViewById(R.id.dialog_center_sure).performClick();
        assertFalse(sp.getBoolean("logining", true));
        assertNull(sp.getString("userid", null));
        assertTrue(mySet.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
