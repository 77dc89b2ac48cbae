package com.mirodex.xdwswatch.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.activity.peng.ShuosuoPrivateChatActivity;
import com.mirodex.xdwswatch.view.record.MyAudioRecorder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Voice chat with a watch: the watch's voice lists and plays, the menu switches the play mode and deletes, hold-to-talk sends. */
@RunWith(RobolectricTestRunner.class)
public class BabyChatActivityTest {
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
    public void aWatchsVoiceListsPlaysSwitchesThePlayModeAndDeletes() throws Exception {
        int user = StandIn.signIn(server, app, "13800003001", "secret1");
        int watch = StandIn.watch(server, app, user, "860000000000301", "z1");
        byte[] amr = "#!AMR\n voice of the watch".getBytes();
        int id = server.reportVoice(watch, amr, 4);
        File played = new File(app.getFilesDir(), "TestRecord/" + id);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(played.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        ActivityController<BabyChatActivity> c = Robolectric.buildActivity(BabyChatActivity.class).setup();
        BabyChatActivity a = c.get();
        ListView list = a.findViewById(R.id.listv_baby_chat_info);
        StandIn.await(() -> rows(list).getCount() == 1);
        View row = rows(list).getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_liaoba_chat_other).getVisibility());
        assertEquals("4″", ((TextView) row.findViewById(R.id.tv_item_chat_other_time)).getText().toString());

        row.findViewById(R.id.rl_item_other_chat).performClick();
        MediaPlayer player = players.get(0);
        StandIn.await(() -> shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(played.getAbsolutePath()), shadowOf(player).getDataSource());
        assertArrayEquals(amr, Files.readAllBytes(played.toPath()));

        row.findViewById(R.id.rl_item_other_chat).performLongClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_pop_mode).performClick();
        assertEquals(false, app.getSharedPreferences("preferences_key", 0).getBoolean("play_mode_" + watch, true));
        assertEquals(app.getString(R.string.voice_call_in_mode_info), ((TextView) a.findViewById(R.id.tv_play_mode)).getText().toString());

        row.findViewById(R.id.rl_item_other_chat).performLongClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete_voice).performClick();
        assertEquals(0, rows(list).getCount());
        assertEquals(app.getString(R.string.delete_succ), ShadowToast.getTextOfLatestToast());
        c.pause();
        int next = server.reportVoice(watch, amr, 2);
        ListView again = Robolectric.buildActivity(BabyChatActivity.class).setup().get().findViewById(R.id.listv_baby_chat_info);
        StandIn.await(() -> rows(again).getCount() > 0);
        assertEquals(1, rows(again).getCount());
        assertEquals(next, ((com.mirodex.xdwswatch.modle.LiaoBaChatInfo.ChatInfo) rows(again).getItem(0)).id);
    }

    @Test
    public void holdToTalkSendsTheRecordingWhichThenLists() throws Exception {
        int user = StandIn.signIn(server, app, "13800003002", "secret1");
        int watch = StandIn.watch(server, app, user, "860000000000302", "z1");
        ActivityController<BabyChatActivity> c = Robolectric.buildActivity(BabyChatActivity.class).setup();
        BabyChatActivity a = c.get();
        ListView list = a.findViewById(R.id.listv_baby_chat_info);
        View talk = a.findViewById(R.id.iv_record_icon);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        long t = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // the recorder's shadow writes nothing: the microphone's bytes go in the file it names
        try (FileOutputStream out = new FileOutputStream(MyAudioRecorder.getInstance().getVoiceName())) {
            out.write("#!AMR\n hello".getBytes());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 10, 10, 0));
        StandIn.await(() -> rows(list).getCount() == 1);
        View row = rows(list).getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_liaoba_chat_self).getVisibility());
        assertEquals("3″", ((TextView) row.findViewById(R.id.tv_item_chat_self_time)).getText().toString());

        // the watch answers while the screen is open: the next poll, 10 s on, appends it
        server.reportVoice(watch, new byte[]{1}, 2);
        StandIn.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return rows(list).getCount() == 2;
        });
        assertEquals(View.VISIBLE, rows(list).getView(1, null, list).findViewById(R.id.ll_liaoba_chat_other).getVisibility());

        c.pause();
        ListView again = Robolectric.buildActivity(BabyChatActivity.class).setup().get().findViewById(R.id.listv_baby_chat_info);
        StandIn.await(() -> rows(again).getCount() == 2);
    }

    @Test
    public void theTitleOpensTheChatRoomsAndTheSwitchThePrivateChat() {
        int user = StandIn.signIn(server, app, "13800003003", "secret1");
        StandIn.watch(server, app, user, "860000000000303", "z1");
        BabyChatActivity a = Robolectric.buildActivity(BabyChatActivity.class).setup().get();
        // the title bar stays one line high: the voice list has the screen under it
        assertTrue(a.findViewById(R.id.listv_baby_chat_info).getHeight() > 0);
        a.findViewById(R.id.ll_title_sure).performClick();
        assertEquals(LiaoBaActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.change_chat_mode).performClick();
        assertEquals(ShuosuoPrivateChatActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void theListenScreenShowsItsLayout() {
        BabyListenActivity a = Robolectric.buildActivity(BabyListenActivity.class).setup().get();
        assertEquals(1, ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildCount());
    }
}
