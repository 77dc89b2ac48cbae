package com.mirodex.xdwswatch.activity.peng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.application.MyApplication;
import com.mirodex.xdwswatch.fragment.main.DeviceContentInfoList;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A watch's profile: its rows from the stand-in, the owner's edits, and the admin commands. */
@RunWith(RobolectricTestRunner.class)
public class DeviceActivityTest {
    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private int device;

    private DeviceActivity open(String phone, String imei) {
        int user = StandIn.signIn(server, app, phone, "secret");
        device = StandIn.watch(server, app, user, imei, "z3");
        DeviceContentInfoList.DeviceContentInfo info = new DeviceContentInfoList.DeviceContentInfo();
        info.bindingUserId = user;
        info.deviceId = device;
        info.model = "z3";
        DeviceActivity a = Robolectric.buildActivity(DeviceActivity.class,
                new Intent(app, DeviceActivity.class).putExtra("deviceContentInfo", info)).setup().get();
        StandIn.await(() -> row(a, R.id.rl_device_binduser).equals(phone));
        assertEquals(imei, row(a, R.id.rl_device_imei));
        return a;
    }

    private static String row(DeviceActivity a, int id) {
        return ((TextView) ((ViewGroup) a.findViewById(id)).getChildAt(1)).getText().toString();
    }

    private static void save(DeviceActivity a, String text) {
        ShadowToast.reset();
        ((EditText) a.findViewById(R.id.et_change)).setText(text);
        a.findViewById(R.id.ll_title_sure).performClick();
    }

    @Test
    public void ownerChangesTheWatchNameAndNumberAtTheStandIn() {
        DeviceActivity a = open("13600000001", "864444444444444");
        a.findViewById(R.id.siv_name).performClick();
        StandIn.await(() -> a.findViewById(R.id.et_change) != null);
        save(a, "Lily");
        StandIn.await(() -> a.getString(R.string.change_success).equals(ShadowToast.getTextOfLatestToast()));

        StandIn.await(() -> a.findViewById(R.id.rl_phone_number) != null);
        a.findViewById(R.id.rl_phone_number).performClick();
        StandIn.await(() -> a.findViewById(R.id.et_change) != null);
        save(a, "12");
        assertEquals(a.getString(R.string.error_phone_number), ShadowToast.getTextOfLatestToast());
        save(a, "13912345678");
        StandIn.await(() -> a.getString(R.string.change_success).equals(ShadowToast.getTextOfLatestToast()));

        DeviceActivity again = Robolectric.buildActivity(DeviceActivity.class, a.getIntent()).setup().get();
        StandIn.await(() -> row(again, R.id.siv_name).equals("Lily") && row(again, R.id.rl_phone_number).equals("13912345678"));
        assertEquals("13912345678", app.getSharedPreferences("preferences_key", Context.MODE_PRIVATE).getString("device_sim", ""));
    }

    @Test
    public void adminCommandsReachTheWatchUnlessOfflineAndUnbindCloses() {
        DeviceActivity a = open("13600000002", "865555555555555");
        a.findViewById(R.id.ll_title_sure).performClick();
        StandIn.await(() -> a.findViewById(R.id.tv_remote_close) != null);
        a.findViewById(R.id.tv_remote_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sureand_btn).performClick();
        StandIn.await(() -> a.getString(R.string.set_succ).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[POWEROFF]", server.instructions(device).toString());

        server.setOnline(device, false);
        a.findViewById(R.id.tv_reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sureand_btn).performClick();
        StandIn.await(() -> a.getString(R.string.set_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.instructions(device).size());

        a.findViewById(R.id.tv_unbind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sureand_btn).performClick();
        StandIn.await(a::isFinishing);
        assertEquals(a.getString(R.string.unbind_succ), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownerPicksAnAlbumPhotoWhichIsCroppedAndUploadedAsTheHead() throws Exception {
        MyApplication.activityList.clear();
        DeviceActivity a = open("13600000003", "866555555555555");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.rl_set_icon).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue(choose.isShowing());
        choose.findViewById(R.id.select_album).performClick();
        Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.getParentFile().mkdirs();
        try (FileOutputStream f = new FileOutputStream(out)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        StandIn.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return ShadowDialog.getLatestDialog() instanceof AlertDialog;
        });
        assertEquals(a.getString(R.string.picture_upload_success),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }
}
