package com.mirodex.xdwswatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.android.gms.maps.model.LatLng;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.fragment.EditFenceFragmentGoogle;
import com.mirodex.xdwswatch.modle.Fence;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

/** Fences: listed, added, changed and deleted, on Google Maps and on AMap; the stand-in's limit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class BabyCareAddFenceActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void up() {
        server = StandIn.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    private BabyCareAddFenceActivity open() {
        return screen().get();
    }

    private ActivityController<BabyCareAddFenceActivity> screen() {
        Application app = RuntimeEnvironment.getApplication();
        int user = StandIn.signIn(server, app, "136" + System.nanoTime() % 100000000, "pw123456");
        int id = StandIn.watch(server, app, user, "imei" + System.nanoTime(), "z3");
        ZxhdCommonConstants.DEVICE_ID2 = "" + id; // as InteractFragment sets it
        return Robolectric.buildActivity(BabyCareAddFenceActivity.class).setup();
    }

    private static Adapter grid(BabyCareAddFenceActivity a) {
        return ((GridView) a.findViewById(R.id.gridview_create_fence)).getAdapter();
    }

    /** Taps a tile, sets radius and centre on the edit screen, and confirms. */
    private static void edit(BabyCareAddFenceActivity a, int tile, int radius, String name) {
        GridView g = a.findViewById(R.id.gridview_create_fence);
        g.performItemClick(null, tile, tile);
        finishEdit(a, radius, name);
    }

    /** Sets radius and centre on the edit screen once it is open. */
    private static void place(BabyCareAddFenceActivity a, int radius) {
        StandIn.await(() -> a.getSupportFragmentManager().findFragmentByTag("editFenceFragmentGoogle") != null);
        EditFenceFragmentGoogle f = (EditFenceFragmentGoogle) a.getSupportFragmentManager().findFragmentByTag("editFenceFragmentGoogle");
        a.findViewById(radius).performClick();
        f.onMapClick(new LatLng(51.5, -0.12)); // the map's tap
    }

    /** Sets radius, centre and name on the open edit screen, and confirms. */
    private static void finishEdit(BabyCareAddFenceActivity a, int radius, String name) {
        place(a, radius);
        ((EditText) a.findViewById(R.id.edit_edit_postion_name)).setText(name);
        a.findViewById(R.id.viewtitle_edit_fence).findViewById(R.id.ll_title_sure).performClick();
    }

    @Test
    public void fenceIsAddedChangedAndDeleted() {
        BabyCareAddFenceActivity a = open();
        StandIn.await(() -> grid(a) != null && grid(a).getCount() == 3);
        assertEquals(a.getString(R.string.home), ((Fence) grid(a).getItem(0)).fenceName);

        edit(a, 0, R.id.radio_distence_300m, "Home");
        StandIn.await(() -> a.getString(R.string.save_fence_success).equals(ShadowToast.getTextOfLatestToast())
                && grid(a) != null && grid(a).getCount() == 3 && ((Fence) grid(a).getItem(0)).geofenceID != 0);
        Fence home = (Fence) grid(a).getItem(0);
        assertEquals("300", home.radius);
        assertEquals(51.5, Double.parseDouble(home.lat), 1e-6);
        assertEquals(-0.12, Double.parseDouble(home.lng), 1e-6);

        edit(a, 0, R.id.radio_distence_1km, "Home");
        StandIn.await(() -> a.getString(R.string.change_success).equals(ShadowToast.getTextOfLatestToast())
                && grid(a) != null && "1000".equals(((Fence) grid(a).getItem(0)).radius));

        ((GridView) a.findViewById(R.id.gridview_create_fence)).getOnItemLongClickListener().onItemLongClick(null, null, 0, 0); // edit mode
        assertEquals(View.INVISIBLE, grid(a).getView(1, null, (GridView) a.findViewById(R.id.gridview_create_fence))
                .findViewById(R.id.image_fence_item_delete).getVisibility()); // the school tile has no fence to delete
        grid(a).getView(0, null, (GridView) a.findViewById(R.id.gridview_create_fence)).findViewById(R.id.image_fence_item_delete).performClick();
        StandIn.await(() -> a.getString(R.string.deletefence_success).equals(ShadowToast.getTextOfLatestToast())
                && ((Fence) grid(a).getItem(0)).geofenceID == 0);
    }

    @Test
    public void fenceIsSavedWhenTheScreenIsRecreatedDuringTheEdit() {
        ActivityController<BabyCareAddFenceActivity> c = screen();
        StandIn.await(() -> grid(c.get()) != null && grid(c.get()).getCount() == 3);
        ((GridView) c.get().findViewById(R.id.gridview_create_fence)).performItemClick(null, 0, 0);
        StandIn.await(() -> c.get().getSupportFragmentManager().findFragmentByTag("editFenceFragmentGoogle") != null);
        BabyCareAddFenceActivity a = c.recreate().get(); // e.g. the phone is turned
        finishEdit(a, R.id.radio_distence_300m, "Home");
        StandIn.await(() -> a.getString(R.string.save_fence_success).equals(ShadowToast.getTextOfLatestToast())
                && grid(a) != null && ((Fence) grid(a).getItem(0)).geofenceID != 0);
        assertEquals("300", ((Fence) grid(a).getItem(0)).radius);
    }

    /** Knows one address for every point, and notes whether the main thread asked for it. */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        static volatile Boolean askedOnMain;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            askedOnMain = Looper.myLooper() == Looper.getMainLooper();
            Address address = new Address(Locale.UK);
            address.setAdminArea("England");
            address.setLocality("London");
            address.setThoroughfare("Whitehall");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = OneAddressGeocoder.class)
    public void theTappedCentresAddressIsLookedUpOffTheMainThread() {
        BabyCareAddFenceActivity a = open();
        StandIn.await(() -> grid(a) != null && grid(a).getCount() == 3);
        ((GridView) a.findViewById(R.id.gridview_create_fence)).performItemClick(null, 0, 0);
        place(a, R.id.radio_distence_300m);
        EditText search = a.findViewById(R.id.edit_edit_postion_search);
        StandIn.await(() -> "EnglandLondonWhitehall".equals(search.getText().toString()));
        assertEquals(Boolean.FALSE, OneAddressGeocoder.askedOnMain);
    }

    @Test
    public void sixthFenceIsRefused() {
        BabyCareAddFenceActivity a = open();
        StandIn.await(() -> grid(a) != null);
        for (int i = 0; i < 6; i++) {
            Fence f = new Fence();
            f.type = Fence.FENCE_ADD;
            a.onSelectcallBack(f);
            Fence picked = new Fence();
            picked.fenceName = "Park " + i;
            picked.lat = "51.5";
            picked.lng = "-0.1";
            picked.radius = "150";
            int before = ShadowToast.shownToastCount();
            a.onSureCallback(picked);
            StandIn.await(() -> ShadowToast.shownToastCount() > before);
        }
        StandIn.await(() -> a.getString(R.string.save_fence_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast(a.getString(R.string.fence_count_error)));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void amapFenceTakesThePlacePickedInTheSearch() {
        BabyCareAddFenceActivity a = open();
        StandIn.await(() -> grid(a) != null && grid(a).getCount() == 3);
        ((GridView) a.findViewById(R.id.gridview_create_fence)).performItemClick(null, 1, 1);
        StandIn.await(() -> a.getSupportFragmentManager().findFragmentByTag("EditFenceFragment") != null);
        a.findViewById(R.id.radio_distence_300m).performClick();
        EditText search = a.findViewById(R.id.edit_edit_postion_search);
        search.setText("Zhongguancun");
        search.performClick();
        Intent asked = shadowOf(a).getNextStartedActivity();
        assertEquals(POISearchActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals("Zhongguancun", asked.getStringExtra("INTENT_POI"));
        ArrayList<PoiItem> picked = new ArrayList<>();
        picked.add(new PoiItem(new LatLonPoint(39.98, 116.31)));
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("data", picked));
        a.findViewById(R.id.viewtitle_edit_fence).findViewById(R.id.ll_title_sure).performClick();
        StandIn.await(() -> a.getString(R.string.save_fence_success).equals(ShadowToast.getTextOfLatestToast())
                && grid(a) != null && ((Fence) grid(a).getItem(1)).geofenceID != 0);
        Fence school = (Fence) grid(a).getItem(1);
        assertEquals(a.getString(R.string.school), school.fenceName);
        assertEquals("300", school.radius);
        assertEquals(39.98, Double.parseDouble(school.lat), 1e-6);
        assertEquals(116.31, Double.parseDouble(school.lng), 1e-6);
    }
}
