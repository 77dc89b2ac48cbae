package com.mirodex.xdwswatch.sqlite.dao;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.modle.Song;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.service.Replies;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

/** The song table as the education screens fill it (DeviceService.initSongList) and read it. */
@RunWith(RobolectricTestRunner.class)
public class BabyEduDBDaoTest {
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
    public void aReloadedSongListReplacesOnlyItsTypeAndIsFoundByName() {
        Context context = RuntimeEnvironment.getApplication();
        int userId = StandIn.signIn(server, context, "13500001001", "secret1");
        int deviceId = StandIn.watch(server, context, userId, "864000000001001", "zl1");
        server.addSong(deviceId, "1", "Little Star");
        server.addSong(deviceId, "2", "Lullaby");
        Replies replies = new Replies();
        DeviceService service = new DeviceService(replies);
        service.initSongList("1", "" + deviceId);
        service.initSongList("2", "" + deviceId);
        StandIn.await(() -> replies.messages.size() == 2);

        server.addSong(deviceId, "1", "Rain Song");
        replies.messages.clear();
        service.initSongList("1", "" + deviceId);
        replies.message(DeviceService.BABYEDU_DATA_GET_SUCC);
        replies.close();

        BabyEduDBDao dao = BabyEduDBDao.getInstants(context);
        List<Song> all = dao.findAllMusic("" + deviceId);
        assertEquals(3, all.size());
        List<Song> found = dao.findNameMusic("song", "1");
        assertEquals(1, found.size());
        assertEquals("Rain Song", found.get(0).name);
        assertEquals("1", found.get(0).type);
        assertEquals(deviceId, found.get(0).deviceId);
    }
}
