package com.mirodex.xdwswatch.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.activity.LoginActivity;
import com.mirodex.xdwswatch.modle.Feedback;
import com.mirodex.xdwswatch.modle.MyFamilygroupData;
import com.mirodex.xdwswatch.modle.User;
import com.mirodex.xdwswatch.modle.UserFamilyNotice;
import com.mirodex.xdwswatch.sqlite.MySqliteHelper;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** UserService's calls against the stand-in, as the screens make them. */
@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {
    private static StubServer server;
    private final List<Message> msgs = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            msgs.add(Message.obtain(msg));
        }
    };
    private final Bus bus = new Bus();
    private Application app;

    public static class Bus {
        final List<Object> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(Object event) {
            events.add(event);
        }
    }

    @BeforeClass
    public static void startServer() {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(bus);
        UserService.clearInstructionTime();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(bus);
    }

    private Message await(final int what) {
        StandIn.await(() -> find(what) != null);
        return find(what);
    }

    private Message find(int what) {
        for (Message m : msgs) {
            if (m.what == what) {
                return m;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private <T> T event(final Class<T> type) {
        StandIn.await(() -> bus.events.stream().anyMatch(type::isInstance));
        return (T) bus.events.stream().filter(type::isInstance).findFirst().get();
    }

    private Message posted(final int what) {
        StandIn.await(() -> bus.events.stream().anyMatch(e -> e instanceof Message && ((Message) e).what == what));
        return (Message) bus.events.stream().filter(e -> e instanceof Message && ((Message) e).what == what).findFirst().get();
    }

    private String dbValue(String sql) {
        try (Cursor c = new MySqliteHelper(app).getReadableDatabase().rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void userDataIsChangedAndReadBackAndLogoutClearsTheSession() {
        StandIn.signIn(server, app, "13900000041", "secret1");
        UserService service = new UserService(handler);
        service.changeNickName("Mum");
        service.changeUserSex("0");
        service.changeBirthday("1990-05-06");
        StandIn.await(() -> ShadowToast.shownToastCount() == 3);
        service.getUserData("");
        User user = (User) await(UserService.SUCCESS_USER_DATA_RETURN).obj;
        assertEquals("Mum", user.name);
        assertEquals("0", user.sex);
        assertEquals("1990-05-06", user.birthday);

        SharedPreferences sp = app.getSharedPreferences("preferences_key", Context.MODE_PRIVATE);
        service.logout(ZxhdCommonConstants.USER_ID);
        StandIn.await(() -> !sp.getBoolean("logining", false));
        assertEquals(null, sp.getString("token", null));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void smsCodesStopAtFiveInTenMinutesAndTakenNumbersOrWrongCodesAreRefused() {
        UserService service = new UserService(handler);
        String fifth = null;
        for (int i = 0; i < 6; i++) {
            msgs.clear();
            service.getSmsCode("13900000051", 1);
            await(UserService.MESSAGE_REGIST_GET_SMS_SUCC);
            fifth = i == 4 ? server.smsCode("13900000051") : fifth;
        }
        assertEquals(fifth, server.smsCode("13900000051"));

        service.registEn("5550000051", "dad@example.org", "secret1");
        await(UserService.MESSAGE_REGIST_EN_SUCC);
        service.registEn("5550000051", "other@example.org", "secret1");
        assertEquals(app.getString(R.string.phone_registed), await(UserService.MESSAGE_REGIST_EN_REPEAT_PHONE).obj);
        service.registEn("5550000052", "dad@example.org", "secret1");
        assertEquals(app.getString(R.string.email_registed), await(UserService.MESSAGE_REGIST_EN_REPEAT_EMAIL).obj);

        service.getSmsCode("5550000051", 2);
        StandIn.await(() -> server.smsCode("5550000051/2") != null);
        service.findBackResetPassword("5550000051", "x", "newpass");
        await(UserService.MESSAGE_PSW_FINDBACK_RESET_ERROR);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.code_inviable)));
    }

    @Test
    public void commandsReachAnOnlineWatchOncePerThreeSecondsAndAnOfflineWatchIsReported() {
        int user = StandIn.signIn(server, app, "13900000061", "secret1");
        int watch = StandIn.watch(server, app, user, "860000000000061", "zl1");
        String id = String.valueOf(watch);
        UserService service = new UserService(handler);
        service.instruction(id, "FIND");
        await(UserService.MESSAGE_INSTRUCTION_SUCC);
        service.instruction(id, "FIND");
        service.syncTime(id);
        StandIn.await(() -> bus.events.contains(UserService.MESSAGE_INSTRUCTION_SYNC_TIME_SUCC));
        assertEquals(2, server.instructions(watch).size());
        assertTrue(server.instructions(watch).get(1).matches("DT,\\d{10}"));
        assertEquals(2, Collections.frequency(bus.events, -1));

        server.setOnline(watch, false);
        service.instruction(id, "CR");
        StandIn.await(() -> ShadowToast.showedToast(app.getString(R.string.device_outline)));
        assertEquals(2, server.instructions(watch).size());
    }

    @Test
    public void aRequestToJoinReachesTheManagerWhoAcceptsIt() throws Exception {
        int manager = StandIn.signIn(server, app, "13900000071", "secret1");
        int watch = StandIn.watch(server, app, manager, "860000000000071", "zl1");
        new UserService(handler).createFamily(new ArrayList<File>(), "Home", String.valueOf(watch), String.valueOf(manager));
        int group = (Integer) await(24200).obj;
        int dad = StandIn.signIn(server, app, "13900000072", "secret1");
        new UserService().applyJoinFamily("Dad", String.valueOf(dad), String.valueOf(group), "860000000000071");
        assertTrue(event(Boolean.class));

        app.getSharedPreferences("preferences_key", Context.MODE_PRIVATE).edit()
                .putString("userid", String.valueOf(manager)).putString("token", server.login(manager)).commit();
        ZxhdCommonConstants.init(app);
        UserService service = new UserService(handler);
        service.getFamilyNoRead(String.valueOf(manager));
        assertEquals(1, posted(UserService.GET_FAMILY_NOTICE_NOREAD).obj);
        service.getFamilyNoticeData(String.valueOf(manager), 0, 10);
        assertEquals(1, ((List<?>) await(UserService.MESSAGE_FAMILYNOTIFY_REFRESH_LIST).obj).size());
        service.getFamilyNoticeData(String.valueOf(manager), 1, 10);
        await(UserService.MESSAGE_FAMILYNOTIFY_LIST_NO_MORE_DATA);
        service.getFamilyUserNotice(String.valueOf(manager));
        UserFamilyNotice notice = event(UserService.UserFamilyNoticeList.class).content.get(0);
        service.examineJoinFamily(String.valueOf(notice.pushId), String.valueOf(notice.ids.coutactId), String.valueOf(dad),
                String.valueOf(group), "2");
        assertTrue(event(UserService.ExamineJoinFamilyRequest.class).success);
        assertEquals("2", dbValue("select status from user_notice where pushId = " + notice.pushId));
        service.getMyFamilylist(String.valueOf(manager));
        assertEquals(2, event(UserService.FamilyList.class).content.get(0).getFamilyMemberNum());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void familiesFeedbackAndStepSharesAreKept() throws Exception {
        int user = StandIn.signIn(server, app, "13900000081", "secret1");
        int watch = StandIn.watch(server, app, user, "860000000000081", "zl1");
        File head = File.createTempFile("head", ".jpg");
        try (FileOutputStream out = new FileOutputStream(head)) {
            out.write(new byte[]{1, 2, 3});
        }
        UserService service = new UserService(handler);
        List<File> files = new ArrayList<>();
        files.add(head);
        service.createFamily(files, "Home", String.valueOf(watch), String.valueOf(user));
        await(24200);
        service.getFamilylist();
        assertEquals("Home", ((List<MyFamilygroupData>) posted(UserService.FAMILY_list_GETSUCC).obj).get(0).getFamilyName());
        assertEquals("Home", dbValue("select groupName from group_detail"));

        msgs.clear();
        service.feedback(String.valueOf(user), "The strap broke");
        for (int i = 0; i < 20 && find(UserService.MESSAGE_FEEDBACK_INFOS) == null; i++) {
            service.getFeedbackInfo(String.valueOf(user));
            StandIn.await(() -> !msgs.isEmpty());
            msgs.remove(find(UserService.MESSAGE_FEEDBACK_INFOS_NO_DATA));
        }
        assertEquals("The strap broke", ((List<Feedback.Feedbacks>) find(UserService.MESSAGE_FEEDBACK_INFOS).obj).get(0).msg_content);

        service.stepShareDay(String.valueOf(user), String.valueOf(watch), "2026-12-17");
        assertNotEquals(0, await(UserService.MESSAGE_SHARE_SUCC_DAY).obj);
    }
}
