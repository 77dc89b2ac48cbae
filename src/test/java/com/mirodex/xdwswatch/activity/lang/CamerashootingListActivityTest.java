package com.mirodex.xdwswatch.activity.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.fragment.main.DeviceContentInfoList;
import com.mirodex.xdwswatch.modle.Camerashooting;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.StubServer;

/** Remote photos: the watch is asked for one, it shows in the list and opens; deleting it reaches the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CamerashootingListActivityTest {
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
    public void photoIsTakenShownAndDeletedUnlessTheWatchIsOffline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int user = StandIn.signIn(server, app, "13100000001", "secret");
        int device = StandIn.watch(server, app, user, "872222222222222", "z3");
        ZxhdCommonConstants.DEVICE_ID2 = "" + device;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.reportPhoto(device, png.toByteArray());
        int second = server.reportPhoto(device, png.toByteArray());
        DeviceContentInfoList.DeviceContentInfo info = new DeviceContentInfoList.DeviceContentInfo();
        info.deviceId = device;
        CamerashootingListActivity a = Robolectric.buildActivity(CamerashootingListActivity.class,
                new Intent(app, CamerashootingListActivity.class).putExtra("deviceContentInfo", info)).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lv_camerashooting_content);
        StandIn.await(() -> list.getAdapter() != null && list.getCount() == 2);
        assertEquals("" + second, ((Camerashooting) list.getAdapter().getItem(0)).dbid);
        TextView button = (TextView) a.findViewById(R.id.tx_do_camerashooting);

        server.setOnline(device, false);
        a.findViewById(R.id.fl_do_camerashooting).performClick();
        StandIn.await(() -> a.getString(R.string.offine_do_camerashooting_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(button.isEnabled());

        server.setOnline(device, true);
        a.findViewById(R.id.fl_do_camerashooting).performClick();
        StandIn.await(() -> server.instructions(device).contains("CAMERA"));
        int taken = server.reportPhoto(device, png.toByteArray());
        StandIn.await(() -> list.getCount() == 3 && button.isEnabled());
        assertEquals("" + taken, ((Camerashooting) list.getAdapter().getItem(0)).dbid);
        assertEquals(a.getString(R.string.do_camerashooting), button.getText().toString());

        list.performItemClick(null, 0, 0);
        StandIn.await(() -> a.findViewById(R.id.iv_img) != null);
        a.onBackPressed();
        StandIn.await(() -> a.findViewById(R.id.lv_camerashooting_content) != null);
        ListView again = (ListView) a.findViewById(R.id.lv_camerashooting_content);
        StandIn.await(() -> again.getAdapter() != null && again.getCount() == 3);
        again.getOnItemLongClickListener().onItemLongClick(again, again.getAdapter().getView(0, null, again), 0, 0);
        assertEquals(a.getString(R.string.watch_set_delete), ((TextView) a.findViewById(R.id.tx_do_camerashooting)).getText().toString());
        a.findViewById(R.id.fl_do_camerashooting).performClick();
        assertEquals(2, again.getAdapter().getCount());

        String token = app.getSharedPreferences("preferences_key", Context.MODE_PRIVATE).getString("token", "");
        StandIn.await(() -> {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                    + "/api/device/camerashooting/" + device).openConnection();
            c.setRequestProperty("authorization", token);
            try (InputStream in = c.getInputStream()) {
                return !new String(in.readAllBytes(), "UTF-8").contains("\"dbid\":\"" + taken + "\"");
            }
        });
    }
}
