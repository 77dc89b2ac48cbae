package com.mirodex.xdwswatch.activity.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.fragment.main.DeviceContentInfoList;
import com.mirodex.xdwswatch.view.refreshlistview.XListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Watch notices: listed, refreshed without repeats, opened, paged from the store on the next visit. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {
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

    private static ListView list(NoticeActivity a) {
        return (ListView) ((FrameLayout) a.findViewById(R.id.fl_content)).getChildAt(0);
    }

    private static int count(ListView list) {
        return list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() : 0;
    }

    private static void pull(ListView list, float from, float to) {
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, from, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, to, 0));
    }

    @Test
    public void noticesListRefreshOpenAndPage() throws Exception {
        int user = StandIn.signIn(server, app, "13800007001", "secret1");
        int watch = StandIn.watch(server, app, user, "860000000000701", "z3");
        for (int i = 0; i < 52; i++) server.reportVoice(watch, new byte[]{1}, 1);

        ActivityController<NoticeActivity> c = Robolectric.buildActivity(NoticeActivity.class).setup();
        ListView list = list(c.get());
        StandIn.await(() -> count(list) == 52);

        server.reportVoice(watch, new byte[]{1}, 1);
        pull(list, 10, 1000);
        StandIn.await(() -> count(list) > 52);
        Thread.sleep(300);
        StandIn.await(() -> true);
        assertEquals(53, count(list));

        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(c.get()).getNextStartedActivity();
        DeviceContentInfoList.PushRecordVo newest = (DeviceContentInfoList.PushRecordVo) open.getSerializableExtra("info");
        assertEquals(((DeviceContentInfoList.PushRecordVo) list.getAdapter().getItem(1)).pushId, newest.pushId);
        DeviceNoticeDetailActivity detail = Robolectric.buildActivity(DeviceNoticeDetailActivity.class, open).setup().get();
        assertTrue(((TextView) detail.findViewById(R.id.tv_input_info)).getText().toString().startsWith(newest.createDate));
        c.get().findViewById(R.id.ll_title_sure).performClick();
        assertEquals(DeviceNoticeSetActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        c.pause();

        ListView next = list(Robolectric.buildActivity(NoticeActivity.class).setup().get());
        StandIn.await(() -> count(next) == 50);
        java.lang.reflect.Field footer = XListView.class.getDeclaredField("footerText");
        footer.setAccessible(true);
        ((View) footer.get(next)).performClick();
        StandIn.await(() -> count(next) == 53);
        assertEquals(View.GONE, ((View) footer.get(next)).getVisibility());
    }
}
