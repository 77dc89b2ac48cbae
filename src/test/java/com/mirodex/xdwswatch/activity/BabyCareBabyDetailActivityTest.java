package com.mirodex.xdwswatch.activity;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The wearer's details, opened from the care map's info window. */
@RunWith(RobolectricTestRunner.class)
public class BabyCareBabyDetailActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void up() {
        server = StandIn.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    private static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    @Test
    public void showsTheWatchsDetails() {
        Application app = RuntimeEnvironment.getApplication();
        int user = StandIn.signIn(server, app, "13000000001", "pw123456");
        StandIn.watch(server, app, user, "860000000000123", "z3"); // the stand-in names the wearer after the model
        app.getSharedPreferences("preferences_key", 0).edit().putString("device_userId", "0").commit(); // HomeActivity stores it
        ZxhdCommonConstants.init(app);
        BabyCareBabyDetailActivity a = Robolectric.buildActivity(BabyCareBabyDetailActivity.class).setup().get();
        StandIn.await(() -> a.findViewById(R.id.siv_name) != null && texts(a.findViewById(R.id.siv_name)).contains("z3"));
    }
}
