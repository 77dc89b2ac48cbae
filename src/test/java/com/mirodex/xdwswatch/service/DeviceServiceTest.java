package com.mirodex.xdwswatch.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.fragment.main.DeviceContentInfoList;
import com.mirodex.xdwswatch.modle.Device;
import com.mirodex.xdwswatch.modle.DeviceHistoryLocations;
import com.mirodex.xdwswatch.modle.DeviceLocationInfo;
import com.mirodex.xdwswatch.modle.DeviceNoticeSetState;
import com.mirodex.xdwswatch.modle.MySIM;
import com.mirodex.xdwswatch.modle.NewFenceInfo;
import com.mirodex.xdwswatch.sqlite.dao.DeviceNoticeDao;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/** DeviceService as the care map, fence, footprint, notice and add-watch screens call it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceServiceTest {
    private static StubServer server;
    private static int n;
    private final Context context = RuntimeEnvironment.getApplication();
    private Replies replies;
    private int userId, deviceId;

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
        replies = new Replies();
        userId = StandIn.signIn(server, context, "1390000" + (1000 + ++n), "secret1");
        deviceId = StandIn.watch(server, context, userId, "86000000000" + (1000 + n), "zl1");
        ZxhdCommonConstants.DEVICE_ID2 = "" + deviceId;
    }

    @After
    public void close() {
        replies.close();
    }

    @Test
    public void positionAndFencesReachTheScreen() {
        server.reportPosition(deviceId, 22.54, 114.05, "Park", "1");
        DeviceService service = new DeviceService(replies);

        service.getDeviceLocation();
        DeviceLocationInfo.DeviceLocation at = (DeviceLocationInfo.DeviceLocation) replies.message(DeviceService.MESSAGE_LOCATION_INFO).obj;
        assertEquals("Park", at.addressTitle);
        assertEquals("22.54", at.lat);

        service.addNewFence(fence("Home"));
        replies.message(DeviceService.MESSAGE_ADD_NEW_FENCE);
        service.getDeviceFenceList("" + deviceId);
        List<?> fences = (List<?>) replies.message(DeviceService.MESSAGE_FENCE_LIST).obj;
        NewFenceInfo home = (NewFenceInfo) fences.get(0);
        assertEquals("Home", home.name);
        assertEquals(150, (int) home.radius);

        NewFenceInfo wider = fence("Home");
        wider.id = home.id;
        wider.radius = 300;
        service.editFence(wider);
        StandIn.await(() -> context.getString(R.string.change_success).equals(ShadowToast.getTextOfLatestToast()));
        replies.messages.clear();
        service.getDeviceFenceList("" + deviceId);
        assertEquals(300, (int) ((NewFenceInfo) ((List<?>) replies.message(DeviceService.MESSAGE_FENCE_LIST).obj).get(0)).radius);

        service.deleteFence("" + home.id);
        replies.message(DeviceService.MESSAGE_DELETE_FENCE);
    }

    @Test
    public void footprintsComeInPagesOf50UntilAShortPage() {
        for (int i = 0; i < 51; i++) server.reportPosition(deviceId, 22.5 + i / 1000.0, 114.0, "P" + i, "1");
        DeviceService service = new DeviceService(replies);
        String today = AndroidUtil.getCurrentDate();

        service.getHistoryLocation(today, "" + deviceId);
        replies.message(DeviceService.MESSAGE_HISTORY_LOCATION_NEW_DAY);
        assertEquals(50, ((List<?>) replies.message(DeviceService.MESSAGE_HISTORY_LOCATION).obj).size());
        replies.messages.clear();
        service.getHistoryLocation(today, "" + deviceId);
        List<?> last = (List<?>) replies.message(DeviceService.MESSAGE_HISTORY_LOCATION).obj;
        assertEquals("P50", ((DeviceHistoryLocations.LocationInfo) last.get(0)).addressTitle);
        replies.messages.clear();
        service.getHistoryLocation(today, "" + deviceId);
        assertEquals(null, replies.message(DeviceService.MESSAGE_HISTORY_LOCATION).obj);
        assertEquals(1, replies.messages.size()); // no new day, no request
    }

    @Test
    public void aFenceOverTheLimitIsToastedAndReported() {
        DeviceService service = new DeviceService(replies);
        for (int i = 0; i <= 5; i++) service.addNewFence(fence("F" + i));

        replies.message(DeviceService.MESSAGE_ADD_NEW_FENCE_ERROR);
        assertEquals(context.getString(R.string.fence_count_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void watchesNoticesNumberAndOnlineStateArriveOnEventBus() {
        server.reportPhoto(deviceId, new byte[]{1});
        DeviceService service = new DeviceService();

        service.getAllDeviceDetailInfo("" + userId, 1);
        DeviceService.AllDeviceLocationDataList all = replies.event(DeviceService.AllDeviceLocationDataList.class);
        DeviceContentInfoList.DeviceContentInfo watch = all.content.get(0);
        assertEquals(deviceId, watch.deviceId);
        assertEquals(context.getString(R.string.no_data), watch.addressTitle);
        assertEquals("39.908692", watch.lat);

        service.getNoticeList("" + userId);
        DeviceService.DeviceNoticeList notices = replies.event(DeviceService.DeviceNoticeList.class);
        int pushId = notices.content.get(0).pushId;
        assertEquals("30003", notices.content.get(0).pushType);
        assertEquals(1, DeviceNoticeDao.getInstants(context).getDeviceNoticeWithPushId(pushId + 1, "" + userId).content.size());

        service.changeWatchNumber("13700000001", "" + watch.deviceInfoId);
        MySIM sim = replies.event(MySIM.class);
        assertEquals("13700000001", sim.mobilePhone);
        assertEquals("13700000001", context.getSharedPreferences("preferences_key", Context.MODE_PRIVATE).getString("device_sim", ""));

        service.getContactsList("" + deviceId);
        DeviceService.FamilyMemberList family = replies.event(DeviceService.FamilyMemberList.class);
        assertTrue(family.content.isEmpty());
        assertEquals("" + deviceId, family.devices.get(0).deviceId);

        service.checkOnlineStatus("" + deviceId);
        replies.event(DeviceService.ONLINE_STATUS_YES);
    }

    @Test
    public void imeiCheckBindingDetailAndCommands() {
        int free = server.addWatch("861111111111111", "0", "z5");
        server.setOnline(free, true);
        DeviceService service = new DeviceService(replies);

        service.checkDeviceImei("861111111111111", "" + userId);
        assertEquals("861111111111111", replies.posted(DeviceService.MESSAGE_IMEI_NO_BIND).obj);
        service.bindDevice("" + userId, "861111111111111", "0");
        Device bound = (Device) replies.posted(DeviceService.MESSAGE_BIND_SUCC).obj;
        assertEquals("" + free, bound.deviceId);
        replies.events.clear();
        service.checkDeviceImei("861111111111111", "" + userId);
        assertEquals(context.getString(R.string.apply_join_bind_self), replies.posted(DeviceService.MESSAGE_IMEI_ERROR).obj);

        service.changeNickName("Tom", bound.deviceInfoId);
        StandIn.await(() -> context.getString(R.string.change_success).equals(ShadowToast.getTextOfLatestToast()));
        service.getDeviceDetail(bound.deviceUserId);
        assertEquals("Tom", ((Device) replies.message(DeviceService.MESSAGE_DEVICE_INFO).obj).userName);

        service.cr("" + free);
        replies.posted(DeviceService.MESSAGE_INSTRUCTION_CR_SUCC);
        service.monitor("" + free, "13900001111");
        StandIn.await(() -> server.instructions(free).size() == 2);
        assertEquals("MONITOR,13900001111", server.instructions(free).get(1));
    }

    @Test
    public void aSwitchedOffNoticeTypeIsNeitherMadeNorCounted() {
        DeviceService service = new DeviceService();
        AtomicInteger done = new AtomicInteger();
        BaseService.mRequestQueue.addRequestFinishedListener(request -> done.incrementAndGet());
        service.setDeviceNotice("" + userId, "" + deviceId, "30003", "0", null);
        StandIn.await(() -> done.get() == 1);
        server.reportPhoto(deviceId, new byte[]{1});
        server.reportVoice(deviceId, new byte[]{1}, 2);

        service.getDeviceUnreadNoticeCount("" + userId);
        assertEquals(1, replies.posted(31900).obj);
        service.getDeviceNoticeSetList("" + userId);
        DeviceService.DeviceNoticeSetStateDataList set = replies.event(DeviceService.DeviceNoticeSetStateDataList.class);
        assertTrue(set.content.get(0).personal);
        for (DeviceNoticeSetState.DeviceSetupViewsBean v : set.content.get(0).deviceSetupViews)
            assertEquals(v.type.equals("30003") ? 0 : 1, v.status);
    }

    @Test
    public void anOfflineWatchFailsItsCommandsAndOnlineCheck() {
        server.setOnline(deviceId, false);
        DeviceService service = new DeviceService();

        service.checkOnlineStatus("" + deviceId);
        replies.event(DeviceService.ONLINE_STATUS_NO);
        service.cr("" + deviceId);
        replies.posted(DeviceService.MESSAGE_INSTRUCTION_CR_FAIL);
        assertTrue(server.instructions(deviceId).isEmpty());
    }

    private NewFenceInfo fence(String name) {
        NewFenceInfo f = new NewFenceInfo();
        f.deviceId = ZxhdCommonConstants.DEVICE_ID2;
        f.userId = ZxhdCommonConstants.USER_ID;
        f.name = name;
        f.location = "114.05,22.54";
        f.radius = 150;
        f.type = "4";
        f.status = true;
        f.description = " ";
        return f;
    }
}
