package com.mirodex.xdwswatch;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.mirodex.xdwswatch.application.MyApplication;
import com.mirodex.xdwswatch.service.BaseService;
import com.mirodex.xdwswatch.util.AESOperator;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Test support: the stand-in server on a loopback port, a signed-in user, waiting for replies. */
public final class StandIn {
    private StandIn() {
    }

    /** Starts a stand-in server (one per test class) and points the app's URLs at it. */
    public static StubServer start() {
        StubServer server = StubServer.start(0);
        point(server);
        return server;
    }

    public static void point(StubServer server) {
        String url = "http://127.0.0.1:" + server.getPort() + "/";
        Constats.ZXHD_HTTP_URL = url;
        Constats.ZXHD_WEB_HTTP_URL = url;
    }

    /** Creates the account at the stand-in and stores the login as LoginActivity does; returns the user id. */
    public static int signIn(StubServer server, Context context, String phone, String password) {
        int userId = server.addUser(phone, AESOperator.getInstance().encrypt(password));
        context.getSharedPreferences("preferences_key", Context.MODE_PRIVATE).edit()
                .putString("userid", String.valueOf(userId)).putString("token", server.login(userId))
                .putBoolean("logining", true).putString("userinfo_phone", phone)
                .putString("account_name", phone).commit();
        ZxhdCommonConstants.init(context);
        // Each test has a new application and request queue; the services' static queue follows it.
        BaseService.mRequestQueue = MyApplication.mQueue;
        return userId;
    }

    /** Makes a watch bound to the user and selects it as HomeActivity and InteractFragment do. */
    public static int watch(StubServer server, Context context, int userId, String imei, String model) {
        int deviceId = server.addWatch(imei, "0", model);
        server.bind(userId, deviceId);
        server.setOnline(deviceId, true);
        context.getSharedPreferences("preferences_key", Context.MODE_PRIVATE).edit()
                .putString("last_device_id", String.valueOf(deviceId))
                .putString("interact_device_id", String.valueOf(deviceId))
                .putString("interact_device_modle", model)
                .putString("device_model", model).putString("step_deviceid", String.valueOf(deviceId)).commit();
        ZxhdCommonConstants.init(context);
        return deviceId;
    }

    /** Runs the main looper until the condition holds (Volley answers on it), for at most twenty seconds. */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
