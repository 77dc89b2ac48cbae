package com.mirodex.xdwswatch.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The chat room: online watches list, a tap opens the chat with one (its voices listed), which is asked for a chat; an offline one refuses. */
@RunWith(RobolectricTestRunner.class)
public class LiaoBaActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void up() {
        server = StandIn.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    @Test
    public void onlineWatchesListAndOneIsAskedForAChat() {
        Application app = RuntimeEnvironment.getApplication();
        int other = StandIn.signIn(server, app, "13800009001", "secret1");
        int taker = StandIn.watch(server, app, other, "860000000000901", "z3");
        int user = StandIn.signIn(server, app, "13800009002", "secret1");
        int mine = StandIn.watch(server, app, user, "860000000000902", "z3");

        LiaoBaActivity a = Robolectric.buildActivity(LiaoBaActivity.class).setup().get();
        ListView list = a.findViewById(R.id.myfamily_member_listview);
        StandIn.await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("z3", ((TextView) row.findViewById(R.id.tv_username)).getText().toString());
        row.performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals("" + mine, chat.getStringExtra("deviceId"));
        assertEquals("" + taker, chat.getStringExtra("takerDeviceId"));

        server.reportVoice(taker, mine, new byte[]{1}, 3);
        LiaoBaChatActivity c = Robolectric.buildActivity(LiaoBaChatActivity.class, chat).setup().get();
        ListView voices = c.findViewById(R.id.myfamily_member_listview);
        StandIn.await(() -> voices.getAdapter().getCount() == 1);
        c.findViewById(R.id.ll_title_sure).performClick();
        StandIn.await(() -> app.getString(R.string.send_successful_application).equals(ShadowToast.getTextOfLatestToast()));
        server.setOnline(taker, false);
        c.findViewById(R.id.ll_title_sure).performClick();
        StandIn.await(() -> app.getString(R.string.not_online_failed).equals(ShadowToast.getTextOfLatestToast()));
    }
}
