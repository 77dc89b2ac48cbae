package com.mirodex.xdwswatch.activity.peng;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.http.AddContactsVolleyHttp;
import com.mirodex.xdwswatch.service.BaseService;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.record.MyAudioRecorder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/** Family voice chat: a voice recorded by one member lists for the sender and for another member. */
@RunWith(RobolectricTestRunner.class)
public class ShuosuoPrivateChatActivityTest {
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

    private static BaseAdapter rows(ListView list) {
        return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void aGroupVoiceListsOnBothSides() throws Exception {
        int member = StandIn.signIn(server, app, "13800004001", "secret1");
        int manager = StandIn.signIn(server, app, "13800004002", "secret1");
        int watch = StandIn.watch(server, app, manager, "860000000000401", "z3");
        final int[] groupId = {0};
        new UserService(new android.os.Handler(Looper.getMainLooper(), m -> (groupId[0] = (Integer) m.obj) != 0))
                .createFamily(new ArrayList<>(), "Home", "" + watch, "" + manager);
        StandIn.await(() -> groupId[0] != 0);
        AddContactsVolleyHttp add = new AddContactsVolleyHttp(app, BaseService.mRequestQueue);
        final boolean[] added = {false};
        add.setCallBack(r -> added[0] = true);
        Map<String, String> p = new HashMap<>();
        p.put("groupId", "" + groupId[0]);
        p.put("userId", "" + manager);
        p.put("userName", "Mum");
        p.put("phoneNum", "13800004001");
        p.put("userType", "7");
        add.addJsonObjectRequest(p);
        StandIn.await(() -> added[0]);

        Intent chat = new Intent(app, ChatActivity.class).putExtra("chatMode", 2).putExtra("groupId", "" + groupId[0]).putExtra("groupName", "Home");
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, chat).setup();
        ListView list = c.get().findViewById(R.id.listv_baby_chat_info);
        View talk = c.get().findViewById(R.id.iv_record_icon);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        long t = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        try (FileOutputStream out = new FileOutputStream(MyAudioRecorder.getInstance().getVoiceName())) {
            out.write("#!AMR\n family".getBytes());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_UP, 10, 10, 0));
        StandIn.await(() -> rows(list).getCount() == 1);
        assertEquals(View.VISIBLE, rows(list).getView(0, null, list).findViewById(R.id.ll_liaoba_chat_self).getVisibility());
        c.pause();

        app.getSharedPreferences("preferences_key", 0).edit().putString("userid", "" + member)
                .putString("token", server.login(member)).commit();
        ZxhdCommonConstants.init(app);
        ListView other = Robolectric.buildActivity(ChatActivity.class, chat).setup().get().findViewById(R.id.listv_baby_chat_info);
        StandIn.await(() -> rows(other).getCount() == 1);
        View row = rows(other).getView(0, null, other);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_liaoba_chat_other).getVisibility());
    }
}
