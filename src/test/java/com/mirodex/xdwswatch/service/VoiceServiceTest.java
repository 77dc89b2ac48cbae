package com.mirodex.xdwswatch.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.modle.LiaoBaChatInfo;
import com.mirodex.xdwswatch.util.Constats;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubserver.StubServer;

/** A recorded file uploaded to a watch then lists with its length; an upload that fails is reported as failed. */
@RunWith(RobolectricTestRunner.class)
public class VoiceServiceTest {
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
    private List<LiaoBaChatInfo.ChatInfo> listed;
    private int sent;

    @Subscribe(sticky = true)
    public void onList(Message m) {
        EventBus.getDefault().removeStickyEvent(m);
        if (m.what == BaseVoiceService.MESSAGE_VOICE_LIST) listed = (List<LiaoBaChatInfo.ChatInfo>) m.obj;
    }

    private String recording() throws Exception {
        File f = new File(app.getFilesDir(), "rec.amr");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("#!AMR\n hi".getBytes());
        }
        return f.getPath();
    }

    @Test
    public void anUploadedRecordingLists() throws Exception {
        int user = StandIn.signIn(server, app, "13800006001", "secret1");
        int watch = StandIn.watch(server, app, user, "860000000000601", "z3");
        VoiceService voices = new VoiceService(new Handler(Looper.getMainLooper(), m -> (sent = m.what) > 0));
        voices.updataVoice(recording(), "6", "" + watch, 0, 1, null);
        StandIn.await(() -> sent == VoiceService.MESSAGE_VOICE_UPDATE_SUCC);
        EventBus.getDefault().register(this);
        try {
            voices.getBabyChatVoiceList("" + watch, null, "" + user, 1);
            StandIn.await(() -> listed != null);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, listed.size());
        assertEquals(6, listed.get(0).length);
        assertEquals(user, listed.get(0).userId);
    }

    @Test
    public void aFailedUploadIsReported() throws Exception {
        int user = StandIn.signIn(server, app, "13800006002", "secret1");
        BaseVoiceService voices = new BaseVoiceService(app);
        assertFalse(voices.uploadVoice(recording(), Constats.ZXHD_HTTP_URL + "api/user/voice/single/upload/" + user + "/999999/3", "rec.amr", 0));
        assertFalse(voices.uploadVoice(new File(app.getFilesDir(), "none.amr").getPath(),
                Constats.ZXHD_HTTP_URL + "api/user/voice/single/upload/" + user + "/1/3", "none.amr", 0));
    }
}
