package com.mirodex.xdwswatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.sqlite.dao.BabyEduDBDao;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Searching the selected watch's songs by name, and playing one found. */
@RunWith(RobolectricTestRunner.class)
public class BabyEduSearchActivityTest {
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
    public void searchFindsTheWatchsSongsByNameAndPlaysOne() {
        Context context = RuntimeEnvironment.getApplication();
        int user = StandIn.signIn(server, context, "13500000001", "secret1");
        int other = StandIn.watch(server, context, user, "864000000000001", "z5");
        int watch = StandIn.watch(server, context, user, "864000000000002", "z5");
        server.addSong(other, "1", "Star Wars");
        server.addSong(watch, "1", "Twinkle Star");
        server.addSong(watch, "2", "Little Star");
        DeviceService songs = new DeviceService(new Handler());
        songs.initSongList("1", "" + other);
        songs.initSongList("1", "" + watch);
        songs.initSongList("2", "" + watch);
        BabyEduDBDao dao = BabyEduDBDao.getInstants(context);
        StandIn.await(() -> dao.findAllMusic("" + other).size() + dao.findAllMusic("" + watch).size() == 3);

        BabyEduSearchActivity search = Robolectric.buildActivity(BabyEduSearchActivity.class).setup().get();
        ListView found = search.findViewById(R.id.song_search);
        assertEquals(2, found.getAdapter().getCount());
        ((EditText) search.findViewById(R.id.editt_poi_search)).setText("Star");
        assertEquals(2, found.getAdapter().getCount());
        ((EditText) search.findViewById(R.id.editt_poi_search)).setText("twin");
        assertEquals(1, found.getAdapter().getCount());
        TextView row = (TextView) found.getAdapter().getView(0, null, found);
        assertEquals("Twinkle Star", row.getText().toString());

        row.performClick();
        String play = context.getString(R.string.play);
        StandIn.await(() -> play.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.instructions(watch).contains("WORD,PLAY,0,Twinkle Star"));
    }
}
