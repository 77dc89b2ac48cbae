package com.mirodex.xdwswatch.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.util.Constats;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/** Head images: what is uploaded is what the image service shows back; a failed upload reports no image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageServiceTest {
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
    private final Map<Integer, Message> got = new HashMap<>();
    private final ImageService images = new ImageService(new Handler(Looper.getMainLooper(), m -> {
        Message copy = Message.obtain(m);
        got.put(m.what, copy);
        return true;
    }));

    /** The reply is handed on after a second: the clock moves on while waiting. */
    private void arrived(int what) {
        StandIn.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return got.containsKey(what);
        });
    }

    private String head(int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(app.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    @Test
    public void anUploadedHeadIsWhatTheServiceShowsBack() throws Exception {
        int user = StandIn.signIn(server, app, "13800005001", "secret1");
        images.uploadImage(head(Color.RED));
        arrived(ImageService.MESSAGE_HEAD_ICON_UPLOAD);
        assertNotNull(got.get(ImageService.MESSAGE_HEAD_ICON_UPLOAD).obj);

        images.getImage(ImageService.BIG_ICON);
        StandIn.await(() -> got.containsKey(ImageService.MESSAGE_NEW_HEAD_ICON));
        Bitmap back = (Bitmap) got.get(ImageService.MESSAGE_NEW_HEAD_ICON).obj;
        assertEquals(40, back.getWidth());
        assertEquals(Color.RED, back.getPixel(20, 15));

        ImageView view = new ImageView(app);
        images.setImage(view, "" + user, ImageService.SMALL_ICON);
        StandIn.await(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 40);
        assertEquals(Color.RED, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(20, 15));
    }

    @Test
    public void aFailedUploadReportsNoImage() throws Exception {
        StandIn.signIn(server, app, "13800005002", "secret1");
        String path = head(Color.BLUE);
        Constats.ZXHD_HTTP_URL = "http://127.0.0.1:1/";
        try {
            images.uploadImage(path);
            arrived(ImageService.MESSAGE_HEAD_ICON_UPLOAD);
        } finally {
            StandIn.point(server);
        }
        assertNull(got.get(ImageService.MESSAGE_HEAD_ICON_UPLOAD).obj);
    }
}
