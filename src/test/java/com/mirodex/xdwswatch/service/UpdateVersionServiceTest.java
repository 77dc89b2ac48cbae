package com.mirodex.xdwswatch.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateVersionServiceTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static UpdateVersionService download(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateVersionService.class).putExtra("downloadUrl", url);
        final UpdateVersionService service = Robolectric.buildService(UpdateVersionService.class, intent).create().get();
        service.onStartCommand(intent, 0, 1);
        StandIn.await(() -> shadowOf(service).isStoppedBySelf());
        return service;
    }

    /** A file the stand-in serves (a voice message) plays the release; being unsigned, it is kept but not installed. */
    @Test
    public void downloadsTheReleaseAndReportsAFailedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        int userId = StandIn.signIn(server, app, "13700000001", "secret1");
        int watch = StandIn.watch(server, app, userId, "860000000000101", "z3");
        byte[] data = new byte[50000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        int voice = server.reportVoice(watch, data, 3);
        String base = "http://127.0.0.1:" + server.getPort() + "/api/user/voice/file/";

        download(base + voice);
        assertArrayEquals(data, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "zxhd/" + voice).toPath()));
        assertNull(shadowOf(app).getNextStartedActivity());

        download(base + (voice + 1000));
        StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.app_download_faile), ShadowToast.getTextOfLatestToast());
    }
}
