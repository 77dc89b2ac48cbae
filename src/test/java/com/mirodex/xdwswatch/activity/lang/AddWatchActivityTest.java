package com.mirodex.xdwswatch.activity.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.barcode.CaptureActivity;
import com.mirodex.xdwswatch.barcode.camera.CameraManager;
import com.mirodex.xdwswatch.fragment.addwatch.AddWatchScanImeiFragment;
import com.mirodex.xdwswatch.modle.Device;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.StubServer;

/** Adding a watch: scanned or typed IMEI, checked and bound at the stand-in, or a request to join its family. */
@RunWith(RobolectricTestRunner.class)
public class AddWatchActivityTest {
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

    static String dialogTitle() {
        String title = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(R.id.sure_and_cancel_title_text);
            title = t == null || !d.isShowing() ? title : t.getText().toString();
        }
        return title;
    }

    /** The user makes a family "Home" (with the watch, if device > 0) as the family screens do; returns its id. */
    public static int family(StubServer server, String token, int owner, int device) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + "/api/group/create/" + owner + "/" + device).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setRequestProperty("authorization", token);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
        try (OutputStream out = c.getOutputStream()) {
            out.write("--b\r\nContent-Disposition: form-data; name=\"groupName\"\r\n\r\nHome\r\n--b--\r\n".getBytes("UTF-8"));
        }
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject().get("data").getAsInt();
    }

    private AddWatchActivity open(int phone) {
        StandIn.signIn(server, app, "1380000000" + phone, "secret");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(AddWatchActivity.class).setup().get();
    }

    private void type(AddWatchActivity a, String imei) {
        a.findViewById(R.id.tv_write_imei).performClick();
        StandIn.await(() -> a.findViewById(R.id.et_write) != null);
        ((EditText) a.findViewById(R.id.et_write)).setText(imei);
        a.findViewById(R.id.tv_check).performClick();
    }

    @Test
    public void scannedQrCodeBindsTheWatchAndOpensThePostBindWizard() throws Exception {
        int device = server.addWatch("861234567890123", "77", "z3");
        AddWatchActivity a = open(1);
        AddWatchScanImeiFragment scan = (AddWatchScanImeiFragment) a.getSupportFragmentManager().findFragmentByTag("SCANIMEI");
        scan.surfaceCreated(((SurfaceView) a.findViewById(R.id.preview_view)).getHolder());

        int size = 240;
        BitMatrix qr = new QRCodeWriter().encode("http://watch.example/bind?imei=861234567890123", BarcodeFormat.QR_CODE, size, size);
        byte[] frame = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                frame[y * size + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(size, size);
        camera.setParameters(parameters);
        shadowOf(camera).invokePreviewCallback(frame);

        StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BindDeviceSetInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("861234567890123", ((Device) next.getSerializableExtra("device")).deviceCode);
        assertEquals("" + device, ((Device) next.getSerializableExtra("device")).deviceId);
        assertTrue(a.isFinishing());
    }

    @Test
    public void unknownOrShortImeiIsRefusedAndTheCheckCanBeRetried() {
        AddWatchActivity a = open(2);
        type(a, "12345");
        assertEquals(a.getString(R.string.zxhd_scan_imei_error), ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_write)).setText("869999999999999");
        a.findViewById(R.id.tv_check).performClick();
        assertFalse(a.findViewById(R.id.tv_check).isEnabled());
        StandIn.await(() -> a.getString(R.string.no_this_imei).equals(dialogTitle()));
        assertTrue(a.findViewById(R.id.tv_check).isEnabled());
    }

    @Test
    public void watchOfAnotherFamilyLeadsToAJoinRequest() throws Exception {
        int device = server.addWatch("862222222222222", "0", "z3");
        int owner = server.addUser("13900000009", "x");
        server.bind(owner, device);
        family(server, server.login(owner), owner, device);

        AddWatchActivity a = open(3);
        type(a, "862222222222222");
        StandIn.await(() -> a.findViewById(R.id.tv_join_famaly) != null);
        assertEquals(a.getString(R.string.if_you_are_close_people), ((TextView) a.findViewById(R.id.tv_bind_info)).getText().toString());
        a.findViewById(R.id.tv_join_famaly).performClick();
        StandIn.await(() -> a.findViewById(R.id.et_msg) != null);
        ((EditText) a.findViewById(R.id.et_msg)).setText("Grandma");
        a.findViewById(R.id.tv_join).performClick();
        StandIn.await(() -> a.findViewById(R.id.tv_close) != null);
    }

    @Test
    public void splashAsksForTheCameraAndTakesTheScanScreensReply() {
        StandIn.signIn(server, app, "13800000004", "secret");
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        AddWatchActivity a = Robolectric.buildActivity(AddWatchActivity.class).setup().get();
        a.findViewById(R.id.btn_start).performClick();
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        a.findViewById(R.id.btn_start).performClick();
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(a).receiveResult(scan, AddWatchScanImeiFragment.RESULT_NO_BINDER,
                new Intent().putExtra("result_code", 22).putExtra("result_info", "no such watch"));
        assertEquals("no such watch", dialogTitle());
        shadowOf(a).receiveResult(scan, AddWatchScanImeiFragment.RESULT_MANUAL_INPUT, null);
        StandIn.await(() -> a.findViewById(R.id.et_write) != null);
    }
}
