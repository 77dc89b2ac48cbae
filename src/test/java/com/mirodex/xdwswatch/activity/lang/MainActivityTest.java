package com.mirodex.xdwswatch.activity.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.android.volley.RequestQueue;
import com.mirodex.xdwswatch.service.BaseService;
import com.mirodex.xdwswatch.service.UpdateVersionService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static StubServer server;
    private static int phone;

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
        server.setRelease(null, null);
        server.setPromo("");
        StandIn.signIn(server, RuntimeEnvironment.getApplication(), "1390000000" + phone++, "secret1");
    }

    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void tabsSwitchPagesAndEachGuideShowsUntilTapped() {
        MainActivity main = open();
        ViewPager pages = (ViewPager) main.findViewById(R.id.vp_content);
        View guide = main.findViewById(R.id.rl_guide);
        ViewGroup tabs = (ViewGroup) main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        assertEquals(3, tabs.getChildCount());
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());

        tabs.getChildAt(2).performClick();
        assertEquals(2, pages.getCurrentItem());
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        tabs.getChildAt(1).performClick();
        assertEquals(1, pages.getCurrentItem());
        guide.performClick();
        tabs.getChildAt(0).performClick();
        assertEquals(0, pages.getCurrentItem());
        assertEquals(View.GONE, guide.getVisibility());
        // Dismissed guides stay dismissed on the next start.
        assertEquals(View.GONE, open().findViewById(R.id.rl_guide).getVisibility());
    }

    @Test
    public void badgesShowCountsUpTo99Plus() {
        MainActivity main = open();
        View bar = main.findViewById(R.id.bnb_bottom_tab);
        main.setCareMsgCount(150);
        main.setMineMsgCount(42);
        assertTrue(texts(bar).contains("99+"));
        assertTrue(texts(bar).contains("42"));
        main.setCareMsgCount(0);
        assertFalse(texts(bar).contains("99+"));
    }

    @Test
    public void newerReleaseIsOfferedAndDownloaded() {
        String url = "http://127.0.0.1:" + server.getPort() + "/app_v10.0.0.apk";
        server.setRelease("10.0.0", url);
        final MainActivity main = open();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(texts(offer.getWindow().getDecorView()).contains(main.getString(R.string.app_update2)));
        offer.findViewById(R.id.dialog_sureand_btn).performClick();
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(UpdateVersionService.class.getName(), service.getComponent().getClassName());
        assertEquals(url, service.getStringExtra("downloadUrl"));
    }

    @Test
    public void promotionPageShowsOncePerUrl() {
        String url = "http://127.0.0.1:" + server.getPort() + "/promo/1";
        server.setPromo(url);
        open();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        WebView page = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webv_show_activity);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertEquals(url, RuntimeEnvironment.getApplication().getSharedPreferences("preferences_key", Context.MODE_PRIVATE)
                .getString("ACTIVITY_URL", ""));
        ShadowDialog.reset();
        final int[] replies = {0};
        BaseService.mRequestQueue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().endsWith("api/activity")) {
                replies[0]++;
            }
        });
        open();
        StandIn.await(() -> replies[0] == 1);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
