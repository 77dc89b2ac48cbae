package com.mirodex.xdwswatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.service.Replies;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/** Songs and stories on the watch: the three lists, playing, stopping, play mode and volume. */
@RunWith(RobolectricTestRunner.class)
public class BabyEducateActivityTest {
    private static StubServer server;
    private static int users;
    private Context context;
    private int watch;

    @BeforeClass
    public static void startServer() {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() {
        context = RuntimeEnvironment.getApplication();
        int user = StandIn.signIn(server, context, "1360000000" + users++, "secret1");
        watch = StandIn.watch(server, context, user, "86300000000000" + users, "z5");
    }

    private BabyEducateActivity open() {
        Intent intent = new Intent(context, BabyEducateActivity.class).putExtra("fragment_NO", 0);
        return Robolectric.buildActivity(BabyEducateActivity.class, intent).setup().get();
    }

    private void awaitToast(int text) {
        String expected = context.getString(text);
        StandIn.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void eachListShowsTheWatchsSongsOfItsTypeAndATapPlaysOne() {
        server.addSong(watch, "1", "Twinkle");
        server.addSong(watch, "2", "Lullaby");
        server.addSong(watch, "3", "Three Bears");
        BabyEducateActivity screen = open();
        int[] tabs = {R.id.childedu_baby_word_tv, R.id.childedu_health_music_tv, R.id.childedu_sleep_story_tv};
        int[] lists = {R.id.elist, R.id.elist2, R.id.elist3};
        String[] names = {"Twinkle", "Lullaby", "Three Bears"};
        for (int i = 0; i < 3; i++) {
            screen.findViewById(tabs[i]).performClick();
            ListView list = screen.findViewById(lists[i]);
            StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
            assertEquals(names[i], ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        }
        ListView stories = screen.findViewById(R.id.elist3);
        stories.getAdapter().getView(0, null, stories).performClick();
        awaitToast(R.string.play);
        assertTrue(server.instructions(watch).contains("WORD,PLAY,0,Three Bears"));
    }

    @Test
    public void theAskedPageOpensAndThePickedPageSurvivesAPause() {
        Intent intent = new Intent(context, BabyEducateActivity.class).putExtra("fragment_NO", 2);
        ActivityController<BabyEducateActivity> screen = Robolectric.buildActivity(BabyEducateActivity.class, intent).setup();
        ViewPager pager = screen.get().findViewById(R.id.viewpager);
        assertEquals(2, pager.getCurrentItem());
        screen.get().findViewById(R.id.childedu_health_music_tv).performClick();
        screen.pause().resume();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void modeVolumeAndStopReachTheWatch() {
        BabyEducateActivity screen = open();
        StandIn.await(() -> server.instructions(watch).contains("VOL,4"));
        screen.findViewById(R.id.play_mode).performClick();
        awaitToast(R.string.randomplay);
        assertEquals(context.getString(R.string.randomplay), ((TextView) screen.findViewById(R.id.play_mode_tv)).getText());

        ((SeekBar) screen.findViewById(R.id.seekbar_self)).setProgress(7);
        StandIn.await(() -> server.instructions(watch).contains("VOL,7"));
        screen.findViewById(R.id.edu_stop_btn).performClick();
        awaitToast(R.string.pause);
        assertEquals("[VOL,4, MODE,1, VOL,7, WORD,STOP,1,\u4efb\u610f\u97f3\u4e50\u540d]", server.instructions(watch).toString());

        // the mode and volume are kept for this watch and restored on the next visit
        SeekBar volume = open().findViewById(R.id.seekbar_self);
        assertEquals(7, volume.getProgress());
        assertEquals(1, BabyEducateActivity.getmusicplaymode());
    }

    @Test
    public void aSecondStopWithinOneAndAHalfSecondsIsDropped() {
        BabyEducateActivity screen = open();
        StandIn.await(() -> server.instructions(watch).contains("VOL,4"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.edu_stop_btn).performClick();
        awaitToast(R.string.pause);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // 1.6 s after VOL,4, 0.6 s after the stop
        Replies replies = new Replies();
        screen.findViewById(R.id.edu_stop_btn).performClick();
        replies.close();
        assertTrue(replies.events.contains(-1));
        assertEquals("[VOL,4, WORD,STOP,0,\u4efb\u610f\u97f3\u4e50\u540d]", server.instructions(watch).toString());
    }

    @Test
    public void onlyTheWatchsManagerCommandsIt() {
        StandIn.signIn(server, context, "1360000009" + users, "secret1");
        BabyEducateActivity screen = open();
        screen.findViewById(R.id.play_mode).performClick();
        awaitToast(R.string.isnot_manager_send_faile);
        assertTrue(server.instructions(watch).isEmpty());
    }
}
