package com.mirodex.xdwswatch.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.modle.Camerashooting;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/** CamerashootingService as the remote photo list (CamerashootingListFragment) calls it. */
@RunWith(RobolectricTestRunner.class)
public class CamerashootingServiceTest {

    @Test
    public void aPhotoIsAskedForListedOnceAsNewAndDeleted() {
        StubServer server = StandIn.start();
        Context context = RuntimeEnvironment.getApplication();
        int deviceId = StandIn.watch(server, context, StandIn.signIn(server, context, "13400001001", "secret1"), "865000000001001", "z5");
        ZxhdCommonConstants.DEVICE_ID2 = "" + deviceId;
        Replies replies = new Replies();
        CamerashootingService service = new CamerashootingService();
        try {
            service.doCamerashooting("" + deviceId);
            StandIn.await(() -> server.instructions(deviceId).contains("CAMERA"));
            int dbid = server.reportPhoto(deviceId, new byte[]{1, 2});

            assertEquals("" + dbid, list(service, replies, true).get(0).dbid);
            assertEquals(1, list(service, replies, false).size());

            AtomicInteger done = new AtomicInteger();
            BaseService.mRequestQueue.addRequestFinishedListener(request -> done.incrementAndGet());
            service.delCameraShootingItem("(\"" + dbid + "\")");
            StandIn.await(() -> done.get() == 1);
            assertTrue(list(service, replies, false).isEmpty());

            server.setOnline(deviceId, false);
            service.doCamerashooting("" + deviceId);
            replies.event(CamerashootingService.MESSAGE_DEVICE_OFFLINE);
        } finally {
            replies.close();
            server.stop();
        }
    }

    private static List<Camerashooting> list(CamerashootingService service, Replies replies, boolean haveNew) {
        replies.events.clear();
        service.getCamerashootingList();
        CamerashootingService.CamerashootingDataList list = replies.event(CamerashootingService.CamerashootingDataList.class);
        assertEquals(haveNew, list.haveNew);
        return list.content;
    }
}
